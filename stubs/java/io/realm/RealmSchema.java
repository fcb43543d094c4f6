// Stand-in for Realm Java's io.realm.RealmSchema (the runtime cannot load on a desktop JVM): the classes of a
// realm during a migration.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        RealmStore.Table table = store.tables.get(className);
        return table == null ? null : new RealmObjectSchema(store, table);
    }

    public RealmObjectSchema create(String className) {
        store.checkInTransaction();
        if (store.tables.containsKey(className)) throw new IllegalArgumentException("Class already exists: " + className);
        RealmStore.Table table = new RealmStore.Table(store, className, null);
        store.tables.put(className, table);
        return new RealmObjectSchema(store, table);
    }

    public void remove(String className) {
        store.checkInTransaction();
        RealmStore.Table table = store.tables.remove(className);
        if (table == null) throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        for (Object row : table.rows) RealmStore.MANAGED.remove(row);
    }
}
