/*
 * Click callback that takes any number of untyped Object parameters.
 */
package com.lz.zsly.interfac;

public interface IOnBtnClick {
    void onClick(Object... params);
}
