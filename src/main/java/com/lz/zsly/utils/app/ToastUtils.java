/*
 * Shows a short toast using the application context rather than the caller's own context.
 */
package com.lz.zsly.utils.app;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShortToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
