/*
 * Stand-in for io.realm.annotations.PrimaryKey of Realm Java 5.x (the real library needs a native
 * engine). The in-memory store reads it at run time to find and merge objects by key.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
