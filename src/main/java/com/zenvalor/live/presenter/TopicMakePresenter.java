/*
 * Creates or saves topics through the dealTopic endpoint. Every create helper funnels into
 * saveTopic, passing null for the fields its topic type does not use. On success the view gets the
 * returned topic id, and "create_topic_success" is posted on the default EventBus, which
 * TopicListFragmentPresenter answers with a list reload. Errors show the API message, or are
 * logged and shown with a fixed save-failed message.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.CreateTopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.UpdateTopicParams;
import com.zenvalor.live.presenter.view.SaveView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程创建界面
 */

public class TopicMakePresenter extends BasePresenter<SaveView> {
    ITopicApis topicApis = BaseRetrofitClient.getInstance().create( ITopicApis.class );

    /**
     * 保存话题
     */
    public void saveTopic(String liveId, String type, String topic, String topicId, String startTime, String channelId, String style, String password, String money, String isNeedAuth) {

        // Every argument is copied into the params as given, including nulls from the create
        // helpers.
        UpdateTopicParams params = new UpdateTopicParams();
        params.setLiveId( liveId );
        params.setType( type );
        params.setTopic( topic );
        params.setTopicId( topicId );
        params.setStartTime( startTime );
        params.setChannelId( channelId );
        params.setStyle( style );
        params.setPassword( password );
        params.setMoney( money );
        params.setIsNeedAuth(isNeedAuth  );
        BaseParams<UpdateTopicParams> baseParams = new BaseParams<UpdateTopicParams>( params );

        addSubscribe( topicApis.dealTopic( baseParams ).compose( RxUtil.handleResult() ).subscribe( new rx.functions.Action1<CreateTopicModel>() {
            @Override
            public void call(CreateTopicModel model) {
                handleSaveTopic( model );
            }

            private void handleSaveTopic(CreateTopicModel model) {
                // The view is notified before the event is posted, so listeners that reload run
                // after the save callback.
                mViewRef.get().saveSuccessCallback( model.getId() );

                EventBus.getDefault().post( "create_topic_success" );
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleSaveTopicError( throwable );
            }

            private void handleSaveTopicError(Throwable throwable) {
                // ApiException text is shown directly. Other errors are logged and shown with a
                // fixed save-failed message.
                if (throwable instanceof ApiException) {
                    mViewRef.get().showError( throwable.getMessage() );
                } else {
                    LogUtil.e( "", throwable.getMessage() );
                    mViewRef.get().showError( "保存话题失败" );
                }
            }
        } ) );

    }

    /**
     * 创建收费课程
     */
    public void createChargeTopic(String topic,
                                  String startTime,
                                  String style,
                                  String liveId,
                                  String channelId,
                                  String money
    ) {
        // The type is fixed to "charge", and the topic id, password and auth flag go in as null.
        saveTopic( liveId, "charge", topic, null, startTime, channelId, style, null, money, null );
    }

    /**
     * 创建公开课程
     *
     * @param topic
     * @param startTime
     * @param style
     * @param liveId
     * @param channelId
     * @param iaNeedAuth
     */

    private void createPublicTopic(String topic, String startTime, String style, String liveId, String channelId, String iaNeedAuth, String type) {

        // The last value received by this method lands in the isNeedAuth field. The money and
        // password fields are null.
        saveTopic( liveId, type, topic, null, startTime, channelId, style, null, null, iaNeedAuth );

    }

    private void createPaidTopic(String topic, String startTime, String style, String liveId, String channelId, String money, String type) {
        // The money value is forwarded, and the topic id, password and auth flag are null.
        saveTopic( liveId, type, topic, null, startTime, channelId, style, null, money, null );
    }

    private void createEncryptedTopic(String topic, String startTime, String style, String liveId, String channelId, String password, String type) {
        // The password value is forwarded, and the topic id, money and auth flag are null.
        saveTopic( liveId, type, topic, null, startTime, channelId, style, password, null, null );
    }

    /**
     * The money argument carries the type-specific value. For "public" it becomes isNeedAuth, for
     * "encrypt" it becomes the password, and for "charge" it is the amount. Example: type
     * "encrypt" with money "1234" saves the password as "1234". Any other type sends no request.
     */
    public void createTopicByStyle(String topic, String startTime, String style, String liveId, String channelId, String money, String type) {
        switch (type) {
            case "public":
                createPublicTopic( topic, startTime, style, liveId, channelId, money, type );
                break;
            case "encrypt":
                createEncryptedTopic( topic, startTime, style, liveId, channelId, money, type );
                break;
            case "charge":
                createPaidTopic( topic, startTime, style, liveId, channelId, money, type );
                break;
        }
    }
}
