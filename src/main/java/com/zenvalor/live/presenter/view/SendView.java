/*
 * Send callbacks: success, failure with an error code, and a loading dialog.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface SendView extends IBaseView{


    void onSendSuccess();

    void showLoadingDialog(String msg);

    void onSendFailure(String errorCode);

}
