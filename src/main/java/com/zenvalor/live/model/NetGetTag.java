package com.zenvalor.live.model;

/**
 * Reply of v1/user/getUserTag. The app only declares the call; no member is read.
 */
public class NetGetTag {
}
