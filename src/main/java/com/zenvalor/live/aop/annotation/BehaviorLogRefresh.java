package com.zenvalor.live.aop.annotation;

/**
 * 埋点
 */
public @interface BehaviorLogRefresh {

}
