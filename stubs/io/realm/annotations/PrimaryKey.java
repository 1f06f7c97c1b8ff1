// Stand-in for Realm's @PrimaryKey (io.realm.annotations): marks the field that insertOrUpdate and
// createObject match rows on in the in-memory Realm stand-in (see README).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Kept at run time, because the stand-in finds the key field by reflection. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
