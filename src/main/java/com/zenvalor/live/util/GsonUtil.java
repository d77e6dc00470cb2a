/*
 * Wraps one shared Gson instance, created lazily through getInstance, for converting between
 * objects and JSON; createObj instead uses org.json to flatten a JSON object into a string map.
 */
package com.zenvalor.live.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson 工具类
 */
public class GsonUtil {

    private static GsonUtil mInstance;
    private Gson mGson = new Gson();

    public static GsonUtil getInstance(){
        if(mInstance == null){
            synchronized (GsonUtil.class){
                if(mInstance == null){
                    mInstance = new GsonUtil();
                }
            }
        }

        return mInstance;
    }

    public static Gson getGson(){
        return GsonUtil.getInstance().mGson;
    }

    /**
     * 将对象转换为json字符串
     * @param obj
     * @return
     */
    public String toJson(Object obj){
        if(obj == null)
            return mGson.toJson(JsonNull.INSTANCE);

        return mGson.toJson(obj);
    }

    /**
     * 解析数据, 可解析单级、多级json数据数据
     * @param json
     * @param c
     * @param <T>
     * @return
     */
    public <T> T fromJson(String json, Class<T> c){

        return mGson.fromJson(json, c);
    }

    public <T> T fromJson(String json,Type type,T defaultValue){
        // Gson returns null for a null or empty string, so such input yields defaultValue;
        // malformed JSON still throws JsonSyntaxException.
        T t=mGson.fromJson(json,type);
        if(t!=null)
            return t;
        return defaultValue;
    }
    public <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        T t=mGson.fromJson(json,type);
        return t;
    }

    /**
     * 解析多级(及单级)json数据
     * @param json
     * @param type
     * @param <T>
     * @return 返回列表数据*/
    public <T> List<T> fromJsonArray(String json, Type type){

        // The result is cast unchecked to List, so type must describe a list; otherwise a
        // ClassCastException appears where the caller uses it.
        return mGson.fromJson(json, type);
    }

    public static HashMap<String, String> createObj(String jsonStr) {
        String key = null;
        String value = null;
        HashMap<String, String> maps = new HashMap<>();
        if(TextUtils.isEmpty(jsonStr)){
            return new HashMap<>();
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            Iterator it = json.keys();

            while (it.hasNext()) {
                key = it.next().toString();
                // getString turns every top-level value into text: numbers as digits, nested
                // objects and arrays as their JSON text; JSON null comes back as "null" and is
                // stored as an empty string.
                value = json.getString(key);
                if(value == null || value.equals("null")){
                    value = "";
                }
                maps.put(key, value);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            // Any parse error gives a fresh empty map rather than the entries read so far.
            return new HashMap<>();
        }

        return maps;
    }
}
