package com.zenvalor.live.model.homepage;

/**
 * Reply of the "my labels" call. The app only declares the call; no member is read.
 */
public class NetMySelectModel {
}
