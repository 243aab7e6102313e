package lib.widget.indicator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.ebook.app.R;

/**
 * A strip of tab titles, one per page; the current one is marked by its colour.
 */
public class TabIndicator extends LinearLayout {
    private float textSize = 14;

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTextSize(float sp) {
        textSize = sp;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(sp);
        }
    }

    /**
     * Puts one title per page; a tap on a title goes to the listener, with the page index as the
     * title view's tag.
     */
    public void setTitles(CharSequence[] titles, OnClickListener listener) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(textSize);
            tab.setTextColor(getResources().getColorStateList(R.color.tab_title));
            tab.setTag(i);
            tab.setOnClickListener(listener);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setCurrentItem(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
