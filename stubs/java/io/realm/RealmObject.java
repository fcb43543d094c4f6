// Stand-in for Realm Java's io.realm.RealmObject (the runtime cannot load on a desktop JVM): base of model classes;
// a managed object is the instance a RealmStore table holds.
package io.realm;

public abstract class RealmObject implements RealmModel {

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmStore.Table table = RealmStore.MANAGED.get(object);
        if (table == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        table.store.checkInTransaction();
        table.store.deleteRow(object);
    }
}
