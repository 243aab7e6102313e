package lib.reader.app.core.listener;

/**
 * A click on a button of the tip dialog.
 */
public interface OnTipClickListener {
    void onClick();
}
