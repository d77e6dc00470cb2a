package com.zenvalor.live.app;

/**
 * Settings of the Aliyun services: the OSS endpoint uploads go to (the object store that serves
 * the app's images).
 */
public class ParamsConfig {

    public static String endpoint = Constants.imageHttp;
}
