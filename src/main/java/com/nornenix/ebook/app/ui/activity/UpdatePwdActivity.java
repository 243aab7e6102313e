/*
 * Hosts the password change screen: it sets up the title bar and a submit button, creates an
 * UpdatePwdPresenter with itself as the UpdatePwdView, and hands each submit tap to
 * presenter.submit().
 */
package com.nornenix.ebook.app.ui.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.mvp.presenter.impl.UpdatePwdPresenter;
import com.nornenix.ebook.app.mvp.view.UpdatePwdView;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.utils.EventMessage;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener, UpdatePwdView {
    private UpdatePwdPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);

        initViews();
        // The presenter is created after the click listener is set, but taps are only delivered
        // after onCreate has returned, so presenter is assigned by then.
        initPresenter();
    }

    private void initPresenter(){
        presenter = new UpdatePwdPresenter(this);
    }

    private void initViews() {
        initTopBarOnlyTitle(R.id.update_pwd_actionbar, "修改密码");
        findViewById(R.id.update_pwd_submit_bt).setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.update_pwd_submit_bt){
            presenter.submit();
        }
    }
}
