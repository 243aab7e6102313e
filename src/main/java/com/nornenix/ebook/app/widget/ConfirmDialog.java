/*
 * Shows a message with OK and cancel buttons. Both buttons go to one click method, which dismisses
 * the dialog and then calls the matching listener. Either listener may be left unset, and then its
 * button only closes the dialog. The checkbox keeps whatever visibility the layout gives it until
 * setCheckBoxText is called.
 */
package com.nornenix.ebook.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nornenix.ebook.app.R;

/**
 * Asks the user to confirm, with an optional checkbox under the message.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final TextView messageView;
    private final CheckBox checkBox;
    private OnConfirmListener confirmListener;
    private OnCancelClickListener cancelListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        messageView = findViewById(R.id.confirm_dialog_message);
        checkBox = findViewById(R.id.confirm_dialog_checkbox);
        findViewById(R.id.confirm_dialog_ok).setOnClickListener(this);
        findViewById(R.id.confirm_dialog_cancel).setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * The checkbox shows only once it has a text.
     */
    public void setCheckBoxText(String text) {
        checkBox.setText(text);
        checkBox.setVisibility(View.VISIBLE);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means that whatever a listener opens appears after this dialog has
        // gone.
        dismiss();
        if (v.getId() == R.id.confirm_dialog_ok) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
