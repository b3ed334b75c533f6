/*
 * Callback with no arguments, called when a file save succeeds.
 */
package com.lz.zsly.interfac;

public interface ISaveFileSuccess {
    void onSuccess();
}
