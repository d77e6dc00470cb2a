/*
 * Reports logout success and passes the bound phone number to the view.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface LogoutView extends IBaseView {

    void logoutSuccess();

    void setBindPhoneNumber(String number);
}
