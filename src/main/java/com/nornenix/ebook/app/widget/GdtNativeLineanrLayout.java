package com.nornenix.ebook.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Never shrinks below the tallest height it has reached, which avoids the content below jumping
 * when the contents get shorter.
 */
public class GdtNativeLineanrLayout extends LinearLayout {
    /**
     * Starts at 0, so the first non-zero height is always recorded.
     */
    public int maxHeight;
    public GdtNativeLineanrLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(h > maxHeight){
            // Keep the tallest height seen as the minimum so the layout never shrinks
            maxHeight = h;
            setMinimumHeight(h);
        }
    }
}
