package com.zenvalor.live.config;

import com.zenvalor.live.app.Constants;

/**
 * The OSS endpoint of the oldest version's uploads: the app's server ("scheme://host[:port]" of
 * Constants.baseHttp), whose object store the uploads go to.
 */
public class ParamsConfig {

    public static final String endpoint = Constants.baseHttp.substring(0, Constants.baseHttp.indexOf('/', "https://".length()));
}
