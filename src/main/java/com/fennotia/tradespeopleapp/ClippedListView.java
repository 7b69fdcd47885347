/*
 * Draws the list's children clipped to a rounded rectangle covering the whole view, so rows never
 * paint past its corners.
 */
package com.fennotia.tradespeopleapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ListView;

public class ClippedListView extends ListView {

    public ClippedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ClippedListView(Context context) {
        super(context);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 10 dp is converted to pixels by screen density, so a density of 2.0 gives a 20 px
        // radius; the clip is rebuilt from the current size on every draw.
        float radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 
                10, 
                getResources().getDisplayMetrics());
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight()); 
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }
}
