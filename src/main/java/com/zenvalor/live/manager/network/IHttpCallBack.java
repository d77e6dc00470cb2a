/*
 * Receives a request's result: either a parsed model with its raw JSON, or an error code and
 * message.
 */
package com.zenvalor.live.manager.network;

public interface IHttpCallBack {

    void onSuccess(Object object, String json);

    void onError(int statusCode, String msg);
}
