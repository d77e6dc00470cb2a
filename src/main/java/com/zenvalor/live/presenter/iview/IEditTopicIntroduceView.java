/*
 * Declares four argument-less success callbacks: introduce, share notice, submit and statistics.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface IEditTopicIntroduceView extends IBaseView {
    void onSetIntroduceSuccess();
    void onSetShareNoticeSuccess();
    void onSubmitSuccess();
    void onSetStatisticsSuccess();
}
