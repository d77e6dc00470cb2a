/*
 * Method annotation kept at runtime that carries log metadata: a required type and value, plus
 * tagId, parentTagId and region, which default to empty strings.
 */
package com.zenvalor.live.aop.annotation;

import com.zenvalor.live.aop.internal.BehaviorLogType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)//在运行时可以获取
@Target(ElementType.METHOD)//作用到方法
public @interface BehaviorLogTrace {

    BehaviorLogType type();

    String tagId() default "";

    String parentTagId() default "";

    String region() default "";

    String value();
}
