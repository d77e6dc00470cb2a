// Stands in for com.github.lzyzsd.jsbridge.Message of JsBridge (lzyzsd), which no Maven registry
// serves: one message between the page and BridgeWebView, carried as JSON. A call names a handler
// and may carry a callbackId; the answer to it carries that id as responseId.
package com.github.lzyzsd.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Message {

    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(CALLBACK_ID, callbackId);
            json.putOpt(RESPONSE_ID, responseId);
            json.putOpt(RESPONSE_DATA, responseData);
            json.putOpt(DATA, data);
            json.putOpt(HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            // only string values are put
        }
        return json.toString();
    }

    static Message fromJson(JSONObject json) {
        Message message = new Message();
        message.callbackId = optString(json, CALLBACK_ID);
        message.responseId = optString(json, RESPONSE_ID);
        message.responseData = optString(json, RESPONSE_DATA);
        message.data = optString(json, DATA);
        message.handlerName = optString(json, HANDLER_NAME);
        return message;
    }

    /** The messages of a JSON array as the page sends its queue; an unreadable queue gives none. */
    public static List<Message> toArrayList(String jsonArray) {
        List<Message> messages = new ArrayList<>();
        if (jsonArray == null || jsonArray.isEmpty()) {
            return messages;
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    messages.add(fromJson(item));
                }
            }
        } catch (JSONException e) {
            // not a message queue
        }
        return messages;
    }

    /** A value that is not a string (an object the page passed as data) is kept as its JSON text. */
    private static String optString(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        Object value = json.opt(key);
        return value instanceof String ? (String) value : String.valueOf(value);
    }
}
