/*
 * Declares callbacks for a saved QR code and for a created code delivered as a CodeModel.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.code.CodeModel;

public interface IPublicQrCodeView extends IBaseView {
    void onSaveQrCodeSuccess();

    void onCreateQrCodeSuccess(CodeModel codeByteArray);
}
