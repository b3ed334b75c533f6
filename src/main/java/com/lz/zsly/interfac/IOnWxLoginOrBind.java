/*
 * Callback handing back a UserAccountBean as the login-or-bind result.
 */
package com.lz.zsly.interfac;

import com.lz.zsly.bean.UserAccountBean;

public interface IOnWxLoginOrBind {
    void onBindOrLoginResult(UserAccountBean userAccountBean);
}
