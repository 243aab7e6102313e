/*
 * A ListView that measures its height against a very large AT_MOST limit, so it reports the full
 * height of its rows.
 */
package com.nornenix.ebook.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MatchListView extends ListView {


    public MatchListView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    // 将高度模式固定为MeasureSpec.AT_MOST
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting by 2 keeps the size within the 30 bits a MeasureSpec leaves beside its mode
        // bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec,expandSpec);
    }


}
