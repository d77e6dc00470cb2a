/*
 * Runtime-visible method annotation with a single required string value, read through reflection.
 */
package com.zenvalor.live.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)//在运行时可以获取
@Target(ElementType.METHOD)//作用到方法
public @interface BehaviorTrace {

    String value();
}
