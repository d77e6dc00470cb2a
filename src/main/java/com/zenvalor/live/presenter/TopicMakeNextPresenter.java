/*
 * Presenter with an unbound view type that only creates an ITopicApis service and sends no
 * requests.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;

/**
 * 课程创建界面
 */

public class TopicMakeNextPresenter extends BasePresenter<Object> {
    ITopicApis topicApis = BaseRetrofitClient.getInstance().create( ITopicApis.class );


}
