/*
 * Stand-in for io.realm.annotations.Index of Realm Java 5.x (the real library needs a native
 * engine). The in-memory store has no indexes; the annotation is kept for the model sources.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
