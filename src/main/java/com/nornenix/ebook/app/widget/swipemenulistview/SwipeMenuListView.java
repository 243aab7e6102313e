/*
 * Wraps the given adapter so that each row becomes a Row holding the adapter's view and a menu
 * that the creator fills once per Row. Rows are reused with their menu and reset to closed each
 * time they are bound. Touches pass through dispatchTouchEvent before the list sees them: a down
 * picks the row under the finger and closes any other open row, a horizontal move cancels the
 * gesture for the list and scrolls the row, and a release snaps the row open or closed.
 */
package com.nornenix.ebook.app.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows, swiped left, reveal the menu items that the menu creator puts in; a tap
 * on an item goes to the menu item click listener and closes the row. One row is open at a time.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScroll;
    private boolean swiping;
    private Row touchedRow;
    private Row openRow;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The wrapper forwards count, items, ids and views, and passes on the inner adapter's
        // change notices so the list refreshes when the source data changes.
        super.setAdapter(new BaseAdapter() {
            {
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The list hands back only Rows this wrapper made, so the cast holds, and the
                // inner adapter gets the Row's content to reuse.
                Row row = (Row) convertView;
                View content = adapter.getView(position, row == null ? null : row.content, parent);
                if (row == null) {
                    row = new Row(content);
                }
                row.position = position;
                // A reused row may have been left open, so binding closes it and records the new
                // position that menu clicks report.
                row.scrollTo(0, 0);
                return row;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives an adapter position, or -1 off any row. Subtracting the
                // first visible position turns it into a child index, so position 12 with 10 first
                // is child 2. Out of range, getChildAt gives null and touchedRow stays null.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchedRow = child instanceof Row ? (Row) child : null;
                // A down on the open row itself leaves it open, so its menu items can take the
                // tap.
                if (openRow != null && openRow != touchedRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                // Starting from the row's current scroll lets a drag go on from an open row: an
                // open row at 120 dragged 50 px right sits at 70.
                downScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                // The swipe starts only once, when the horizontal move passes both the touch slop
                // and the vertical move; a mostly vertical move leaves the list to scroll.
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The row's views and the list itself drop the gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // dx is positive for a leftward move, so a down at 300 with the finger now at
                    // 240 scrolls a closed row by 60, capped at the menu width.
                    touchedRow.scrollTo((int) Math.max(0, Math.min(touchedRow.menuWidth, downScroll + dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row snaps open past half its menu, so with a 120-wide menu, 61 opens and
                    // 60 closes.
                    boolean open = touchedRow.getScrollX() > touchedRow.menuWidth / 2;
                    touchedRow.scrollTo(open ? touchedRow.menuWidth : 0, 0);
                    openRow = open ? touchedRow : null;
                    return true;
                }
                break;
        }
        // A down and anything not taken by a swipe go on to the list, so taps and scrolls work as
        // usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A row: the adapter's view at full width, with the menu laid out to its right, shown by
     * scrolling the row.
     */
    private class Row extends ViewGroup {
        final View content;
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        int menuWidth;
        int position;

        Row(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            addView(content);
            // Without a creator the menu stays empty and menuWidth stays 0, so the clamp keeps the
            // row's scroll at 0.
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView itemView = new ImageView(getContext());
                itemView.setBackground(item.getBackground());
                itemView.setImageDrawable(item.getIcon());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click closes this row and clears openRow before the listener runs,
                        // then reports the position set at bind time and the item's index in the
                        // menu.
                        scrollTo(0, 0);
                        openRow = null;
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                // menuWidth is the sum of the item widths, so items of 90 and 120 give 210, the
                // farthest the row scrolls.
                menuWidth += item.getWidth();
            }
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content, measured with the row's own specs, sets the height, and the menu is
            // forced to exactly its summed width and that height so its items fill the row.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // The menu starts at the row's width, off screen at scroll 0, and comes fully into
            // view as scrollX reaches menuWidth.
            menuView.layout(r - l, 0, r - l + menuWidth, b - t);
        }
    }
}
