/*
 * Lists four log kinds as enum constants: error, pv, click and event.
 */
package com.zenvalor.live.aop.internal;

public enum BehaviorLogType {
    error,
    pv,
    click,
    event
}
