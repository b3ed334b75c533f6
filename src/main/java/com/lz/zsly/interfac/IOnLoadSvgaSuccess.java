/*
 * Callback receiving a width and a height once loading succeeds.
 */
package com.lz.zsly.interfac;

public interface IOnLoadSvgaSuccess {
    void onSuccess(int width, int height);
}
