/*
 * Shows a report form for one book passed in the launching intent, lets the user pick one of six
 * fixed problem categories from a single-choice list, and sends the chosen category with a contact
 * string and a description to the API. The inner adapter keeps the selection, and the activity
 * reads it back only when the submit button is tapped. On success a tip dialog closes the screen
 * on confirm; on failure only a toast appears and the form keeps its input.
 */
package com.nornenix.ebook.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.base.BaseSelectAdapter;
import com.nornenix.ebook.app.app.AppConfig;
import com.nornenix.ebook.app.app.ImageLoader;
import com.nornenix.ebook.app.bean.Book;
import com.nornenix.ebook.app.net.http.HttpRequest;
import com.nornenix.ebook.app.net.http.ResponseCallback;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.utils.EventMessage;
import com.nornenix.ebook.app.utils.ToastUtils;
import com.nornenix.ebook.app.widget.ConfirmDialog;
import com.nornenix.ebook.app.widget.FullyLinearLayoutManager;
import com.chanven.lib.cptr.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener, BaseSelectAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private ReportTypeAdapter adapter;
    private Book book;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // initViews must run first, because loadBookInfo sets an adapter on recyclerView, which is
        // only assigned there.
        initViews();
        loadBookInfo();
    }

    private void loadBookInfo(){
        // The book arrives as a Serializable extra under the key "book" and is kept in a field
        // because submitReport later reads the novel id from it.
        book = (Book) getIntent().getSerializableExtra("book");
        // Any exception while filling the header, such as a missing category, author or last
        // chapter, is printed and swallowed, so the later header views keep their layout defaults
        // and the type list below is still set up.
        try{
            ImageLoader.load(book.getNovel().getCover(),(ImageView) findViewById(R.id.report_icon_image));
            ((TextView)findViewById(R.id.report_name_txt)).setText(book.getNovel().getName());
            ((TextView)findViewById(R.id.report_type_author_txt)).setText(book.getCategory().getName() + " | " + book.getAuthor().getName());
            ((TextView)findViewById(R.id.report_info_txt)).setText("[最新]" + book.getLast().getName());
        }catch (Exception e){
            e.printStackTrace();
        }

        adapter = new ReportTypeAdapter(this);
        recyclerView.setAdapter(adapter);
        List<String> typeList = new ArrayList<>();
        typeList.add("乱码、错别字、拼音");
        typeList.add("广告或内容无关文字");
        typeList.add("内容空白或缺字");
        typeList.add("章节错乱、丢失");
        typeList.add("排版混乱");
        typeList.add("不良信息");

        // The list order fixes the category indexes: position 0 is the first entry and position 5
        // the last, and getSelectedType later sends that position rather than the text.
        adapter.appendToList(typeList);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
        findViewById(R.id.report_submit).setOnClickListener(this);
    }

    private void initViews() {
        initTopBarOnlyTitle(R.id.report_actionbar, "报错反馈");
        recyclerView = (RecyclerView) findViewById(R.id.report_recycler_view);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
    }

    @Override
    protected void onEventCallback(EventMessage msg) {

    }

    @Override
    protected void onItemMenuSelected(MenuItem item) {

    }

    @Override
    public void onItemClick(View view, int position) {
        adapter.selectItem(position);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.report_submit){
            submitReport();
        }
    }

    private void submitReport(){
        String qq = ((EditText)findViewById(R.id.report_linkstring)).getText().toString().trim();
        String content = ((EditText)findViewById(R.id.report_content)).getText().toString().trim();
        // Both fields are trimmed before the check, so input made only of spaces counts as empty
        // and no request is sent.
        if(TextUtils.isEmpty(qq) || TextUtils.isEmpty(content)){
            ToastUtils.show(this,"反馈内容或联系方式为空");
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("qq",qq);
        map.put("content",content);
        // Sends the selected row's index as text, for example "2" for the third category, or an
        // empty string if the user picked none.
        map.put("type",adapter.getSelectedType());
        map.put("novelid",book.getNovel().getId());
        HttpRequest.request(this, HttpRequest.HttpMethod.get).setUrl(AppConfig.getApiUrl()).setParams(map).execute(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ReportActivity.this.showTipDialog(ReportActivity.this, "提交成功", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The screen closes only after the user confirms the dialog, not as soon
                        // as the response arrives.
                        ReportActivity.this.finish();
                    }
                }, false);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(ReportActivity.this, "提交失败");
            }
        });
    }

    @Override
    protected int getToolBarMenuView() {
        return 0;
    }

    private class ReportTypeAdapter extends BaseSelectAdapter {
        /**
         * Holds at most one entry, keyed by the selected position as a string and mapped to that
         * row's text.
         */
        private Map<String,String> selectedMap = new HashMap<>();

        @Override
        public void bindData(RecyclerViewHolder holder, int position, Object item) {
            bindItemView(holder, position, (String) item);
        }

        public ReportTypeAdapter(Context context) {
            super(context);
        }

        public void selectItem(int index){
            // Clearing first keeps the selection single: tapping row 1 after row 4 leaves only the
            // key "1".
            selectedMap.clear();
            selectedMap.put(String.valueOf(index),(String) getItem(index));
            notifyDataSetChanged();
        }

        // 返回选中项的位置，未选中时为空字符串
        public String getSelectedType(){
            String key = "";
            // With at most one entry, the loop ends holding that entry's key; with none, the empty
            // starting value is returned.
            for (Map.Entry<String, String> entry : selectedMap.entrySet()) {
                key = entry.getKey();
            }
            return key;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_single_chose_view;
        }

        public void bindItemView(RecyclerViewHolder holder, int position, String item) {
            holder.setText(R.id.item_single_chose_txt, item);
            ImageView markImage = holder.getImageView(R.id.item_single_chose_image);
            // Both branches set visibility because row views are recycled and would otherwise keep
            // a mark from an earlier position.
            if(selectedMap.containsKey(String.valueOf(position))){
                markImage.setVisibility(View.VISIBLE);
            }else{
                markImage.setVisibility(View.GONE);
            }
        }
    }
}
