package com.zenvalor.live.manager.upload;

import com.zenvalor.live.database.UploadModel;

import java.util.List;

/**
 * Reports of an upload, delivered on the main thread.
 */
public interface IUploadCallBack {
    void onStart(UploadModel model);

    void onProgress(UploadModel model, long currentSize, long totalSize);

    /** The file is stored; model.getUrl() is its public URL. */
    void onSuccess(UploadModel model);

    void onFailure(UploadModel model, Exception e);

    /** The uploads that were waiting or running when all uploads were stopped. */
    void onStopAllUpload(List<UploadModel> models);
}
