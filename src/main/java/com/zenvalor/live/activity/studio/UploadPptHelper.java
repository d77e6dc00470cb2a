/*
 * Uploads a batch of selected photos as PPT pages for a topic. The AsyncTask background step
 * compresses each photo to a JPEG at quality 90 in a temporary folder. The post-execute step, on
 * the main thread, starts one upload per compressed file through AliUploadHelper. When the last
 * upload finishes, the file URLs are saved to the topic with CourseWareRequest if none failed;
 * otherwise the first error goes to the callback. Like any AsyncTask, an instance can be executed
 * only once.
 */
package com.zenvalor.live.activity.studio;

import android.os.AsyncTask;
import android.os.Environment;

import com.photoselector.model.PhotoModel;
import com.zenvalor.live.activity.studio.bean.SavePPTFileModel;
import com.zenvalor.live.bean.BaseResultModel;
import com.zenvalor.live.util.AliUploadHelper;
import com.zenvalor.live.util.ImagePathUtil;
import com.zenvalor.live.util.UniqueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传ppt图片到阿里云集合
 */
public class UploadPptHelper extends AsyncTask<String, Integer, Integer> {


    /**
     * Read only by the background step; the caller should not change this list while the task
     * runs.
     */
    private List<PhotoModel> mList;
    private String mTopicId;
    /**
     * Compressed file paths, one per photo in mList order; filled in the background and read after
     * onPostExecute.
     */
    private List<String> newPath;
    private UploadPptCallBack mCallBack;

    private List<SavePPTFileModel> savePPTFileModels;
    private AliUploadHelper helper;
    private CourseWareRequest request;
    private String mPptStatus;


    /**
     * Each task has its own upload helper, request object and model list, so results from separate
     * instances are never mixed.
     */
    public UploadPptHelper(List<PhotoModel> list, String topicId, String pptStatus, UploadPptCallBack callBack) {
        mList = list;
        newPath = new ArrayList<>();
        mTopicId = topicId;
        helper = new AliUploadHelper();
        request = new CourseWareRequest();
        mCallBack = callBack;
        mPptStatus = pptStatus;
        // The field has no initializer, so on a new instance it is always null here and a new list
        // is created.
        if (savePPTFileModels != null) {
            savePPTFileModels.clear();
        } else {

            savePPTFileModels = new ArrayList<>();
        }
    }


    @Override
    public void onPreExecute() {

    }

    @Override
    public Integer doInBackground(String... params) {
        // All compressed copies go to one folder under external storage, each with a unique name
        // from UniqueUtils.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qlive/TemporaryBitmap/";
        for (int i = 0; i < mList.size(); i++) {
            // The 90 is the JPEG quality passed to ImagePathUtil.compressImage.
            String newBitmapPath = ImagePathUtil.compressImage(mList.get(i).getOriginalPath(), path + UniqueUtils.getImageViewUnique() + ".jpg", 90);
            newPath.add(newBitmapPath);
        }
        return null;
    }

    /**
     * Runs on the main thread after compression, so uploads start only once every path is ready.
     */
    @Override
    public void onPostExecute(Integer integer) {
        /** 发送图片到服务器.*/
        postImageList(newPath);
    }

    /**
     * 直接开始上传到阿里云
     */
    private void postImageList(final List<String> list) {
        // All uploads start together. The batch ends when every upload has finished: if any
        // failed, onFail reports the first failure; otherwise the collected models are saved.
        final int[] finished = {0};
        // Arrays hold counters that the anonymous callbacks can change; finished doubles as the
        // lock object for all three.
        final boolean[] failed = {false};
        final String[] firstError = {null};
        // With an empty photo list no upload starts, so neither onSuccess nor onFail of the
        // caller's callback is called.
        for (int i = 0; i < list.size(); i++) {
            helper.realAsyncUploadImage(list.get(i), new AliUploadHelper.AliUploadCallback() {
                @Override
                public void onFailed(String ex) {
                    // Only the first failure's message is kept; e.g. with 3 files where the 2nd
                    // and 3rd fail, onFail gets the 2nd's message.
                    synchronized (finished) {
                        if (!failed[0]) {
                            failed[0] = true;
                            firstError[0] = ex;
                        }
                        // Only the callback that brings the count to list.size() goes on to
                        // report, so the batch result is delivered once.
                        if (++finished[0] < list.size()) {
                            return;
                        }
                    }
                    // Runs outside the lock so the caller's code does not hold it; by this point
                    // no other upload callback can change the state.
                    if (mCallBack != null) {
                        mCallBack.onFail(firstError[0]);
                    }
                }

                @Override
                public void onSuccess(String fileUrl) {
                    synchronized (finished) {
                        /**新建保存实体数据类*/
                        savePPTFileModels.add(newSavePPtFileModel(fileUrl));
                        // URLs are added in the order uploads complete, which may differ from the
                        // order the photos were picked.
                        if (++finished[0] < list.size()) {
                            return;
                        }
                    }
                    // A batch that ends on a success but had an earlier failure still reports that
                    // failure and saves nothing.
                    if (failed[0]) {
                        if (mCallBack != null) {
                            mCallBack.onFail(firstError[0]);
                        }
                    } else {
                        savePPT(savePPTFileModels);
                    }
                }
            });
        }
    }

    /**
     * 保存ppt数据到服务器
     *
     * @param list ppt数据list
     */
    private void savePPT(List<SavePPTFileModel> list) {
        // The final step: on its success the caller's onSuccess runs, and on failure the server's
        // message goes to onFail.
        request.savePPTList(mTopicId, list, new CourseWareRequest.SavePptListCallback() {
            @Override
            public void onFailed(String msg) {
                if (mCallBack != null) {
                    mCallBack.onFail(msg);
                }
            }

            @Override
            public void onSuccess(BaseResultModel<String> model) {
                if (mCallBack != null) {
                    mCallBack.onSuccess();
                }
            }
        });
    }


    /**
     * 新建保存实体数据类
     *
     * @param fileUrl
     * @return
     */
    private SavePPTFileModel newSavePPtFileModel(String fileUrl) {
        // Every saved page carries the pptStatus given to the constructor.
        SavePPTFileModel model = new SavePPTFileModel();
        model.setStatus(this.mPptStatus);
        model.setUrl(fileUrl);
        return model;
    }

    public interface UploadPptCallBack {
        void onSuccess();

        void onFail(String msg);
    }


}
