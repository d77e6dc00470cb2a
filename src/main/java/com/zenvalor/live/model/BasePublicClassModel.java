package com.zenvalor.live.model;

/**
 * Reply wrapper of the free-class list (ReginModel.freeListen, IHomePageApis.getPublicClass). The
 * app only passes it on; no member is read.
 */
public class BasePublicClassModel<T> {
}
