/*
 * General callback that hands one untyped Object to its implementer.
 */
package com.lz.zsly.interfac;

public interface IOnCallback {
    void onCallback(Object obj);
}
