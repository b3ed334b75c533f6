/*
 * Callback receiving the file path string of a screenshot.
 */
package com.lz.zsly.interfac;

public interface IOnScreenShot {
    void onScreenShot(String path);
}
