// Stand-in for Realm Java's io.realm.RealmList (the runtime cannot load on a desktop JVM): a plain list while
// unmanaged; once a managed object holds it, elements added to it are copied into the realm (by primary key),
// and where()/deleteAllFromRealm() work on it.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    final List<E> items = new ArrayList<>();
    transient RealmStore owner;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        Collections.addAll(items, objects);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, adopt(element));
    }

    @Override
    public void add(int index, E element) {
        items.add(index, adopt(element));
        modCount++;
    }

    @Override
    public E remove(int index) {
        if (owner != null) owner.checkInTransaction();
        modCount++;
        return items.remove(index);
    }

    public boolean isManaged() {
        return owner != null;
    }

    public RealmQuery<E> where() {
        if (owner == null) throw new UnsupportedOperationException("This method is only available in managed mode.");
        return new RealmQuery<>(owner, null, () -> new ArrayList<>(items));
    }

    public boolean deleteAllFromRealm() {
        if (owner == null) throw new UnsupportedOperationException("This method is only available in managed mode.");
        owner.checkInTransaction();
        boolean any = !items.isEmpty();
        for (E element : new ArrayList<>(items)) owner.deleteRow(element);
        items.clear();
        modCount++;
        return any;
    }

    @SuppressWarnings("unchecked")
    private E adopt(E element) {
        if (owner == null) return element;
        owner.checkInTransaction();
        if (element == null) throw new IllegalArgumentException("RealmList does not accept null values.");
        return (E) owner.manage(element, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    void manage(RealmStore store, IdentityHashMap<Object, Object> done) {
        for (int i = 0; i < items.size(); i++) items.set(i, (E) store.manage(items.get(i), done));
        owner = store;
    }

    void unlink(Object row) {
        items.removeIf(e -> e == row);
    }

    void restore(List<E> saved) {
        items.clear();
        items.addAll(saved);
    }
}
