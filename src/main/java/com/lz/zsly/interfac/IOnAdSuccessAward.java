/*
 * Single-method callback that receives an int award value.
 */
package com.lz.zsly.interfac;

public interface IOnAdSuccessAward {
    void onSuccessAward(int award);
}
