package com.zenvalor.live.event;

/**
 * 空
 */
public class EmptyStub {
    // empty
}
