// Stand-in for the CommonPullToRefresh library's OnLoadMoreListener, written from this app's
// calls: told when the list's end is reached and load-more is on.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
