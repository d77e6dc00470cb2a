/*
 * Sends the channel-list, member-list, move-in, move-out, charge-setting and delete requests
 * through HttpManager and reports each reply through a small callback interface. Each call takes
 * an IHttpManager from HttpManager.getIHttpManager, adds form params such as QLTOKEN, and calls
 * execute with a model class that the reply is parsed into before the success callback runs. The
 * channel-list and member-list calls share one page counter, indexPage, and one has-more flag, so
 * an instance should drive a single list; each list activity shown creates its own. The other
 * calls leave both values unchanged.
 */
package com.zenvalor.live.activity.channel;

import com.zenvalor.live.activity.channel.model.BaseTypeModel;
import com.zenvalor.live.model.channel.ChannelListBean;
import com.zenvalor.live.activity.channel.model.ChannelMemberDataModel;
import com.zenvalor.live.model.channel.ChannelMemberModel;
import com.zenvalor.live.activity.channel.model.ChannelParamsInfo;
import com.zenvalor.live.activity.channel.model.JTBChannelListInfo;
import com.zenvalor.live.model.channel.PostChannelModel;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.BaseModel;

import java.util.List;

public class ChannelListRequest {


    /**
     * Sent as the page size and also used as the threshold that decides mHasMore.
     */
    private int mPageSize = 10;
    /**
     * Recomputed on each successful list or member reply and read through hasMore().
     */
    private boolean mHasMore = false;
    /**
     * One-based page number, shared by both paged requests.
     */
    private int indexPage = 1;

    /**
     * Refresh resets to page 1 and each load-more adds one, e.g. a refresh then two load-mores
     * requests page 3. The page counter moves before the request, and a failed load-more moves it
     * back.
     */
    public void startChannelListRequest(ChannelParamsInfo channelParamsInfo, final boolean isLoadMore, final RequestChannelListResultCallback callback) {
        //判断更多还是新的
        if (isLoadMore)
            indexPage++;
        else
            indexPage = 1;


        IHttpManager ihttpManager = HttpManager.getIHttpManager();
        // QLTOKEN carries the account token that the caller supplies.
        ihttpManager.addParams("QLTOKEN", channelParamsInfo.getToken());
        ihttpManager.addParams("liveId", channelParamsInfo.getLiveId());

        ihttpManager.addParams("pageSize", String.valueOf(mPageSize));//分页大小
        ihttpManager.addParams("page", String.valueOf(indexPage));//页码

        ihttpManager.execute(UriConfig.channel_list, JTBChannelListInfo.class, new IHttpCallBack() {

            @Override
            public void onError(int errorNo, String err) {
                // Example: page 3 fails, the counter returns to 2, and the next load-more asks for
                // page 3 again.
                if (isLoadMore)
                    indexPage--;
                if (callback != null) {
                    // Only -402 is passed through as-is; every other error number reaches the
                    // caller as -105.
                    if (errorNo == -402){
                        callback.onResultFail(-402, err);
                    }else{
                        callback.onResultFail(-105, err);
                    }
                }
            }

            @Override
            public void onSuccess(Object response, String url) {

                JTBChannelListInfo mJTBChannelListInfo = (JTBChannelListInfo) response;


                List<ChannelListBean> channelListBeanList = mJTBChannelListInfo.getData();
                int getModelSize = channelListBeanList.size();
                //通过返回列表的大小判断是不是有更多
                if (getModelSize < mPageSize) {
                    mHasMore = false;
                } else {
                    mHasMore = true;

                }

                // The callback may be null here, and is then skipped.
                if (callback != null) {
                    callback.onResultSuccess(mJTBChannelListInfo);
                }
            }
        });
    }

    /**
     * Returns the flag from the latest successful reply of either paged request.
     */
    public boolean hasMore() {
        return mHasMore;
    }

    public interface RequestChannelListResultCallback {
        public abstract void onResultFail(int errorCode, String msg);

        public abstract void onResultSuccess(JTBChannelListInfo channelListModel);
    }

    /*加载成员列表的请求*/
    public void loadChannelMemberListRequest(String token, String channelId, final boolean isLoadMore, final RequestMemberResultCallback callback) {
        // Same page rules as startChannelListRequest and the same shared counter. Unlike there,
        // callback is called without a null check, so it must not be null.
        if (isLoadMore)
            indexPage++;
        else
            indexPage = 1;
        IHttpManager ihttpManager = HttpManager.getIHttpManager();
        ihttpManager.addParams("QLTOKEN", token);
        ihttpManager.addParams("channelId", channelId);

        ihttpManager.addParams("pageSize", String.valueOf(mPageSize));//分页大小
        ihttpManager.addParams("page", String.valueOf(indexPage));//页码

        ihttpManager.execute(UriConfig.member_list, ChannelMemberDataModel.class, new IHttpCallBack() {
            @Override
            public void onError(int errorNo, String err) {
                if (isLoadMore)
                    indexPage--;
                callback.onFailed(err);
            }

            @Override

            public void onSuccess(Object response, String url) {
                ChannelMemberDataModel lm = (ChannelMemberDataModel) response;
                // The members come from the nested data object; their count sets mHasMore with the
                // same rule as the channel list.
                List<ChannelMemberModel.InnerChannelMemberModel> data = lm.getData().getMembers();
                int getModelSize = data.size();
                //通过返回列表的大小判断是不是有更多
                if (getModelSize < mPageSize) {
                    mHasMore = false;
                } else {
                    mHasMore = true;

                }
                callback.onSuccess(lm);
            }
        });
    }


