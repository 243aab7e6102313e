/*
 * Shows the logged-in user's name and avatar and offers three actions: open the user's created
 * book lists, open the collected book lists, or log out after a confirmation dialog. Both list
 * entries open MyBookListActivity through AppRouter and differ only in the "type" extra. Logging
 * out goes through UserManager, shows a toast and closes the screen.
 */
package com.nornenix.ebook.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.app.AppRouter;
import com.nornenix.ebook.app.app.ImageLoader;
import com.nornenix.ebook.app.bean.User;
import com.nornenix.ebook.app.manager.UserManager;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.utils.EventMessage;
import com.nornenix.ebook.app.utils.ToastUtils;
import com.nornenix.ebook.app.widget.CircleImageView;
import com.nornenix.ebook.app.widget.ConfirmDialog;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView headImage;
    private TextView nameText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);

        initViews();
        // Runs after initViews because it writes into nameText and headImage, which are assigned
        // there.
        loadUserInfo();
    }

    private void loadUserInfo(){
        // When no one is logged in, the name and avatar views keep whatever the layout shows.
        if(UserManager.getInstance().isLoggedIn()){
            User user = UserManager.getInstance().getUser();
            // Any exception from filling the name or loading the avatar is printed and swallowed,
            // so the screen still opens.
            try{
                nameText.setText(user.getName());

                ImageLoader.load(user.getAvatar(),headImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        initTopBarOnlyTitle(R.id.user_info_actionbar, "个人信息");
        headImage = (CircleImageView) findViewById(R.id.user_info_head_image);
        nameText = (TextView) findViewById(R.id.user_info_name_txt);
        findViewById(R.id.userinfo_logout_txt).setOnClickListener(this);
        findViewById(R.id.user_info_my_create_booklist).setOnClickListener(this);
        findViewById(R.id.user_info_my_collect_booklist).setOnClickListener(this);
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
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_info_my_create_booklist:
                Intent intent = new Intent(this, MyBookListActivity.class);
                // Type 0 is used for the created-lists entry and 1 for the collected-lists entry;
                // this extra is the only difference between the two intents.
                intent.putExtra("type",0);
                AppRouter.getInstance().startActivity(this, intent);
                break;
            case R.id.user_info_my_collect_booklist:
                Intent collectIntent = new Intent(this, MyBookListActivity.class);
                collectIntent.putExtra("type",1);
                AppRouter.getInstance().startActivity(this, collectIntent);
                break;
            case R.id.userinfo_logout_txt:
                // logout runs only from the dialog's confirm callback, so a tap on this entry
                // alone changes nothing.
                showTipDialog(this, "是否退出登录?", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        UserInfoActivity.this.logout();
                    }
                });
                break;
        }
    }

    private void logout(){
        UserManager.getInstance().logout();
        ToastUtils.show(this,"注销成功");
        // Finishing right after logout keeps this screen from showing the previous user's name and
        // avatar.
        finish();
    }
}
