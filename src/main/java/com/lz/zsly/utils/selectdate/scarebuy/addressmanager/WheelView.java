/*
 * Draws texts from a DatePickerTextAdapter around a centre row and lets a vertical drag move the
 * selection. Row height comes from the adapter's text size for the current item times beishu, so
 * measuring, touch and drawing all need the adapter set first. setCurrentItem is the single place
 * the selection changes: it drops invalid indices, tells the adapter (which changes text sizes)
 * and notifies listeners. During a move, offset shifts the drawn rows by the part of the drag not
 * yet used up as whole rows.
 */
package com.lz.zsly.utils.selectdate.scarebuy.addressmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lz.zsly.utils.selectdate.scarebuy.addressmanager.adapters.DatePickerTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts with the current item in the middle row. Dragging turns it a row per
 * row height moved; every change of the current item goes to the changing listeners.
 */
public class WheelView extends View {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DatePickerTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private double beishu = 2; // row height as a multiple of the current item's text size
    /**
     * Finger position and item at ACTION_DOWN; each later event measures the whole drag from
     * these, not from the previous event.
     */
    private float downY;
    private int downItem;
    /**
     * Pixel shift applied to every drawn row, kept within half a row either way and reset to 0 on
     * any event other than a move.
     */
    private float offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBeishu(double beishu) {
        this.beishu = beishu;
        requestLayout();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(DatePickerTextAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // A missing adapter, an out-of-range index and an unchanged index are ignored silently, so
        // listeners hear only real changes.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        adapter.setCurrentItem(index);
        // Iterates a copy so a listener may add listeners without breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    private int rowHeight() {
        // Uses the current item's size, which the adapter gives at maxTextSize. Example: 18 sp at
        // scaled density 2 is 36 px, and times beishu 2 gives 72 px rows.
        return (int) (adapter.getTextSize(currentItem) * beishu);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Rows times visibleItems, e.g. 72 px × 5 = 360 px, then resolved against the parent's
        // spec.
        int height = adapter == null ? 0 : rowHeight() * visibleItems;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        int row = rowHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downItem = currentItem;
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        float moved = event.getY() - downY;
        // Dragging down lowers the index. With 72 px rows, a drag of 110 px down from item 10
        // gives round(1.53) = 2, so the target is 8.
        int target = downItem - Math.round(moved / row);
        setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, target)));
        offset = event.getAction() == MotionEvent.ACTION_MOVE
                ? Math.max(-row / 2f, Math.min(row / 2f, moved - (downItem - currentItem) * row)) : 0;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int row = rowHeight();
        float center = getHeight() / 2f;
        paint.setColor(0xffdddddd);
        canvas.drawLine(0, center - row / 2f, getWidth(), center - row / 2f, paint);
        canvas.drawLine(0, center + row / 2f, getWidth(), center + row / 2f, paint);
        // One extra row above and below the visible count is drawn so rows sliding in with the
        // offset are not blank; indices outside the list are skipped.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            paint.setTextSize(adapter.getTextSize(index));
            paint.setColor(i == 0 ? 0xff2d2d2d : 0xff999999);
            // Subtracting half of descent plus ascent centres the glyphs on the row's centre line
            // instead of putting the baseline there.
            float y = center + i * row + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y, paint);
        }
    }
}
