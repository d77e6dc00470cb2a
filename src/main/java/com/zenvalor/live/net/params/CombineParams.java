package com.zenvalor.live.net.params;

/**
 * One sub-request of /v1/combine: the API path and the data it would be posted with (a params
 * object, or a nested BaseParams). The reply maps each path to its own {state, data}.
 */
public class CombineParams {
    private String path;
    private Object params;

    public CombineParams(String path, Object params) {
        this.path = path;
        this.params = params;
    }
}
