/*
 * Member-less marker annotation; without @Retention it gets class retention, so runtime reflection
 * cannot see it.
 */
package com.zenvalor.live.aop.annotation;

public @interface BehaviorPostLog {

}
