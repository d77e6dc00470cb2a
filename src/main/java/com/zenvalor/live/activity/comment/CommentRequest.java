/*
 * Sends three comment HTTP requests: post a comment, delete a comment and fetch a page of
 * comments. Each method copies fields from a CommentParam into form parameters on an IHttpManager,
 * then calls execute with an endpoint from UriConfig and the class the response is parsed into.
 * Callbacks are optional, and results are forwarded only when a callback is non-null. Only the
 * list request keeps state. After each successful page it updates mHasMore from the page size, so
 * hasMore() reflects the latest successful list fetch and is false before any fetch succeeds.
 */
package com.zenvalor.live.activity.comment;

import com.zenvalor.live.activity.comment.bean.CommentBean;
import com.zenvalor.live.activity.comment.bean.CommentParam;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.util.StringUtils;

import java.util.List;

public class CommentRequest {

    /**
     * Sent as pageSize and compared with the returned count. With 10, a page of 10 sets mHasMore
     * true and a page of 7 sets it false. If exactly 10 comments remain, this reports true, and
     * the next fetch returns 0 and flips it to false.
     */
    private int mPageSize = 10;
    private boolean mHasMore = false;

    public void startSendCommentRequest(CommentParam commentParam, final RequestCommentSendResultCallback callback){
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", commentParam.getQLTOKEN());
        // Only the content is passed through StringUtils.utf8Encode; the other values are added as
        // CommentParam returns them.
        httpManager.addParams("content", StringUtils.utf8Encode(commentParam.getContent()));
        httpManager.addParams("isQuestion", commentParam.getIsQuestion());
        httpManager.addParams("topicId", commentParam.getTopicId());
        httpManager.addParams("type", commentParam.getType());
        httpManager.addParams("uniqueId", commentParam.getUniqueId());
        // The success data is cast to BaseModel because BaseModel.class is the type handed to
        // execute for parsing.
        httpManager.execute(UriConfig.commentSend, BaseModel.class, new IHttpCallBack() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onResultFail(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(Object data, String code) {
                if (callback != null) {
                    callback.onResultSuccess((BaseModel) data);
                }
            }
        });
    }

    public void startDeleteCommentRequest(CommentParam commentParam, final RequestCommentDeleteResultCallback callback){
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", commentParam.getQLTOKEN());
        httpManager.addParams("commentId", commentParam.getCommentId());
        httpManager.addParams("topicId", commentParam.getTopicId());
        httpManager.execute(UriConfig.commentDelete, BaseModel.class, new IHttpCallBack() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onResultFail(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(Object data, String code) {
                if (callback != null) {
                    callback.onResultSuccess((BaseModel) data);
                }
            }
        });
    }

    public void startGetCommentListRequest(CommentParam commentParam, final RequestGetCommentResultCallback callback){
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", commentParam.getQLTOKEN());
        // The direction is always "before", sent together with the time value from
        // getCurrentTime() below.
        httpManager.addParams("beforeOrAfter", "before");
        httpManager.addParams("liveId", commentParam.getLiveId());
        httpManager.addParams("topicId", commentParam.getTopicId());
        httpManager.addParams("pageSize", String.valueOf(mPageSize));
        httpManager.addParams("time", commentParam.getCurrentTime());
        httpManager.execute(UriConfig.commentList, CommentBean.class, new IHttpCallBack() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    // -402 is passed through, every other error is reported as -105
                    if (errorCode == -402) {
                        callback.onResultFail(-402, errorMessage);
                    }else{
                        callback.onResultFail(-105, errorMessage);
                    }
                }
            }

            @Override
            public void onSuccess(Object object, String json) {
                CommentBean commentBean = (CommentBean) object;
                List<CommentViewBean> commentList = commentBean.getLiveCommentViews();
                // mHasMore is updated before the callback check, so paging state advances even
                // when no callback was given.
                int size = commentList.size();
                if (size < mPageSize) {
                    mHasMore = false;
                } else {
                    mHasMore = true;
                }
                if (callback != null) {
                    callback.onResultSuccess(commentBean);
                }
            }
        });
    }

    public boolean hasMore(){
        return mHasMore;
    }


    /**
     * Through startGetCommentListRequest, onResultFail receives only -402 or -105.
     */
    public interface RequestGetCommentResultCallback{
        void onResultSuccess(CommentBean commentBean);
        void onResultFail(int errCode, String errMsg);
    }

    public interface RequestCommentSendResultCallback {
        void onResultSuccess(BaseModel result);
        void onResultFail(int errCode, String errMsg);
    }

    public interface RequestCommentDeleteResultCallback {
        void onResultSuccess(BaseModel result);
        void onResultFail(int errCode, String errMsg);
    }

}
