/*
 * A bottom popup that reads the comic categories stored for one sex from LitePal, sorts them, and
 * shows them in a ChannelView as a selected group and an unselected group. initView must run
 * before initData, because initData configures the channelView it finds. Tapping a channel records
 * its position and closes the popup. Saving a new order renumbers both groups and may move
 * clickPosition to follow the current category cId. It then writes sort and select back on a
 * background thread and posts a refresh event. Callers read getClickPosition after dismissal.
 */
package com.milalor.ui.view;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.milalor.R;
import com.milalor.data.bean.ComicCategory;
import com.milalor.ui.widget.channel.ChannelView;

import lib.base.app.core.thread.AppHelper;
import lib.base.app.core.util.EventBusHelper;
import lib.base.app.core.util.NoDoubleClickListener;
import lib.base.app.core.util.ResourceUtils;
import lib.module.ui.widget.channel.ChannelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class ComicEditCategoryPopupView extends BottomPopupView implements ChannelView.OnChannelItemClickListener {

    public final NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            //点击取消
            if (view.getId() == R.id.tv_cancel) {
                dismiss();
            }
        }
    };
    public ChannelView channelView;
    /**
     * Index of the category matching cId within the selected group as it was when the popup
     * opened; it stays -1 when cId is not in that group, and saveChannelOrder compares against it.
     */
    public int selectedPosition = -1;
    public String sex;
    public String cId;
    /**
     * Result read by the caller through getClickPosition; it stays -1 unless a channel tap or a
     * reorder that moved the current category sets it.
     */
    public int clickPosition = -1;

    public ComicEditCategoryPopupView(@NonNull Context context, String sex, String cId) {
        super(context);
        this.sex = sex;
        this.cId = cId;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_comic_category_edit;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: initData dereferences channelView, which is only assigned in initView.
        initView();
        initData();
    }

    public final void initData() {
        List<ComicCategory> list = LitePal.where("sex = ?", sex).find(ComicCategory.class);
        // The order comes from ComicCategory's own compareTo, and both groups keep it because
        // items are appended in that order below.
        Collections.sort(list);
        List<ChannelItem> myChannelList = new ArrayList<>();
        List<ChannelItem> otherChannelList = new ArrayList<>();
        for (ComicCategory data : list) {
            ChannelItem channelItem = new ChannelItem(data.getName(), data);
            // The stored select flag decides the group, so every category for this sex appears
            // exactly once, either selected or not.
            if (data.isSelect()) {
                myChannelList.add(channelItem);
            } else {
                otherChannelList.add(channelItem);
            }
        }

        int size = myChannelList.size();
        // For example, if the selected group holds categories A, B and C and cId belongs to B,
        // selectedPosition becomes 1; null items and null categories are skipped.
        for (int i = 0; i < size; i++) {
            ChannelItem data = myChannelList.get(i);
            if (data == null) {
                continue;
            }
            ComicCategory category = (ComicCategory) data.getData();
            if ((category != null && category.getCId().equals(cId))) {
                selectedPosition = i;
                break;
            }
        }
        channelView.setSelectId(cId);
        channelView.setChannelFixedCount(1);//设置固定的频道数
        // The selected group is passed first and the unselected group second; saveChannelOrder
        // later reads the unselected items back through getOtherChannel().get(0).
        channelView.setChannelList(ResourceUtils.getString(R.string.conditionChannel), myChannelList);
        channelView.setChannelList(ResourceUtils.getString(R.string.allChannel), otherChannelList);
        channelView.refreshChannels();
        channelView.setSubTitleName(ResourceUtils.getString(R.string.longPressToRearrange));
        channelView.setOtherSubTitleName(ResourceUtils.getString(R.string.allCategoryChannel));
        channelView.setChannelNormalBackground(R.drawable.channel_item_bg_stroke);
        channelView.setChannelEditBackground(R.drawable.channel_item_bg_solid);
        channelView.setChannelFocusedBackground(R.drawable.channel_item_bg_stroke_15);
        channelView.setOnChannelItemClickListener(this);
    }

    public final void initView() {
        channelView = findViewById(R.id.cv_channel);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    @Override
    public void onChannelItemClick(int position, ChannelItem channelItem) {
        // The position is an index into whatever list ChannelView reports for the tapped item, and
        // it is stored before dismiss so the caller can read it once the popup closes.
        clickPosition = position;
        dismiss();
    }

    @Override
    public void onEditModeExit() {

    }

    @Override
    public void saveChannelOrder(List<ChannelItem> myChannel) {
        //更新排序
        List<ComicCategory> list = new ArrayList<>();
        // Selected categories are renumbered 0 to size-1 in their on-screen order and marked
        // selected.
        int size = myChannel.size();
        for (int i = 0; i < size; i++) {
            ChannelItem data = myChannel.get(i);
            ComicCategory comicCategory = (ComicCategory) data.getData();
            comicCategory.setSort(i);
            comicCategory.setSelect(true);
            list.add(comicCategory);
        }

        try {
            // Unselected categories continue the numbering after the selected ones, so with three
            // selected the first unselected gets sort 3. If reading that group throws, the trace
            // is printed and only the selected rows are saved.
            List<ChannelItem> channelItems = channelView.getOtherChannel().get(0);
            if (channelItems != null) {
                int otherSize = channelItems.size();
                for (int i = 0; i < otherSize; i++) {
                    ChannelItem data = channelItems.get(i);
                    ComicCategory comicCategory = (ComicCategory) data.getData();
                    comicCategory.setSort(size + i);
                    comicCategory.setSelect(false);
                    list.add(comicCategory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Finds where cId now sits among the selected channels, defaulting to 0 when it is absent.
        // If it was at 1 on opening and now sits at 2, clickPosition becomes 2. If it was absent
        // on opening (-1), clickPosition becomes 0.
        int position = 0;
        for (int i = 0; i < size; i++) {
            ChannelItem data = myChannel.get(i);
            if (data == null) {
                continue;
            }
            ComicCategory category = (ComicCategory) data.getData();
            if (category != null && category.getCId().equals(cId)) {
                position = i;
                break;
            }
        }

        if (selectedPosition != position) {
            clickPosition = position;
        }

        // The list is built on the calling thread; only the database writes and the event run on
        // the AppHelper executor. Each row is matched by sex and cId, and the refresh event is
        // posted only after every update has run.
        AppHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (ComicCategory comicCategory : list) {
                    ContentValues values = new ContentValues();
                    //通过ContentValues对象来存储想要更新的数据
                    values.put("sort", comicCategory.getSort());
                    values.put("select", comicCategory.getSelect());
                    //开始更新数据
                    LitePal.updateAll(ComicCategory.class, values, "sex = ? and cId = ?", sex, comicCategory.getCId());
                }
                EventBusHelper.post("REFRESH_CATEGORY_KEY", "");
            }
        });
    }

    public int getClickPosition() {
        return clickPosition;
    }
}
