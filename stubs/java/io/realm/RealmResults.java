// Stand-in for Realm Java's io.realm.RealmResults (the runtime cannot load on a desktop JVM): the managed objects
// a query found (or, for a @LinkingObjects field, the objects linking to its owner, computed on each read), with
// the bulk setters and deleteAllFromRealm.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmStore store;
    private final Supplier<List<E>> rows;

    RealmResults(RealmStore store, Supplier<List<E>> rows) {
        this.store = store;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get().get(location);
    }

    @Override
    public int size() {
        return rows.get().size();
    }

    public boolean isLoaded() {
        return true;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, null, () -> new ArrayList<>(rows.get()));
    }

    public void setValue(String fieldName, Object value) {
        store.checkInTransaction();
        for (E row : new ArrayList<>(rows.get())) RealmQuery.write(row, fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        setValue(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        setValue(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        setValue(fieldName, value);
    }

    public void setObject(String fieldName, RealmModel value) {
        setValue(fieldName, value);
    }

    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        List<E> all = new ArrayList<>(rows.get());
        for (E row : all) store.deleteRow(row);
        return !all.isEmpty();
    }
}
