/*
 * Draws a grey border around every visible cell of the grid after the cells themselves are drawn.
 * The column count comes from the grid width divided by the width of the first visible child, and
 * each child's index against that count decides which of its edges get drawn, so every cell ends
 * up enclosed.
 */
package com.nornenix.ebook.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class LineGridView extends GridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after super.dispatchDraw so they sit on top of the cells.
        super.dispatchDraw(canvas);

        View firstChild = getChildAt(0);
        // 没有子项时不绘制
        if (firstChild == null) {
            return;
        }
        // For example a 300 px wide grid with 100 px cells gives 3 columns; integer division
        // rounds any leftover width down.
        int columns = getWidth() / firstChild.getWidth();
        int childCount = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#666666"));

        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            // The first row's cells draw the top edge.
            if (i < columns) {
                canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getRight(), cellView.getTop(), paint);
            }

            if (i % columns == 0) { // 每行第一个（左边）
                canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getLeft(), cellView.getBottom(), paint);
            }

            // Every branch draws the right and bottom edges, so together with the top row's top
            // edges and the first column's left edges each cell is closed.
            if ((i + 1) % columns == 0) { // 每行最后一个（右边）
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
            } else if (i + 1 > (childCount - (childCount % columns))) { // 最后一行
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
            } else {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
            }
        }
    }
}
