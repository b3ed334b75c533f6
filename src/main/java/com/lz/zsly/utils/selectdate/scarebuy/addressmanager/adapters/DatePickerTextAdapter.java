/*
 * Holds the items and which one is current, giving each item's text through String.valueOf and its
 * size in pixels. WheelView keeps currentItem here in step through setCurrentItem, so the size
 * returned for an index changes as the wheel turns.
 */
package com.lz.zsly.utils.selectdate.scarebuy.addressmanager.adapters;

import android.content.Context;
import android.util.TypedValue;

import java.util.List;

/**
 * A wheel's texts; the current item is drawn at maxTextSize, the others at minTextSize (sp).
 */
public class DatePickerTextAdapter {
    private final Context context;
    private final List list;
    private int currentItem;
    private final int maxTextSize;
    private final int minTextSize;

    public DatePickerTextAdapter(Context context, List list, int currentItem, int maxTextSize, int minTextSize) {
        this.context = context;
        this.list = list;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public int getItemsCount() {
        return list.size();
    }

    public String getItemText(int index) {
        return String.valueOf(list.get(index));
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    /** Text size in pixels. */
    public float getTextSize(int index) {
        // Sizes are in sp, so they follow the user's font scale; max 18 and min 14 at scaled
        // density 3 give 54 px and 42 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, index == currentItem ? maxTextSize : minTextSize,
                context.getResources().getDisplayMetrics());
    }
}
