package com.lz.zsly.utils.JsBridge;

import android.app.Activity;
import android.content.Context;

/**
 * The screen that hosts a bridge page; plugins act through it.
 */
public interface LDJSActivityInterface {
    Context getContext();

    Activity getActivity();
}
