/*
 * Upload and save callbacks: uploaded path, save success or failure, and loading dialog control.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface UploadSaveView extends IBaseView {

    void onUploadSuccess(String path);

    void onSaveSuccess();

    void onSaveFailed();

    void hideLoadingDialog();

    void showLoadingDialog(String msg);
}
