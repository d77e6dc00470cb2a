/*
 * Retrofit calls that add, list and delete topic comments. The add and delete calls decode their
 * data only as Object, so success is read from the BaseBean wrapper, and only the list call yields
 * a typed CommentBean. All three paths are relative to the base URL.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.comment.CommentBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ICommentApis {
    /**
     * 发送评论
     *
     * @return
     */
    @POST("v1/comment/add")
    Observable<BaseBean<Object>> sendComment(@Body BaseParams baseParams);

    /**
     * 话题评论列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/comment/list")
    Observable<BaseBean<CommentBean>> getTopicCommentList(@Body BaseParams baseParams);


    /**
     * 删除评论
     * @param baseParams
     * @return
     */
    @POST("v1/comment/delete")
    Observable<BaseBean<Object>> deleteTopicComment(@Body BaseParams baseParams);

}
