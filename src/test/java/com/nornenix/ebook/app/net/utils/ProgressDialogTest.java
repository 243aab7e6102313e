/*
 * Checks that ProgressDialog shows its message, and that the two show flags decide whether the
 * progress layout is visible and whether back dismisses the dialog.
 */
package com.nornenix.ebook.app.net.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nornenix.ebook.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

    @Test
    public void showsMessageAndBlocksBackOnlyWhenAsked() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With both flags true, the layout is expected visible and back is swallowed, so the
        // dialog stays up.
        ProgressDialog dialog = ProgressDialog.show(activity, true, true).setMessage("加载中");
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_layout).getVisibility());
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // With both flags false the layout is INVISIBLE rather than GONE, and back closes the
        // dialog.
        ProgressDialog free = ProgressDialog.show(activity, false, false);
        free.show();
        assertEquals(View.INVISIBLE, free.findViewById(R.id.progress_layout).getVisibility());
        free.onBackPressed();
        assertFalse(free.isShowing());
    }
}
