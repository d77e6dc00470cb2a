/*
 * A class-level annotation kept at runtime so that reflection can read showTimestamp; it is false
 * when omitted.
 */
package com.zenvalor.live.model.topiclist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageElementLayoutRule {
    boolean showTimestamp() default false;
}
