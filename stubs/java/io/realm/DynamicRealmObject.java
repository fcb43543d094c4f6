// Stand-in for Realm Java's io.realm.DynamicRealmObject (the runtime cannot load on a desktop JVM): a row reached
// by its stored field names, as a migration sees it.
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicRealmObject extends RealmObject {
    final RealmStore store;
    final String className;
    final Map<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public String getType() {
        return className;
    }

    Object get(String fieldName) {
        if (!values.containsKey(fieldName)) throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        return values.get(fieldName);
    }

    void set(String fieldName, Object value) {
        store.checkInTransaction();
        RealmStore.Prop prop = store.tables.get(className).props.get(fieldName);
        if (prop == null) throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        if (value instanceof Number && prop.type != null) value = RealmStore.convert((Number) value, prop.type);
        values.put(fieldName, value);
    }

    public String getString(String fieldName) {
        return (String) get(fieldName);
    }

    public int getInt(String fieldName) {
        return ((Number) get(fieldName)).intValue();
    }

    public long getLong(String fieldName) {
        return ((Number) get(fieldName)).longValue();
    }

    public boolean getBoolean(String fieldName) {
        return (Boolean) get(fieldName);
    }

    public DynamicRealmObject getObject(String fieldName) {
        return (DynamicRealmObject) get(fieldName);
    }

    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        return (RealmList<DynamicRealmObject>) get(fieldName);
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        set(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setObject(String fieldName, DynamicRealmObject value) {
        set(fieldName, value);
    }

    Object snapshot() {
        Map<String, Object> copy = new LinkedHashMap<>(values);
        values.forEach((k, v) -> {
            if (v instanceof RealmList) copy.put(k + "\u0000", new ArrayList<>((RealmList<?>) v));
        });
        return copy;
    }

    @SuppressWarnings("unchecked")
    void restore(Object snapshot) {
        Map<String, Object> copy = (Map<String, Object>) snapshot;
        values.clear();
        copy.forEach((k, v) -> {
            if (!k.endsWith("\u0000")) values.put(k, v);
        });
        copy.forEach((k, v) -> {
            if (k.endsWith("\u0000")) ((RealmList<Object>) values.get(k.substring(0, k.length() - 1))).restore((List<Object>) v);
        });
    }

    void unlink(Object row) {
        values.replaceAll((k, v) -> v == row ? null : v);
        for (Object v : values.values()) if (v instanceof RealmList) ((RealmList<?>) v).unlink(row);
    }
}
