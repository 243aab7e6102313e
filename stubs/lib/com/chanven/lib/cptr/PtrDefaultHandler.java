// Stand-in for the CommonPullToRefresh library's PtrDefaultHandler, written from this app's
// calls: told when a refresh begins.
package com.chanven.lib.cptr;

public abstract class PtrDefaultHandler {
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
