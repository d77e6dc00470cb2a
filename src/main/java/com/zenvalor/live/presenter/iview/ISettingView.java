/*
 * Declares two view callbacks: a phone-number string setter and a no-argument logout result.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface ISettingView extends IBaseView {
    /**
     * 展示账号手机号
     *
     * @param phoneNumber
     */
    void setBindPhoneNumber(String phoneNumber);

    /**
     * 退出成功回调
     */
    void logoutSuccess();
}
