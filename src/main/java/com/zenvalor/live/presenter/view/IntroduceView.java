/*
 * Success callbacks for introduction, submit, statistics and share notice updates.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface IntroduceView extends IBaseView{

    void onSetIntroduceSuccess();

    void onSubmitSuccess();

    void onSetStatisticsSuccess();

    void onSetShareNoticeSuccess();

}
