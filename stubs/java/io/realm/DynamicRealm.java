// Stand-in for Realm Java's io.realm.DynamicRealm (the runtime cannot load on a desktop JVM): a realm reached by
// class and field names (the internal, stored names), as a migration sees it; its schema can be changed.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class DynamicRealm extends BaseRealm {

    public interface Transaction {
        void execute(DynamicRealm realm);
    }

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(configuration, RealmStore.open(configuration, true));
    }

    public RealmSchema getSchema() {
        checkOpen();
        return new RealmSchema(store);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<DynamicRealmObject> where(String className) {
        checkOpen();
        RealmStore.Table table = table(className);
        return new RealmQuery<>(store, null, () -> new ArrayList<>((List<DynamicRealmObject>) (List<?>) table.rows));
    }

    public DynamicRealmObject createObject(String className) {
        checkOpen();
        store.checkInTransaction();
        RealmStore.Table table = table(className);
        DynamicRealmObject object = new DynamicRealmObject(store, className);
        table.props.forEach((name, prop) -> object.values.put(name, RealmObjectSchema.defaultValue(store, prop)));
        store.addRow(table, object);
        return object;
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        DynamicRealmObject object = createObject(className);
        table(className).props.forEach((name, prop) -> {
            if (prop.primaryKey) object.values.put(name, primaryKeyValue);
        });
        return object;
    }

    private RealmStore.Table table(String className) {
        RealmStore.Table table = store.tables.get(className);
        if (table == null || table.type != null) throw new IllegalArgumentException("Class does not exist in this Realm: " + className);
        return table;
    }
}
