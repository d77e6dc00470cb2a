package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.comment.CommentBean;
import com.zenvalor.live.net.data.BaseParams;

import d.c_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 课程评论接口
 */

public interface ICommentApis {

    /**
     * Add and delete declare Object data. Only the list call below parses a typed model.
     */
    @POST("v1/comment/add")
    c_2<BaseGenericModel<Object>> sendComment(@Body BaseParams baseNetParams);

    /**
     * Each page of comments is parsed as CommentBean.
     */
    @POST("v1/comment/list")
    c_2<BaseGenericModel<CommentBean>> getTopicCommentList(@Body BaseParams baseNetParams);

    @POST("v1/comment/delete")
    c_2<BaseGenericModel<Object>> deleteTopicComment(@Body BaseParams baseNetParams);

}
