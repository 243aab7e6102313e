// Stand-in for the CommonPullToRefresh library (com.chanven.lib.cptr), written from this app's
// calls: a layout around one scrolling child. Dragging the child down from its top past 60dp
// starts a refresh; a RecyclerView child scrolled to its end asks for more when load-more is on.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {
    private PtrDefaultHandler mHandler;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private boolean mRefreshing;
    private View mContent;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private final float mRefreshDistance;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        mHandler = handler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /** The library's header shows the last update time; this stand-in draws no header. */
    public void setLastUpdateTimeRelateObject(Object object) {
    }

    /** The library's header stays during a refresh; this stand-in draws no header. */
    public void setKeepHeaderWhenRefresh(boolean keep) {
    }

    /** Starts a refresh. */
    public void autoRefresh(boolean atOnce) {
        mRefreshing = true;
        if (mHandler != null) {
            mHandler.onRefreshBegin(this);
        }
    }

    /** A load-more is complete: the end of the list may ask again; no more turns load-more off. */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        if (!hasMore) {
            mLoadMoreEnable = false;
        }
    }

    /** The refresh is complete. */
    public void refreshComplete() {
        mRefreshing = false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        mContent = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && mLoadMoreEnable && !mLoadingMore && !mRefreshing
                            && mLoadMoreListener != null && !recyclerView.canScrollVertically(1)) {
                        mLoadingMore = true;
                        mLoadMoreListener.loadMore();
                    }
                }
            });
        }
    }

    private boolean canPull() {
        return mContent != null && !mRefreshing && !mContent.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mDragging = canPull() && ev.getY() - mDownY > mTouchSlop;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = Math.max(0, ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = canPull() && dy > mTouchSlop;
                }
                if (mDragging) {
                    mContent.setTranslationY(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mContent.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > mRefreshDistance) {
                        autoRefresh(true);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
