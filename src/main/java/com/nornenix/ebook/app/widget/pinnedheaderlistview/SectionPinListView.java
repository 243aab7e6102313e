package com.nornenix.ebook.app.widget.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose group rows stay pinned: the group of the first visible row is drawn at the top
 * while its rows scroll under it, and the next group pushes it up.
 */
public class SectionPinListView extends ListView {
    /** The adapter's part: which rows are group rows. */
    public interface SectionAdapter extends ListAdapter {
        boolean isSection(int position);
    }

    private SectionAdapter sections;
    private View header;

    public SectionPinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSectionAdapter(SectionAdapter sections) {
        this.sections = sections;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        if (sections == null || getChildCount() == 0 || first >= sections.getCount()) {
            return;
        }
        int section = first;
        while (section >= 0 && !sections.isSection(section)) {
            section--;
        }
        if (section < 0) {
            return;
        }
        header = sections.getView(section, header, this);
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        int top = 0;
        View next = getChildAt(1);
        if (next != null && first + 1 < sections.getCount() && sections.isSection(first + 1)) {
            top = Math.min(0, next.getTop() - header.getHeight());
        }
        canvas.save();
        canvas.translate(0, top);
        header.draw(canvas);
        canvas.restore();
    }
}
