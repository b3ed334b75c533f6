/*
 * Callback for a phone-binding success, passed a message string.
 */
package com.lz.zsly.interfac;

public interface IOnBindPhoneSuccess {
    void bindPhoneSuccess(String msg);
}
