/*
 * Converts dp to pixels by screen density and reads the screen width in pixels.
 */
package com.lz.zsly.utils.app;

import android.content.Context;

public class ScreenUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5f rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
