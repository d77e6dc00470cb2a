/*
 * Request contract: add form parameters first, then execute against a URL with a target model
 * class.
 */
package com.zenvalor.live.manager.network;

public interface IHttpManager {

    void addParams(String key, String value);
    void execute(String uri, Class c, IHttpCallBack callBack);
}
