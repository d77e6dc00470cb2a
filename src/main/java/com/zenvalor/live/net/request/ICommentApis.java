/*
 * Adds, lists and deletes topic comments through three POST endpoints under v1/comment. Only the
 * list call parses its payload, into CommentBean; add and delete type theirs as Object.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.comment.CommentBean;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 课程评论接口
 */

public interface ICommentApis {

    @POST("v1/comment/add")
    Observable<BaseGenericModel<Object>> sendComment(@Body BaseParams baseNetParams);

    @POST("v1/comment/list")
    Observable<BaseGenericModel<CommentBean>> getTopicCommentList(@Body BaseParams baseNetParams);

    @POST("v1/comment/delete")
    Observable<BaseGenericModel<Object>> deleteTopicComment(@Body BaseParams baseNetParams);

}
