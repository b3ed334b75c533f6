package com.lz.zsly.utils.selectdate.scarebuy.addressmanager;

/**
 * Told each time a wheel's current item changes, while it turns or when set.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
