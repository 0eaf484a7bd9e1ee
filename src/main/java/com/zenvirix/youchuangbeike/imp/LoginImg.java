/*
 * Receives the login outcome: success with ParmInfo, a failure message, or cancellation.
 */
package com.zenvirix.youchuangbeike.imp;

import com.zenvirix.youchuangbeike.model.ParmInfo;

public interface LoginImg {
    void loginSuccess(ParmInfo parmInfo);

    void loginFaild(String msg);

    void loginCancel();
}
