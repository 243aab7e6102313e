/*
 * Shows a bottom popup where the user reorders and selects book categories for one `sex` value.
 * `onCreate` binds the views and then `initData`, which reads the `Classify` rows from LitePal and
 * splits them into a "my" group (selected) and an "other" group in `channelView`. When editing
 * ends, `onChannelEditFinished` gives every category a new sort index and selection flag. It
 * writes them back on `AppHelper`'s executor and then posts a refresh event. `clickPosition` tells
 * the caller which index in the selected group to show: set by tapping an item, or by the selected
 * category having moved.
 */
package com.nornenix.ebook.app.ui.view;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.bean.Classify;
import com.nornenix.ebook.app.manager.AppHelper;
import com.nornenix.ebook.app.utils.EventBusHelper;
import com.nornenix.ebook.app.utils.ResourceUtils;
import com.nornenix.ebook.app.utils.ScreenUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.milalor.channel.model.ChannelItem;
import com.milalor.ui.widget.channel.BookChannelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

@SuppressLint("ViewConstructor")
public class BookEditCategoryPopupView extends BottomPopupView implements BookChannelView.OnChannelItemClickListener {

    @BindView(R.id.channelView)
    public BookChannelView channelView;

    public String sex;
    public String selectedId;
    /**
     * Index of `selectedId` within the selected group when the popup opened; stays -1 if that
     * category is not among the selected ones.
     */
    public int initialPosition = -1;
    /**
     * Stays -1 unless an item is tapped or an edit moves the selected category; read through
     * `getClickPosition`.
     */
    public int clickPosition = -1;

    public BookEditCategoryPopupView(@NonNull Context context, String sex, String selectedId) {
        super(context);
        this.sex = sex;
        this.selectedId = selectedId;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_view_edit_category;
    }

    @Override
    public int getMaxHeight() {
        return ScreenUtils.getPopupMaxHeight();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binding must come before `initData`, because `channelView` is injected here and
        // `initData` uses it at once.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public final void initView() {
    }

    public final void initData() {
        List<Classify> classifyList = LitePal.where("sex = ?", sex).find(Classify.class);
        // Orders rows by `Classify`'s own natural ordering, so both groups keep the stored order.
        Collections.sort(classifyList);
        List<ChannelItem> channelItemListMy = new ArrayList<>();
        List<ChannelItem> channelItemListOther = new ArrayList<>();
        for (Classify classify : classifyList) {
            ChannelItem item = new ChannelItem(classify.getName(), classify);
            if (classify.isSelect()) {
                channelItemListMy.add(item);
            } else {
                channelItemListOther.add(item);
            }
        }
        int size = channelItemListMy.size();
        for (int i = 0; i < size; i++) {
            ChannelItem channelItem = channelItemListMy.get(i);
            if (channelItem != null) {
                Classify classify = (Classify) channelItem.getData();
                // Example: selected group [A, B, C] with `selectedId` equal to B's cId gives
                // `initialPosition` 1.
                if (classify != null && classify.getCId().equals(selectedId)) {
                    initialPosition = i;
                    break;
                }
            }
        }
        channelView.setSelectId(selectedId);
        channelView.setChannelFixedCount(1);
        channelView.addChannelGroup(ResourceUtils.getString(R.string.channel_my), channelItemListMy);
        channelView.addChannelGroup(ResourceUtils.getString(R.string.channel_other), channelItemListOther);
        channelView.refreshChannels();
        channelView.setSubTitleName(ResourceUtils.getString(R.string.my_channel_category));
        channelView.setOtherSubTitleName(ResourceUtils.getString(R.string.other_channel_category));
        channelView.setChannelNormalBackground(R.drawable.channet_edit_item_normal_xml);
        channelView.setChannelEditBackground(R.drawable.channet_edit_item_delete_xml);
        channelView.setChannelFocusedBackground(R.drawable.channet_edit_item_focused_xml);
        channelView.setOnChannelItemClickListener(this);
    }

    @OnClick(R.id.menuButton)
    public void menuClick() {
        dismiss();
    }

    @Override
    public void onChannelItemClick(int pos, ChannelItem channelItem) {
        // Stored before dismissing so `getClickPosition` reports the tapped index afterwards.
        clickPosition = pos;
        dismiss();
    }

    @Override
    public void onChannelEditFinished(List<ChannelItem> adapterDatas) {
        // `adapterDatas` is the edited selected group in display order; its index becomes the new
        // sort value.
        final List<Classify> allDatas = new ArrayList<>();
        int size = adapterDatas.size();
        for (int i = 0; i < size; i++) {
            Classify classify = (Classify) adapterDatas.get(i).getData();
            classify.setSort(i);
            classify.setSelect(true);
            allDatas.add(classify);
        }
        try {
            // Unselected categories are numbered after the selected ones. Example: 3 selected and
            // 2 others get sorts 0, 1, 2 and then 3, 4. If reading this group throws, for example
            // because the outer list is empty, the error is printed and only the selected rows are
            // saved.
            List<List<ChannelItem>> otherListItem = channelView.getOtherChannel();
            List<ChannelItem> listItem = otherListItem.get(0);
            if (listItem != null) {
                int otherSize = listItem.size();
                for (int i = 0; i < otherSize; i++) {
                    Classify classify = (Classify) listItem.get(i).getData();
                    classify.setSort(size + i);
                    classify.setSelect(false);
                    allDatas.add(classify);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to 0 when `selectedId` is no longer in the selected group.
        int selectPosition = 0;
        for (int i = 0; i < size; i++) {
            ChannelItem channelItem = adapterDatas.get(i);
            if (channelItem != null) {
                Classify classify = (Classify) channelItem.getData();
                if (classify != null && classify.getCId().equals(selectedId)) {
                    selectPosition = i;
                    break;
                }
            }
        }
        // Example: the category moved from index 1 to 3, so `clickPosition` becomes 3. If it was
        // removed from the selected group, `selectPosition` stays 0 and becomes the click position
        // unless the start was also 0.
        if (initialPosition != selectPosition) {
            clickPosition = selectPosition;
        }
        // Persist the new order and selection state in the background
        AppHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (Classify classify : allDatas) {
                    ContentValues values = new ContentValues();
                    values.put("sort", classify.getSort());
                    values.put("select", classify.getSelect());
                    // Rows are matched by both `sex` and `cId`, so the same `cId` under another
                    // `sex` is untouched.
                    LitePal.updateAll(Classify.class, values, "sex = ? and cId = ?", sex, classify.getCId());
                }
                // Posted only after every update, so receivers reload the finished order.
                EventBusHelper.post("REFRESH_BOOK_CATEGORY_KEY", "");
            }
        });
    }

    public int getClickPosition() {
        return clickPosition;
    }

    @Override
    public void onChannelEditStarted() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // `channelView` is null until `onCreate` binds it.
        if (channelView != null) {
            channelView.refreshChannels();
        }
    }
}
