/*
 * Sends a form POST through OkHttpUtils, reads the JSON reply's statusCode field, and delivers the
 * outcome to the IHttpCallBack given to execute, by way of a Handler. Parameters accumulate in a
 * single PostFormBuilder that the constructor creates with a User-Agent header, so addParams must
 * be called on an instance before its execute. Status 200 is parsed into the supplied class with
 * Gson, 110 posts an openLogin event on EventBus, and any other status becomes an error carrying
 * the body's msg. Every outcome except 110 goes through sendErrorMessage or sendSuccessMessage,
 * which wrap it in a Message for the handler.
 */
package com.zenvalor.live.manager.network;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.utils.AndroidUtils;
import com.zenvalor.live.util.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class OkHttpManager implements IHttpManager {

    private static final int MESSAGE_TYPE_ERROR = 1;
    private static final int MESSAGE_TYPE_SUCCESS = 2;
    /**
     * Holds the callback from the latest execute call; the handler reads it when each message
     * arrives, and a null value drops the result.
     */
    private IHttpCallBack mCallBack;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this manager, and callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_TYPE_ERROR:
                    if (mCallBack != null) {
                        mCallBack.onError(msg.arg1, (String) msg.obj);
                    }
                    break;

                case MESSAGE_TYPE_SUCCESS:
                    // Only sendSuccessMessage posts MESSAGE_TYPE_SUCCESS, so obj here is always a
                    // SuccessMessage.
                    SuccessMessage successMessage = (SuccessMessage) msg.obj;
                    if (mCallBack != null) {
                        mCallBack.onSuccess(successMessage.object, successMessage.json);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Accumulates the header, parameters and URL; execute builds the request from whatever has
     * been added up to that point.
     */
    private PostFormBuilder mHttpPost;

    /**
     * Protected, so outside subclasses instances come from HttpManager.getIHttpManager in this
     * package.
     */
    protected OkHttpManager() {
        mHttpPost = OkHttpUtils.post();
        // For version 2.1 on model X this gives "CyraBex/2.1 (Android; X; Scale/2.00)".
        String agent ="CyraBex/"+ AndroidUtils.getAppVersionName(MyApplication.getInstance())+" (Android; "+ AndroidUtils.getDriverModel()+"; Scale/2.00)";
        mHttpPost.addHeader("User-Agent", agent);
    }

    @Override
    public void addParams(String key, String value) {
        // A pair with a null key or a null value is skipped silently rather than sent.
        if (key != null && value != null) {
            try {
                mHttpPost = mHttpPost.addParams(key, value);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void execute(String url, final Class c, final IHttpCallBack callBack) {
        mCallBack = callBack;
        try {
            // If setting the URL throws, the exception is only printed and the build below still
            // runs with the builder as it stood.
            mHttpPost = mHttpPost.url(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHttpPost.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any transport failure, such as an unreachable server, is reported as -402 with
                // the connection-failure message.
                sendErrorMessage(HttpStatusCode.STATUS_REQUEST_ERROR, "连接服务器失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // A null or empty body falls through to the -101 "data empty" error at the end.
                if (!StringUtils.isEmpty(response)) {
                    // status stays 0 when statusCode is empty, so such a body takes the
                    // generic error branch below.
                    int status = 0;
                    String statusCode = "";
                    try {
                        JSONObject resp = new JSONObject(response);
                        // getString throws when the key is missing, so a body without statusCode
                        // is reported as -100 and processing stops.
                        statusCode = resp.getString("statusCode");
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendErrorMessage(HttpStatusCode.STATUS_TRANSFORM_ERROR, "转换异常");
                        return;
                    }
                    if (!StringUtils.isEmpty(statusCode)) {
                        status = Integer.parseInt(statusCode);
                    }
                    if (HttpStatusCode.STATUS_SUCCESS == status) {
                        // With no target class the caller still gets success, with a null object
                        // and the raw JSON.
                        if (c != null) {
                            Gson gson = new Gson();
                            try {
                                // Gson maps the whole response body, not a nested field, onto the
                                // class; a mapping failure becomes -100.
                                Object object = gson.fromJson(response, c);
                                sendSuccessMessage(object, response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendErrorMessage(HttpStatusCode.STATUS_TRANSFORM_ERROR, "转换异常");
                            }
                        } else {
                            sendSuccessMessage(null, response);
                        }
                    } else if (HttpStatusCode.STATUS_TOKEN_LOST_ERROR == status) {
                        // For a lost token, neither onSuccess nor onError is called; the only
                        // signal is the event posted with the tag "openLogin".
                        EventBus.getDefault().post("", "openLogin");
                    } else {
                        // Every other status, including 403 and 0, ends here; for example
                        // {"statusCode":"403","msg":"denied"} gives onError(403, "denied"), and a
                        // body without msg gives -100.
                        try {
                            JSONObject resp = new JSONObject(response);
                            String message = resp.getString("msg");
                            sendErrorMessage(status, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendErrorMessage(HttpStatusCode.STATUS_TRANSFORM_ERROR, "转换异常");
                        }
                    }
                } else {
                    sendErrorMessage(HttpStatusCode.STATUS_JSON_EMPTY_ERROR, "数据为空");
                }
            }
        });
    }

    private void sendErrorMessage(int status, String message) {
        // Message.obtain takes a Message from the platform's shared pool instead of allocating a
        // new one.
        Message msg = Message.obtain();
        msg.what = MESSAGE_TYPE_ERROR;
        msg.arg1 = status;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    private void sendSuccessMessage(Object object, String json) {
        SuccessMessage successMessage = new SuccessMessage();
        successMessage.object = object;
        successMessage.json = json;
        Message msg = Message.obtain();
        msg.what = MESSAGE_TYPE_SUCCESS;
        msg.obj = successMessage;
        mHandler.sendMessage(msg);
    }

    /**
     * Carries the parsed object and the raw JSON together, because a Message has only one obj
     * slot.
     */
    private class SuccessMessage {
        Object object;
        String json;
    }
}
