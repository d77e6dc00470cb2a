/*
 * Declares a single callback that delivers the id of a saved topic.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface ITopicMakeView extends IBaseView {
    void saveSuccessCallback(String topicId);
}
