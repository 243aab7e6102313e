/*
 * Drives the user info, password change and report screens of a signed-in user against ApiServer,
 * asserting on views, started intents, toasts and dialogs. Checks that follow a request wait
 * through TestSupport.until, since the reply lands on the main looper later. Checks the screen
 * makes before any request are asserted at once. The report tests note how many reports the server
 * held before submitting and read the new one at that index.
 */
package com.nornenix.ebook.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.ebook.api.ApiServer;
import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.TestSupport;
import com.nornenix.ebook.app.bean.Book;
import com.nornenix.ebook.app.manager.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountAndReportTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the OK button of the latest dialog, after checking its message. */
    private static void confirm(String message) {
        // Only the most recent dialog is inspected, so this must run right after the action that
        // opened the confirm dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString());
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
    }

    @Test
    public void userInfoShowsUserOpensListsAndLogsOut() {
        TestSupport.signIn("reader");
        Activity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("reader", text(activity, R.id.user_info_name_txt));

        // Index 0 is the created-lists button and 1 the collected-lists button; each click must
        // start MyBookListActivity with that index as its int extra "type", and -1 marks a missing
        // extra.
        int[] buttons = {R.id.user_info_my_create_booklist, R.id.user_info_my_collect_booklist};
        for (int type = 0; type < 2; type++) {
            activity.findViewById(buttons[type]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MyBookListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(type, started.getIntExtra("type", -1));
        }

        // Logging out goes through a confirm dialog; after OK the user is gone, a toast shows and
        // the screen finishes.
        activity.findViewById(R.id.userinfo_logout_txt).performClick();
        confirm("是否退出登录?");
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * Fills the old, new and repeated password fields and submits, with the server started and the
     * user signed in first.
     */
    private static Activity passwordForm(String old, String pwd, String repeat) throws Exception {
        ApiServer.start();
        TestSupport.signIn("reader");
        Activity activity = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(activity, R.id.update_pwd_old_edit, old);
        type(activity, R.id.update_pwd_new_edit, pwd);
        type(activity, R.id.update_pwd_repeat_edit, repeat);
        activity.findViewById(R.id.update_pwd_submit_bt).performClick();
        return activity;
    }

    @Test
    public void passwordChangeChecksTheOldOneAndClosesOnSuccess() throws Exception {
        Activity wrong = passwordForm("nope", "abc123", "abc123");
        // The server refuses "nope", so the toast arrives later and the screen stays open;
        // "123456" is accepted as reader's current password and closes it.
        TestSupport.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());

        Activity right = passwordForm("123456", "abc123", "abc123");
        TestSupport.until(right::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRepeatThatDiffersIsRefused() throws Exception {
        // The repeat differs in its last character, so the screen refuses before any request: the
        // toast is already there, and idling the main looper shows nothing finishes it afterwards.
        Activity activity = passwordForm("123456", "abc123", "abc124");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    private static Activity reportScreen() throws Exception {
        ApiServer.start();
        // The header is built from this JSON: category and author joined as "玄幻 | 某人", and the
        // last chapter prefixed as "[最新]第9章".
        Book book = Book.fromJson(new JSONObject("{\"novel\":{\"id\":\"1001\",\"name\":\"剑来\",\"cover\":\"\"},"
                + "\"last\":{\"name\":\"第9章\"},\"author\":{\"name\":\"某人\"},\"category\":{\"name\":\"玄幻\"}}"));
        Intent intent = new Intent().putExtra("book", book);
        Activity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // Lets work posted during setup run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void reportShowsTheBookAndSubmits() throws Exception {
        Activity activity = reportScreen();
        assertEquals("剑来", text(activity, R.id.report_name_txt));
        assertEquals("玄幻 | 某人", text(activity, R.id.report_type_author_txt));
        assertEquals("[最新]第9章", text(activity, R.id.report_info_txt));

        RecyclerView list = activity.findViewById(R.id.report_recycler_view);
        // Six report types are listed; clicking position 2 must send type "2", so the type sent
        // follows the list position.
        assertEquals(6, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        type(activity, R.id.report_linkstring, "12345");
        type(activity, R.id.report_content, "缺字");
        ApiServer server = ApiServer.start();
        int before = server.reports.size();
        activity.findViewById(R.id.report_submit).performClick();
        // Waits for the recorded report and for a dialog, as the success dialog is checked next.
        TestSupport.until(() -> server.reports.size() > before && ShadowDialog.getLatestDialog() != null);
        Map<String, String> report = server.reports.get(before);
        assertEquals("12345", report.get("qq"));
        assertEquals("缺字", report.get("content"));
        assertEquals("2", report.get("type"));
        assertEquals("1001", report.get("novelid"));

        // OK on the success dialog closes the screen.
        confirm("提交成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportWithAnEmptyFieldIsNotSent() throws Exception {
        Activity activity = reportScreen();
        type(activity, R.id.report_linkstring, "12345");
        int before = ApiServer.start().reports.size();
        activity.findViewById(R.id.report_submit).performClick();
        assertEquals("反馈内容或联系方式为空", ShadowToast.getTextOfLatestToast());
        // Only the contact is filled, so the screen refuses with a toast; the pause and idle give
        // any request time to land before the count is compared.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, ApiServer.start().reports.size());
    }
}
