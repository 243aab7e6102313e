package com.nornenix.ebook.app.ui.book;

import android.widget.TextView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.bean.CollectBook;

import lib.reader.app.core.base.BaseActivity;

/**
 * The reader's screen, opened with the shelf book under "collectBook"; it shows that book.
 */
public class BookReadActivity extends BaseActivity {
    private CollectBook book;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_read;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        book = (CollectBook) getIntent().getSerializableExtra("collectBook");
        if (book != null) {
            ((TextView) findViewById(R.id.book_read_name)).setText(book.getName());
        }
    }
}
