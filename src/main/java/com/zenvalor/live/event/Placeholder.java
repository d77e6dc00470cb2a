package com.zenvalor.live.event;

/**
 * 占位对象
 */
public class Placeholder {
    // empty
}
