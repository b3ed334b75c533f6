/*
 * Clips the image to a shape whose bottom edge bulges downward. The path runs along the top and
 * down the right side to h − h/6, then curves to the same height on the left. The control point at
 * h + h/6 puts the curve's lowest point at exactly h: for h = 600 the sides stop at 500 and the
 * middle reaches 600.
 */
package com.lz.zsly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 底边为向下弧线的图片（任务页头部背景）。
 */
public class ArcImageView extends AppCompatImageView {
    private final Path mPath = new Path();

    public ArcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int arc = h / 6;
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(w, h - arc);
        mPath.quadTo(w / 2f, h + arc, 0, h - arc);
        mPath.close();
        // save and restore limit the clip to the image's own drawing.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
