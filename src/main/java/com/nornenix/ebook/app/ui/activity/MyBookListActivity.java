/*
 * Shows the user's book lists, with a title chosen by the Intent's int "type".
 */
package com.nornenix.ebook.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.utils.EventMessage;

/**
 * The user's book lists; "type" 0 asks for the lists the user created, 1 for those collected.
 */
public class MyBookListActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book_list);
        // Only 1 picks the collected-lists title. 0, a missing extra (which defaults to 0) or any
        // other value picks the created-lists title.
        initTopBarOnlyTitle(R.id.my_book_list_actionbar, getIntent().getIntExtra("type", 0) == 1 ? "我收藏的书单" : "我创建的书单");
    }

    @Override
    protected void onEventCallback(EventMessage msg) {

    }

    @Override
    protected void onItemMenuSelected(MenuItem item) {

    }

    @Override
    protected int getToolBarMenuView() {
        return 0;
    }
}
