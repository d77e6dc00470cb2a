// Stands in for org.kymjs.kjframe.http.HttpConfig of KJFrameForAndroid, which no Maven registry
// serves: the settings of a KJHttp (TIMEOUT: connect/read timeout in ms for the KJHttp made after).
package org.kymjs.kjframe.http;

public class HttpConfig {

    public static int TIMEOUT = 5000;

    /** Minutes an answer may be cached; KJHttp's posts are never cached. */
    public int cacheTime = 5;
}
