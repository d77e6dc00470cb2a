package com.zenvalor.live.model;

/**
 * Reply of v1/common/share-host. The app only declares the call; no member is read.
 */
public class ShareHostModel {
}
