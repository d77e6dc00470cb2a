package com.zenvalor.live.net.params;

import com.zenvalor.live.net.HttpParams;

/**
 * Request envelope posted as the JSON body of every call:
 * {"id","timestamp","sign","encrypt","etag","client":{...},"user":{"userId","sid"},"data":{...}}.
 * The common part comes from HttpParams, data is the call's own parameters.
 */
public class BaseParams<T> extends HttpParams {

    private T data;

    public BaseParams(T data) {
        this.data = data;
    }
}
