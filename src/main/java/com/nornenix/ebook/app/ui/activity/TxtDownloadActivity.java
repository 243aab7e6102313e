/*
 * Hosts TxtDownloadFragment in fragment_container.
 */
package com.nornenix.ebook.app.ui.activity;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.ui.fragment.TxtDownloadFragment;

import lib.reader.app.core.base.BaseActivity;

/**
 * Hosts the txt download page (TxtDownloadFragment).
 */
public class TxtDownloadActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_txt_download;
    }

    @Override
    public void initView() {
        // After recreation the fragment manager restores the fragment by itself, so adding only
        // when the container is empty avoids a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new TxtDownloadFragment()).commit();
        }
    }

    @Override
    public void initData() {
    }
}
