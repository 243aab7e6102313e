/*
 * Robolectric tests for this package's custom widgets. Each test builds a widget on a live
 * Activity, calls its measure, touch, scroll, size or draw callbacks directly, and checks the
 * result. The helpers make single-pointer touch events, force an exact size and layout, and supply
 * adapters whose rows all have one fixed height, so expected totals can be computed by hand.
 */
package com.nornenix.ebook.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own started Activity
     * to use as the widgets' Context.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static MotionEvent event(int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, the y coordinate is fixed at 10 and the meta
        // state is 0, so only the action and x vary between events.
        return MotionEvent.obtain(t, t, action, x, 10, 0);
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs make the view take exactly width by height, whatever its content asks for;
        // the layout call then places it at the origin so its children get real bounds.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private ArrayAdapter<String> rows(int count, int height) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add("row " + i);
        }
        return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Forcing every row to the same height makes list totals predictable: eight rows
                // of 50 sum to 400.
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return row;
            }
        };
    }

    @Test
    public void noScrollViewPagerIgnoresSwipesButMovesFromCode() {
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new FrameLayout(activity);
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        layout(pager, 300, 300);
        // A down event at x=250 in a 300-wide pager would normally start a possible drag, so both
        // of these calls are expected to refuse the gesture.
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 250)));
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10)));
        assertEquals(0, pager.getCurrentItem());
        // Paging from code must still work; page 2 exists because the adapter reports three pages.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void observableScrollViewReportsOffsetsAndOneStartPerGesture() {
        ObservableScrollView view = new ObservableScrollView(activity, null);
        List<String> scrolls = new ArrayList<>();
        // A one-element array lets the lambda increment the count, because captured locals must be
        // effectively final.
        int[] starts = {0};
        view.setOnObservableScrollViewListener((dx, dy, oldx, oldy) -> scrolls.add(dy + "<" + oldy));
        view.setOnScrollStatusListener(() -> starts[0]++);
        // Two scroll changes with no touch in between belong to one gesture, so the start listener
        // is expected to fire once.
        view.onScrollChanged(0, 40, 0, 0);
        view.onScrollChanged(0, 90, 0, 40);
        assertEquals(List.of("40<0", "90<40"), scrolls);
        assertEquals(1, starts[0]);
        // The up event is expected to clear the blocked flag, so the next scroll change counts as
        // a second start.
        view.onTouch(view, event(MotionEvent.ACTION_UP, 0));
        assertFalse(view.blocked);
        view.onScrollChanged(0, 120, 0, 90);
        assertEquals(2, starts[0]);
    }

    @Test
    public void gdtNativeLayoutNeverShrinksBelowItsTallestHeight() {
        GdtNativeLineanrLayout layout = new GdtNativeLineanrLayout(activity, null);
        // Heights go 200, 120, 260; the minimum height is expected to follow the tallest seen so
        // far, so 120 leaves it at 200.
        layout.onSizeChanged(100, 200, 0, 0);
        layout.onSizeChanged(100, 120, 100, 200);
        assertEquals(200, layout.getMinimumHeight());
        layout.onSizeChanged(100, 260, 100, 120);
        assertEquals(260, layout.getMinimumHeight());
    }

    @Test
    public void matchListViewMeasuresEveryRow() {
        MatchListView list = new MatchListView(activity, null);
        // With no divider the expected height is the plain row sum, 8 × 50 = 400.
        list.setDividerHeight(0);
        list.setAdapter(rows(8, 50));
        // The height spec is EXACTLY 100, yet 400 is expected, so the list must measure every row
        // instead of the space it is given.
        list.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertEquals(400, list.getMeasuredHeight());
    }

    @Test
    public void lineGridViewDrawsTheGridLines() {
        LineGridView grid = new LineGridView(activity);
        // Seven cells in four columns give a full first row and three cells in the second.
        grid.setNumColumns(4);
        grid.setAdapter(rows(7, 50));
        layout(grid, 400, 300);
        int[] lines = {0};
        // Only drawLine calls are counted; the other drawing on this canvas does not affect the
        // check.
        grid.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines[0]++;
            }
        });
        // four top edges, two left edges and a right and a bottom edge for each of seven cells
        assertEquals(20, lines[0]);
    }
}
