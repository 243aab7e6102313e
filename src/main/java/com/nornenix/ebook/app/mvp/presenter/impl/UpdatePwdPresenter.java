/*
 * Checks the three password fields on the view's screen and posts the change to the server. submit
 * reads the fields straight from the Activity behind the view, so the view's context must be that
 * Activity, with those EditTexts in its layout. Every outcome is shown as a toast. Only a status
 * of 1 closes the screen.
 */
package com.nornenix.ebook.app.mvp.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.app.AppConfig;
import com.nornenix.ebook.app.bean.User;
import com.nornenix.ebook.app.manager.UserManager;
import com.nornenix.ebook.app.mvp.view.UpdatePwdView;
import com.nornenix.ebook.app.net.http.HttpRequest;
import com.nornenix.ebook.app.net.http.ResponseCallback;
import com.nornenix.ebook.app.utils.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the signed-in user's password: reads the form of the view's screen, sends the old and
 * the new password to the API server, which checks the old one, and closes the screen on success.
 */
public class UpdatePwdPresenter {
    private final UpdatePwdView view;

    public UpdatePwdPresenter(UpdatePwdView view) {
        this.view = view;
    }

    public void submit() {
        // Final so the callback can show toasts on this Activity and finish it after the reply.
        final Activity activity = (Activity) view.getContext();
        String oldPwd = text(activity, R.id.update_pwd_old_edit);
        String newPwd = text(activity, R.id.update_pwd_new_edit);
        String repeatPwd = text(activity, R.id.update_pwd_repeat_edit);
        // All three fields must be non-empty before the match check, so an empty repeat field
        // reports emptiness rather than a mismatch.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(repeatPwd)) {
            ToastUtils.show(activity, "密码不能为空");
            return;
        }
        if (!newPwd.equals(repeatPwd)) {
            ToastUtils.show(activity, "两次输入的新密码不一致");
            return;
        }
        User user = UserManager.getInstance().getUser();
        Map<String, String> map = new HashMap<>();
        // With no signed-in user the id is sent empty, and the server's reply decides the outcome.
        map.put("id", user == null ? "" : user.getId());
        map.put("old", oldPwd);
        map.put("new", newPwd);
        HttpRequest.request(activity, HttpRequest.HttpMethod.post).setUrl(AppConfig.getApiUrl() + "user/password").setParams(map).execute(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("status") == 1) {
                    ToastUtils.show(activity, "密码修改成功");
                    activity.finish();
                } else {
                    // The server's msg is shown when present; otherwise the fixed failure text is
                    // shown.
                    ToastUtils.show(activity, response.optString("msg", "密码修改失败"));
                }
            }

            @Override
            public void onFailure(String message) {
                // Transport and parse errors all give the same failure toast, and the screen stays
                // open.
                ToastUtils.show(activity, "密码修改失败");
            }
        });
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with this id is not an EditText, and
        // NullPointerException if the id is not in the layout.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
