// Stand-in for Realm's RealmModel (io.realm): marker of model classes in the in-memory Realm
// stand-in (see README).
package io.realm;

public interface RealmModel {
}
