package lib.widget.indicator.view;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Ties a TabIndicator to a ViewPager: the indicator shows the adapter's page titles, a tapped
 * title switches the page, and a page change moves the mark.
 */
public class TabIndicatorPager extends ViewPager.SimpleOnPageChangeListener implements View.OnClickListener {
    private final TabIndicator indicator;
    private final ViewPager viewPager;

    public TabIndicatorPager(TabIndicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        CharSequence[] titles = new CharSequence[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = adapter.getPageTitle(i);
        }
        indicator.setTitles(titles, this);
        indicator.setCurrentItem(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        viewPager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentItem(position);
    }
}
