/*
 * Draws its text twice: a second TextView built from the same attributes paints it as a black
 * stroked outline, then this view paints its normal text on top. The outline view is never added
 * to the view hierarchy. This view copies text, layout params, measure and layout into it by hand
 * so both texts line up.
 */
package com.lz.zsly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 描边文字：同样的文字先以黑色描边画出，再画本身。
 */
public class StrokeTextView extends AppCompatTextView {
    private final TextView mOutlineTextView;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same attrs, so font, size and gravity start identical; only stroke and colour are
        // changed below.
        mOutlineTextView = new TextView(context, attrs);
        Paint paint = mOutlineTextView.getPaint();
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        mOutlineTextView.setTextColor(Color.BLACK);
        mOutlineTextView.setGravity(getGravity());
    }

    public TextView getOutlineTextView() {
        return mOutlineTextView;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        mOutlineTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text is copied during measure; comparing the strings avoids a needless setText on the
        // outline.
        if (!getText().toString().equals(mOutlineTextView.getText().toString())) {
            mOutlineTextView.setText(getText());
        }
        mOutlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the outline the same size as this view so its gravity and line breaks match.
        mOutlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first, so the filled text covers the inner half of the stroke.
        mOutlineTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
