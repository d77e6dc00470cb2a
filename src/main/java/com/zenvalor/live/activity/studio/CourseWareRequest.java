/*
 * Wraps the courseware (PPT) endpoints of a topic: listing, saving, choosing, reordering and
 * deleting slides. Each call adds form parameters to the IHttpManager from HttpManager, executes
 * it against a UriConfig endpoint and reports back through one of the nested callback interfaces.
 * Only the list call keeps state between calls: the page number, the has-more flag and the
 * accumulated list. getPPTList updates them inside its response handlers, and callers read them
 * through the two getters once onSuccess fires. The other calls keep no state and pass on only
 * success or an error message.
 */
package com.zenvalor.live.activity.studio;

import com.google.gson.Gson;
import com.zenvalor.live.activity.studio.bean.DeletePPTModel;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.activity.studio.bean.PPTImageBean;
import com.zenvalor.live.activity.studio.bean.PPTSortModel;
import com.zenvalor.live.activity.studio.bean.SavePPTFileModel;
import com.zenvalor.live.activity.studio.bean.UpdatePPTChoseModel;
import com.zenvalor.live.bean.BaseResultModel;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;

import java.util.ArrayList;
import java.util.List;

public class CourseWareRequest {

    /**
     * Current list page; a refresh resets it to 1 and a load-more advances it before the request
     * is built.
     */
    private int pptPage = 1;
    private boolean pptPageHasMore = true;
    /**
     * Sent as pageSize on every list request. It is also the threshold for the has-more flag: a
     * reply with fewer files than this ends paging.
     */
    private int pptPageSize = 10000;
    /**
     * The getter hands out this same object, and getPPTList clears and appends to it in place, so
     * a caller holding the reference sees each update.
     */
    List<PPTDataModel> pptDataModelList = new ArrayList<>();

    public boolean isPPTPageHasMore() {
        return pptPageHasMore;
    }

    public List<PPTDataModel> getPptDataModelList() {
        return pptDataModelList;
    }


    /**
     * The page number changes before the request is sent. A failed load-more rolls it back in
     * onError, so the next load-more asks for the same page again.
     */
    public void getPPTList(String topicId, String status, final boolean isRefresh, final GetPptListCallback callback) {
        if (isRefresh) {
            pptPage = 1;
        } else {
            // Example: after a refresh the page is 1, so a load-more sends page 2; if that request
            // fails, onError steps it back to 1.
            pptPage++;
        }

        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("page", pptPage + "");
        httpManager.addParams("pageSize", pptPageSize + "");
        httpManager.addParams("status", status);
        httpManager.addParams("topicId", topicId);

        httpManager.execute(UriConfig.getPPTList, PPTImageBean.class, new IHttpCallBack() {
            @Override
            public void onError(int status, String message) {
                if (!isRefresh) {
                    // A refresh is not rolled back because it always sets the page to 1 regardless
                    // of the earlier value.
                    pptPage--;
                }
                callback.onFailed(message);
            }

            @Override
            public void onSuccess(final Object object, String rawResult) {
                PPTImageBean model = (PPTImageBean) object;
                // Example: a reply with 10000 files leaves has-more true; 9999 files, or an empty
                // page, sets it false.
                if (model.getData().getFiles().size() < pptPageSize) {
                    pptPageHasMore = false;
                } else {
                    pptPageHasMore = true;
                }

                if (isRefresh) {
                    // The list is cleared only on a successful refresh, so a failed refresh keeps
                    // the previous items.
                    pptDataModelList.clear();
                }
                pptDataModelList.addAll(model.getData().getFiles());
                callback.onSuccess();

            }
        });
    }

    public void savePPTList(String topicId, List<SavePPTFileModel> model, final SavePptListCallback callback) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        // The whole file list goes as one JSON string parameter built with Gson.
        httpManager.addParams("files", new Gson().toJson(model));
        httpManager.addParams("topicId", topicId);
        BaseResultModel<String> baseResultModel = new BaseResultModel<>();
        // The runtime class of a raw generic instance serves as the parse target, and the parsed
        // object is cast back to BaseResultModel<String> for the callback.
        httpManager.execute(UriConfig.savePPTList, baseResultModel.getClass(), new IHttpCallBack() {
            @Override
            public void onError(int status, String message) {
                callback.onFailed(message);
            }

            @Override
            public void onSuccess(Object object, String rawResult) {
                callback.onSuccess((BaseResultModel<String>) object);
            }
        });
    }

    /**
     * Sends a slide id with its new status. The reply is parsed as UpdatePPTChoseModel but not
     * passed on.
     */
    public void updatePPTChose(String id, String status, final UpdatePPTChoseCallback callback) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("id", id);
        httpManager.addParams("status", status);

        httpManager.execute(UriConfig.updatePPTChose, UpdatePPTChoseModel.class, new IHttpCallBack() {
            @Override
            public void onError(int status, String message) {
                callback.onFailed(message);
            }

            @Override
            public void onSuccess(final Object object, String rawResult) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Reuses the choose call's reply model and callback; the new order travels as a JSON list.
     */
    public void savePPTSort(String topicId, List<PPTSortModel> files, final UpdatePPTChoseCallback callback) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("topicId", topicId);
        httpManager.addParams("files", new Gson().toJson(files));

        httpManager.execute(UriConfig.updatePPTSort, UpdatePPTChoseModel.class, new IHttpCallBack() {
            @Override
            public void onError(int status, String message) {
                callback.onFailed(message);
            }

            @Override
            public void onSuccess(final Object object, String rawResult) {
                callback.onSuccess();
            }
        });
    }

    public void deletePPTItem(String id, final DeletePPTCallback callback) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("id", id);

        httpManager.execute(UriConfig.deletePPTItem, DeletePPTModel.class, new IHttpCallBack() {
            @Override
            public void onError(int status, String message) {
                callback.onFailed(message);
            }

            @Override
            public void onSuccess(final Object object, String rawResult) {
                callback.onSuccess();
            }
        });
    }

    /**
     * onSuccess carries no data; read the list and the has-more flag through the getters.
     */
    public interface GetPptListCallback {
        void onSuccess();

        void onFailed(String message);
    }

    public interface SavePptListCallback {
        void onSuccess(BaseResultModel<String> model);

        void onFailed(String message);
    }

    public interface UpdatePPTChoseCallback {
        void onSuccess();

        void onFailed(String message);
    }

    public interface DeletePPTCallback {
        void onSuccess();

        void onFailed(String message);
    }
}
