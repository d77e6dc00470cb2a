/*
 * QR code callbacks: delivers the created CodeModel and reports save success.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.code.CodeModel;

public interface QrCodeView extends IBaseView {

    void onCreateQrCodeSuccess(CodeModel codeModel);

    void onSaveQrCodeSuccess();

}
