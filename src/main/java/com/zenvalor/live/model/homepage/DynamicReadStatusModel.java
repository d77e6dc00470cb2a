package com.zenvalor.live.model.homepage;

/**
 * Reply of the dynamic read-status call. The app only declares the call; no member is read.
 */
public class DynamicReadStatusModel {
}
