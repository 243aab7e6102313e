// Stand-in for the CommonPullToRefresh library's PtrClassicFrameLayout, written from this app's
// calls: the pull-to-refresh layout the app's layouts hold.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
