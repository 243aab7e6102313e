/*
 * A bottom popup with four actions for a comic: recommend it, open a link-share popup anchored at
 * anchorView, share a formatted text, or continue reading. Each tap goes through onClick, which
 * dismisses the popup after handling it. The exception is a null comicBean on the first three
 * actions: they return early and the popup stays open. Recommending needs a logged-in user, and
 * its server answer arrives asynchronously through BookService and is shown as a toast after the
 * popup has already closed.
 */
package com.milalor.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.milalor.R;
import com.milalor.data.bean.ComicBean;

import lib.base.app.core.manager.UserManager;
import lib.base.app.core.manager.AppraiseHelper;
import lib.base.app.core.util.ResourceUtils;
import lib.base.app.core.util.ShareType;
import lib.base.app.core.util.toast.ToastHelper;
import lib.module.data.service.BookService;

import org.json.JSONObject;

/**
 * 详情页的分享窗口
 */
public class DetailSharePopupView extends BottomPopupView implements View.OnClickListener {

    public final BookService bookService;
    public final Activity activity;
    public final ComicBean comicBean;
    public final View anchorView;

    /**
     * The Activity serves both as the popup's context and as the host for the link-share popup.
     */
    public DetailSharePopupView(@NonNull Activity activity, View anchorView, ComicBean comicBean, BookService bookService) {
        super(activity);
        this.activity = activity;
        this.comicBean = comicBean;
        this.bookService = bookService;
        this.anchorView = anchorView;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_share;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_make_recommend).setOnClickListener(this);
        findViewById(R.id.tv_share_more).setOnClickListener(this);
        findViewById(R.id.tv_share_link).setOnClickListener(this);
        findViewById(R.id.tv_continue).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_make_recommend: //推荐
                if (comicBean == null) {
                    return;
                }
                // A logged-out user is sent to login and the request is skipped, but break still
                // reaches dismiss, so the popup closes.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.toLogin(getContext());
                    break;
                }
                String bookid = String.valueOf(getBookId());
                bookService.recommendBook(bookid, new lib.base.app.core.http.callback.RequestCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            // The result code is parsed from data.result. A missing data object
                            // parses as "", which fails like any other result that is no number.
                            JSONObject data = jsonObject.optJSONObject("data");
                            int aidou = Integer.parseInt(data == null ? "" : data.optString("result"));
                            String info;
                            // Result codes map as follows: -1 means not enough aidou, 0 means
                            // already recommended, a positive value is the amount spent and is
                            // placed into the success text, and any other negative value is a
                            // failure. For example, "3" gives the success message with 3, and "-5"
                            // gives the failure message.
                            if (aidou == -1) {
                                info = ResourceUtils.getString(R.string.no_aidou);
                            } else if (aidou == 0) {
                                info = ResourceUtils.getString(R.string.has_recommend);
                            } else if (aidou > 0) {
                                info = ResourceUtils.getFormattedString(R.string.recomment_success, String.valueOf(aidou));
                            } else {
                                info = ResourceUtils.getString(R.string.recomment_failed);
                            }
                            ToastHelper.show(info);
                        } catch (NumberFormatException e) {
                            ToastHelper.show(ResourceUtils.getString(R.string.recomment_failed));
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        // An empty or null failure message is replaced by the generic
                        // request-failed text.
                        s = TextUtils.isEmpty(s) ? ResourceUtils.getString(R.string.request_failed) : s;
                        ToastHelper.show(s);
                    }
                });
                break;
            case R.id.tv_share_link:
                if (comicBean == null) {
                    return;
                }
                AppraiseHelper.showSharePopup(activity, anchorView, comicBean);
                break;
            case R.id.tv_share_more: //更多分享
                if (comicBean == null) {
                    return;
                }
                // The same formatted text, built from the book name, is passed twice to
                // AppraiseHelper.share.
                String format = ResourceUtils.getFormattedString(R.string.share_default_desc, getBookName());
                AppraiseHelper.share(getContext(), ShareType.COMIC, format, format);
                break;
            // Continuing does nothing here beyond falling through to dismiss.
            case R.id.tv_continue:// 继续看
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Returns "" when comicBean is null; onClick already returns before reaching it in that case.
     */
    private String getBookId() {
        return comicBean != null ? comicBean.getId() : "";
    }

    private String getBookName() {
        return comicBean != null ? comicBean.getName() : "";
    }
}
