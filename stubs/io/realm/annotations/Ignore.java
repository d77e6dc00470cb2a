/*
 * Stand-in for io.realm.annotations.Ignore of Realm Java 5.x (the real library needs a native
 * engine). Fields with it are not stored (copyToRealm leaves them at their default).
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