    /*获取列表数据的接口*/
    public interface RequestMemberResultCallback {
        public abstract void onFailed(String err);

        public abstract void onSuccess(ChannelMemberDataModel model);
    }

    /*转入频道*/
    public void moveInChannelRequest(String courseId, String channelId, String token, final MoveChannelResultCallback listener) {
        // The course id goes into the URL and only the token and channel id are sent. On failure
        // only the message reaches the listener.
        String requestUrl = UriConfig.getMoveToChannel(courseId);

        IHttpManager ihttpManager = HttpManager.getIHttpManager();
        ihttpManager.addParams("QLTOKEN", token);
        ihttpManager.addParams("channelId", channelId);

        ihttpManager.execute(requestUrl, PostChannelModel.class, new IHttpCallBack() {
            @Override
            public void onError(int errorNo, String err) {
                listener.onFailed(err);
            }

            @Override

            public void onSuccess(Object response, String url) {
                PostChannelModel model = (PostChannelModel) response;
                listener.onSuccess(model);
            }
        });
    }

    public interface MoveChannelResultCallback {
        public abstract void onFailed(String err);

        public abstract void onSuccess(PostChannelModel model);
    }

    public void moveOutChannelRequest(String courseId, String channelId, String token, final BaseTypeResultCallback listener) {
        // Same shape as moveInChannelRequest, except the reply is parsed into BaseTypeModel.
        String requestUrl = UriConfig.getMoveOutChannel(courseId);

        IHttpManager ihttpManager = HttpManager.getIHttpManager();
        ihttpManager.addParams("QLTOKEN", token);
        ihttpManager.addParams("channelId", channelId);

        ihttpManager.execute(requestUrl, BaseTypeModel.class, new IHttpCallBack() {
            @Override
            public void onError(int errorNo, String err) {
                listener.onFailed(err);
            }

            @Override

            public void onSuccess(Object response, String url) {
                BaseTypeModel model = (BaseTypeModel) response;
                listener.onSuccess(model);
            }
        });
    }

    /*免费或收费的设置*/
    public void freeOrBuySetting(String courseId, String type, String buyOrfree, final BaseTypeResultCallback listener) {
        // No token is sent. The type argument goes out as "status" and buyOrfree as "type".
        String freeOrBuy = UriConfig.getFree_or_charge(courseId);
        IHttpManager ihttpManager = HttpManager.getIHttpManager();
        ihttpManager.addParams("status", type);
        ihttpManager.addParams("type", buyOrfree);

        ihttpManager.execute(freeOrBuy, BaseTypeModel.class, new IHttpCallBack() {
            @Override
            public void onError(int errorNo, String err) {
                listener.onFailed(err);
            }

            @Override

            public void onSuccess(Object response, String url) {
                BaseTypeModel model = (BaseTypeModel) response;
                listener.onSuccess(model);
            }
        });
    }

    /**
     * Shared by moveOutChannelRequest and freeOrBuySetting.
     */
    public interface BaseTypeResultCallback {
        public abstract void onFailed(String err);

        public abstract void onSuccess(BaseTypeModel model);
    }

    //删除频道请求
    public void deleteChannelRequest(ChannelParamsInfo channelParamsInfo, final DeleteChannelResultCallback callback) {

        String deleteChannelUrl = UriConfig.delete_channel;
        // The channel id replaces the {channelId} placeholder in the path; String.replace throws
        // if that id is null.
        deleteChannelUrl = deleteChannelUrl.replace("{channelId}",channelParamsInfo.getChannelId());
        IHttpManager ihttpManager = HttpManager.getIHttpManager();
        ihttpManager.addParams("QLTOKEN", channelParamsInfo.getToken());

        // The current page size and page go along with the delete; the counter itself is not
        // changed.
        ihttpManager.addParams("pageSize", String.valueOf(mPageSize));//分页大小
        ihttpManager.addParams("page", String.valueOf(indexPage));//页码

        ihttpManager.execute(deleteChannelUrl, BaseModel.class, new IHttpCallBack() {

            @Override
            public void onError(int errorNo, String err) {
                if (callback != null) {
                    // Same error-number mapping as the channel-list request.
                    if (errorNo == -402){
                        callback.onResultFail(-402, err);
                    }else{
                        callback.onResultFail(-105, err);
                    }
                }
            }

            @Override
            public void onSuccess(Object response, String url) {

                BaseModel mJTBChannelListInfo = (BaseModel) response;
                if (callback != null) {
                    callback.onResultSuccess(mJTBChannelListInfo);
                }
            }
        });
    }


    public interface DeleteChannelResultCallback {
        public abstract void onResultFail(int errorCode, String msg);

        public abstract void onResultSuccess(BaseModel baseModel);
    }
}
