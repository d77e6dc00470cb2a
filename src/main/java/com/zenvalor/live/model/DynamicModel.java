package com.zenvalor.live.model;

/**
 * Reply of the dynamic center call. The app only declares the call; no member is read.
 */
public class DynamicModel {
}
