/*
 * Callbacks CourseWarePresenter calls, one success and one failure method per operation; only the
 * list load and the delete and update successes carry data, the rest signal the outcome alone.
 */
package com.zenvalor.live.ui.activity.topic.courseware;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.topiclist.PPTDataModel;

import java.util.List;

public interface ICourseWareView extends IBaseView {
    void onSuccessCallback(List<PPTDataModel> files);

    void onErrorCallback();

    void onSaveSortSuccessCallback();

    void onSaveSortFailedCallback();

    void onSaveSuccessCallback();

    void onSaveFailedCallback();

    void onRecallSuccessCallback();

    void onRecallFailedCallback();

    void onDeleteSuccessCallback(PPTDataModel model);

    void onDeleteFailedCallback();

    void showUpdateSuccessCallback(PPTDataModel item);

    void showUpdateFailedCallback();
}
