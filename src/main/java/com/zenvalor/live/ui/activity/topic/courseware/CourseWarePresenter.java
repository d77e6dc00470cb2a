/*
 * Drives the course-file screen of a topic: each public method builds a parameter object, wraps it
 * in BaseParams, calls one endpoint on the Retrofit proxy made in the constructor, and passes the
 * result through RxUtil.handleResult before subscribing. Each subscription is registered with
 * addSubscribe, and every outcome goes to the view held by mViewRef as one success or one failure
 * callback of ICourseWareView. Recall and update share the updateCourseWareChose endpoint and
 * differ only by the "N" or "Y" flag they send. Delete is the only operation that shows the
 * server's own message, and only for an ApiException.
 */
package com.zenvalor.live.ui.activity.topic.courseware;

import com.orhanobut.logger.Logger;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.ppt.PptFileModel;
import com.zenvalor.live.model.topiclist.CourseWareModel;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ICourseWareApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CourseWareListParams;
import com.zenvalor.live.net.params.CourseWareParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

import rx.functions.Action1;

public class CourseWarePresenter extends BasePresenter<ICourseWareView> {
    /**
     * Retrofit proxy created once per presenter and shared by all six requests.
     */
    ICourseWareApis mCourseWareApis;
    /*当前页*/
    private int mCurrentPage = 1;
    /*每页显示的条目*/
    private int mPageSize = 1000;

    public CourseWarePresenter() {
        mCourseWareApis = BaseRetrofitClient.getInstance().create(ICourseWareApis.class);
    }

    /**
     * 获取课件列表
     */
    public void loadCourseWareList(String topicId, String phaseNum) {
        // Nothing in this class changes mCurrentPage or mPageSize, so every call asks for page 1
        // with up to 1000 entries.
        PageParams pageParams = new PageParams(mCurrentPage, mPageSize);
        CourseWareListParams courseWareListParams = new CourseWareListParams(topicId, phaseNum, pageParams);
        BaseParams<CourseWareListParams> baseParams = new BaseParams<>(courseWareListParams);

        // The explicit CourseWareModel type argument keeps the composed stream typed, so the
        // success branch can call getFiles() and pass that list straight to onSuccessCallback; a
        // failure shows a fixed message and then calls onErrorCallback.
        addSubscribe(mCourseWareApis.getCourseWareList(baseParams)
                .compose(RxUtil.<CourseWareModel>handleResult())
                .subscribe(new Action1<CourseWareModel>() {
                    @Override
                    public void call(CourseWareModel courseWareModel) {
                        mViewRef.get().onSuccessCallback(courseWareModel.getFiles());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mViewRef.get().showError("获取课件列表失败");
                        mViewRef.get().onErrorCallback();
                    }
                }));
    }

    /**
     * 保存课件排序
     */
    public void saveCourseWareSort(String topicId, List<PptFileModel> files) {
        // Same request shape as saveCourseWare, with topic id and file list and empty strings for
        // the last two arguments; only the endpoint and the callbacks differ.
        CourseWareParams courseWareParams = new CourseWareParams(topicId, files, "", "");
        BaseParams<CourseWareParams> baseParams = new BaseParams<>(courseWareParams);

        // Unlike saveCourseWare, a failure here is not logged; it only shows a fixed message and
        // calls onSaveSortFailedCallback.
        addSubscribe(mCourseWareApis.saveCourseWareSort(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().onSaveSortSuccessCallback();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mViewRef.get().showError("保存失败");
                        mViewRef.get().onSaveSortFailedCallback();
                    }
                }));
    }

    /**
     * 保存课件
     */
    public void saveCourseWare(String topicId, List<PptFileModel> files) {
        CourseWareParams courseWareParams = new CourseWareParams(topicId, files, "", "");
        BaseParams<CourseWareParams> baseParams = new BaseParams<>(courseWareParams);
        addSubscribe(mCourseWareApis.saveCourseWare(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().onSaveSuccessCallback();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mViewRef.get().showError("保存失败");
                        mViewRef.get().onSaveFailedCallback();
                        // Unlike a failed sort save, this path also passes the throwable's message
                        // to Logger.e.
                        Logger.e(throwable.getMessage());
                    }
                }));
    }

    /**
     * 撤回课件
     */
    public void recallCourseWare(final PPTDataModel model) {
        // Targets a single file by model id, with an empty topic id, a null file list and the flag
        // "N" as the last argument.
        CourseWareParams reCallParams = new CourseWareParams("", null, model.getId(), "N");
        BaseParams<CourseWareParams> baseParams = new BaseParams<>(reCallParams);
        addSubscribe(mCourseWareApis.updateCourseWareChose(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The local model gets status "N" only after the server accepts, so a
                        // failed recall leaves it unchanged; the view's callback takes no argument
                        // and must read the changed model from its own data.
                        model.setStatus("N");
                        mViewRef.get().onRecallSuccessCallback();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mViewRef.get().showError("撤回失败");
                        mViewRef.get().onRecallFailedCallback();
                    }
                }));
    }

    /*删除课件*/
    public void deleteCourseWare(final PPTDataModel model) {
        // Same shape as the recall request, but the last argument is an empty string instead of a
        // flag.
        CourseWareParams deleteCourseWareParams = new CourseWareParams("", null, model.getId(), "");
        BaseParams<CourseWareParams> baseParams = new BaseParams<>(deleteCourseWareParams);
        addSubscribe(mCourseWareApis.deleteCourseWare(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().onDeleteSuccessCallback(model);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An ApiException's message is shown to the user; any other error is only
                        // logged and shows nothing, but onDeleteFailedCallback runs in both cases.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            Logger.e(throwable.getMessage());
                        }
                        mViewRef.get().onDeleteFailedCallback();
                    }
                }));
    }

    //修改课件
    public void updateCourseWare(final PPTDataModel item) {
        // Hits the same endpoint as recallCourseWare but with "Y"; unlike recall, the model's
        // status is not set here and the item is handed to the view unchanged.
        CourseWareParams postCourseWareParams = new CourseWareParams("", null, item.getId(), "Y");
        BaseParams<CourseWareParams> baseParams = new BaseParams<>(postCourseWareParams);
        addSubscribe(mCourseWareApis.updateCourseWareChose(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().showUpdateSuccessCallback(item);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mViewRef.get().showError("修改失败");
                        mViewRef.get().showUpdateFailedCallback();
                    }
                }));
    }

}
