// Stand-in for Realm Java's storage core (its native library cannot load on a desktop JVM): one in-memory store per
// realm file path (directory + name), kept for the life of the process. A table holds either model objects (the
// managed objects themselves) or DynamicRealmObjects (while a migration or a DynamicRealm works on it). Internal
// field names follow @RealmField, then @RealmClass(fieldNamingPolicy), else the Java name.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.annotations.RealmNamingPolicy;
import io.realm.exceptions.RealmMigrationNeededException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    static final Map<String, RealmStore> STORES = new HashMap<>();
    static final Map<Object, Table> MANAGED = Collections.synchronizedMap(new IdentityHashMap<>());
    private static final Map<Class<?>, List<FieldInfo>> FIELDS = new HashMap<>();

    static final int VALUE = 0, LINK = 1, LIST = 2, BACKLINK = 3;

    final String path;
    long version;
    int openCount;
    final Map<String, Table> tables = new LinkedHashMap<>();
    final ReentrantLock writeLock = new ReentrantLock();
    Set<Class<?>> schema = Collections.emptySet();        // the model classes of the configuration; empty = any
    private Map<Table, List<Object>> savedRows;
    private Map<Object, Object[]> savedValues;
    private Map<Table, Map<String, Prop>> savedProps;

    private RealmStore(String path, long version) {
        this.path = path;
        this.version = version;
    }

    static final class Table {
        final RealmStore store;
        String name;
        final Class<?> type;                                  // null for a dynamic table
        final LinkedHashMap<String, Prop> props = new LinkedHashMap<>();
        final List<Object> rows = Collections.synchronizedList(new ArrayList<>());   // read by other threads

        Table(RealmStore store, String name, Class<?> type) {
            this.store = store;
            this.name = name;
            this.type = type;
        }
    }

    static final class Prop {
        final Class<?> type;
        final String target;                                  // linked table for an object or list field
        final boolean list;
        boolean nullable, primaryKey;

        Prop(Class<?> type, String target, boolean list, boolean nullable) {
            this.type = type;
            this.target = target;
            this.list = list;
            this.nullable = nullable;
        }
    }

    static final class FieldInfo {
        final Field field;
        final String internal;
        final int kind;
        final Class<?> target;
        final boolean primaryKey;

        FieldInfo(Field field, String internal, int kind, Class<?> target) {
            this.field = field;
            this.internal = internal;
            this.kind = kind;
            this.target = target;
            this.primaryKey = field.isAnnotationPresent(PrimaryKey.class);
        }

        Object get(Object row) {
            try {
                return field.get(row);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object row, Object value) {
            try {
                Class<?> t = field.getType();
                if (t.isPrimitive() && value == null) return;
                if (value instanceof Number && t != value.getClass()) value = convert((Number) value, t);
                field.set(row, value);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new IllegalArgumentException("Field '" + field.getName() + "' of '" + field.getDeclaringClass().getSimpleName()
                        + "' cannot hold " + value, e);
            }
        }
    }

    static Object convert(Number n, Class<?> t) {
        if (t == int.class || t == Integer.class) return n.intValue();
        if (t == long.class || t == Long.class) return n.longValue();
        if (t == double.class || t == Double.class) return n.doubleValue();
        if (t == float.class || t == Float.class) return n.floatValue();
        if (t == short.class || t == Short.class) return n.shortValue();
        if (t == byte.class || t == Byte.class) return n.byteValue();
        return n;
    }

    // ---- stores

    static synchronized RealmStore open(RealmConfiguration config, boolean dynamic) {
        RealmStore store = STORES.get(config.getPath());
        if (store == null) {
            store = new RealmStore(config.getPath(), config.getSchemaVersion());
            STORES.put(config.getPath(), store);
            if (!dynamic) store.toTyped(config.classes);
        } else if (dynamic) {
            store.toDynamic();
        } else {
            if (store.version > config.getSchemaVersion()) {
                throw new IllegalArgumentException("Provided schema version " + config.getSchemaVersion()
                        + " is less than last set version " + store.version + ".");
            }
            if (store.version < config.getSchemaVersion()) {
                if (config.getMigration() == null) {
                    throw new RealmMigrationNeededException(config.getPath(), "Migration is required due to schema version "
                            + store.version + " -> " + config.getSchemaVersion());
                }
                store.toDynamic();
                DynamicRealm realm = new DynamicRealm(config, store);
                realm.beginTransaction();
                try {
                    config.getMigration().migrate(realm, store.version, config.getSchemaVersion());
                    store.version = config.getSchemaVersion();
                    realm.commitTransaction();
                } catch (RuntimeException e) {
                    realm.cancelTransaction();
                    throw e;
                }
            }
            store.toTyped(config.classes);
        }
        if (!dynamic) store.schema = config.classes;
        store.openCount++;
        return store;
    }

    static synchronized boolean delete(RealmConfiguration config) {
        RealmStore store = STORES.get(config.getPath());
        if (store == null) return false;
        if (store.openCount > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + config.getPath());
        }
        for (Table t : store.tables.values()) for (Object row : t.rows) MANAGED.remove(row);
        STORES.remove(config.getPath());
        return true;
    }

    static synchronized void writeCopy(RealmStore source, String path) {
        if (STORES.containsKey(path)) throw new IllegalStateException("The destination file already exists: " + path);
        RealmStore copy = new RealmStore(path, source.version);
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (Table t : source.tables.values()) {
            if (t.type != null) for (Object row : new ArrayList<>(t.rows)) copy.manage(row, done);
        }
        STORES.put(path, copy);
    }

    // ---- classes

    static String tableName(Class<?> c) {
        RealmClass rc = c.getAnnotation(RealmClass.class);
        if (rc != null && !rc.name().isEmpty()) return rc.name();
        if (rc != null && !rc.value().isEmpty()) return rc.value();
        return c.getSimpleName();
    }

    static synchronized List<FieldInfo> fields(Class<?> c) {
        List<FieldInfo> list = FIELDS.get(c);
        if (list != null) return list;
        list = new ArrayList<>();
        RealmClass rc = c.getAnnotation(RealmClass.class);
        boolean underscores = rc != null && rc.fieldNamingPolicy() == RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES;
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Ignore.class)) continue;
            f.setAccessible(true);
            RealmField rf = f.getAnnotation(RealmField.class);
            String internal = rf != null ? (rf.name().isEmpty() ? rf.value() : rf.name())
                    : underscores ? f.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase() : f.getName();
            int kind = VALUE;
            Class<?> target = null;
            if (f.isAnnotationPresent(LinkingObjects.class)) {
                kind = BACKLINK;
                target = elementType(f);
            } else if (RealmList.class.isAssignableFrom(f.getType())) {
                kind = LIST;
                target = elementType(f);
            } else if (RealmModel.class.isAssignableFrom(f.getType())) {
                kind = LINK;
                target = f.getType();
            }
            list.add(new FieldInfo(f, internal, kind, target));
        }
        FIELDS.put(c, list);
        return list;
    }

    private static Class<?> elementType(Field f) {
        return (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
    }

    static FieldInfo field(Class<?> c, String javaName) {
        for (FieldInfo fi : fields(c)) if (fi.field.getName().equals(javaName)) return fi;
        throw new IllegalArgumentException("Invalid query: field '" + javaName + "' not found in class '" + c.getSimpleName() + "'.");
    }

    static FieldInfo primaryKey(Class<?> c) {
        for (FieldInfo fi : fields(c)) if (fi.primaryKey) return fi;
        return null;
    }

    // ---- tables

    Table typedTable(Class<?> c, Set<Class<?>> schema) {
        if (!schema.isEmpty() && !schema.contains(c)) {
            throw new IllegalArgumentException(c.getSimpleName() + " is not part of the schema for this Realm.");
        }
        String name = tableName(c);
        Table t = tables.get(name);
        if (t != null && t.type == null) {
            toTyped(Collections.singleton(c));
            t = tables.get(name);
        }
        if (t == null || t.type != c) {
            t = new Table(this, name, c);
            tables.put(name, t);
        }
        return t;
    }

    Object findByPrimaryKey(Table table, FieldInfo pk, Object value) {
        for (Object row : table.rows) if (java.util.Objects.equals(pk.get(row), value)) return row;
        return null;
    }

    void addRow(Table table, Object row) {
        table.rows.add(row);
        MANAGED.put(row, table);
        if (table.type != null) attachBacklinks(row);
    }

    private void attachBacklinks(Object row) {
        for (FieldInfo fi : fields(row.getClass())) {
            if (fi.kind != BACKLINK) continue;
            String via = fi.field.getAnnotation(LinkingObjects.class).value();
            FieldInfo link = field(fi.target, via);
            Table source = tables.get(tableName(fi.target));
            fi.set(row, new RealmResults<>(this, () -> {
                List<Object> owners = new ArrayList<>();
                if (source != null) for (Object o : source.rows) {
                    Object v = link.get(o);
                    if (v == row || (v instanceof List && ((List<?>) v).stream().anyMatch(e -> e == row))) owners.add(o);
                }
                return owners;
            }));
        }
    }

    /** Removes a row, with every link and list entry that points at it. */
    void deleteRow(Object row) {
        Table table = MANAGED.remove(row);
        if (table == null) throw new IllegalStateException("Object is no longer managed by Realm. Has it been deleted?");
        table.rows.remove(indexOf(table.rows, row));
        for (Table t : tables.values()) {
            for (Object o : t.rows) {
                if (t.type == null) {
                    ((DynamicRealmObject) o).unlink(row);
                    continue;
                }
                for (FieldInfo fi : fields(t.type)) {
                    Object v = fi.kind == LINK || fi.kind == LIST ? fi.get(o) : null;
                    if (v == row) fi.set(o, null);
                    else if (fi.kind == LIST && v != null) ((RealmList<?>) v).unlink(row);
                }
            }
        }
    }

    static int indexOf(List<?> list, Object o) {
        for (int i = 0; i < list.size(); i++) if (list.get(i) == o) return i;
        return -1;
    }

    // ---- transactions (a write keeps a copy of every row's values to roll back to)

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        savedRows = new IdentityHashMap<>();
        savedValues = new IdentityHashMap<>();
        savedProps = new IdentityHashMap<>();
        for (Table t : tables.values()) {
            savedRows.put(t, new ArrayList<>(t.rows));
            savedProps.put(t, new LinkedHashMap<>(t.props));
            for (Object row : t.rows) {
                if (t.type == null) {
                    savedValues.put(row, new Object[]{((DynamicRealmObject) row).snapshot()});
                    continue;
                }
                List<FieldInfo> fs = fields(t.type);
                Object[] values = new Object[fs.size() * 2];
                for (int i = 0; i < fs.size(); i++) {
                    values[2 * i] = fs.get(i).get(row);
                    if (values[2 * i] instanceof RealmList) values[2 * i + 1] = new ArrayList<>((RealmList<?>) values[2 * i]);
                }
                savedValues.put(row, values);
            }
        }
    }

    void commit() {
        checkInTransaction();
        adoptLinks();
        savedRows = null;
        savedValues = null;
        savedProps = null;
        writeLock.unlock();
    }

    void cancel() {
        checkInTransaction();
        Map<String, Table> live = new LinkedHashMap<>();
        for (Map.Entry<Table, List<Object>> e : savedRows.entrySet()) {
            Table t = e.getKey();
            for (Object row : t.rows) MANAGED.remove(row);
            t.rows.clear();
            t.rows.addAll(e.getValue());
            for (Object row : t.rows) MANAGED.put(row, t);
            t.props.clear();
            t.props.putAll(savedProps.get(t));
            live.put(t.name, t);
        }
        tables.clear();
        tables.putAll(live);
        for (Map.Entry<Object, Object[]> e : savedValues.entrySet()) {
            Object row = e.getKey();
            Object[] values = e.getValue();
            if (row instanceof DynamicRealmObject) {
                ((DynamicRealmObject) row).restore(values[0]);
                continue;
            }
            List<FieldInfo> fs = fields(row.getClass());
            for (int i = 0; i < fs.size(); i++) {
                fs.get(i).set(row, values[2 * i]);
                if (values[2 * i + 1] != null) ((RealmList<Object>) values[2 * i]).restore((List<Object>) values[2 * i + 1]);
            }
        }
        savedRows = null;
        savedValues = null;
        savedProps = null;
        writeLock.unlock();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Objects or lists set on managed objects by plain field writes become managed when the write commits. */
    private void adoptLinks() {
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (Table t : new ArrayList<>(tables.values())) {
            if (t.type == null) continue;
            for (Object row : new ArrayList<>(t.rows)) {
                for (FieldInfo fi : fields(t.type)) {
                    if (fi.kind == LINK) {
                        Object v = fi.get(row);
                        if (v != null && MANAGED.get(v) == null) fi.set(row, manage(v, done));
                    } else if (fi.kind == LIST) {
                        RealmList<Object> list = (RealmList<Object>) fi.get(row);
                        if (list == null) fi.set(row, list = new RealmList<>());
                        list.manage(this, done);
                    }
                }
            }
        }
    }

    // ---- typed <-> dynamic

    /** Turns every typed table into a dynamic one with the schema of its class. */
    void toDynamic() {
        IdentityHashMap<Object, DynamicRealmObject> map = new IdentityHashMap<>();
        List<Table> typed = new ArrayList<>();
        for (Table t : tables.values()) {
            if (t.type == null) continue;
            typed.add(t);
            for (Object row : t.rows) map.put(row, new DynamicRealmObject(this, t.name));
        }
        for (Table t : typed) {
            Table d = new Table(this, t.name, null);
            for (FieldInfo fi : fields(t.type)) {
                if (fi.kind == BACKLINK) continue;
                Class<?> ft = fi.field.getType();
                Prop p = new Prop(fi.kind == VALUE ? ft : fi.target, fi.kind == VALUE ? null : tableName(fi.target),
                        fi.kind == LIST, fi.kind == LINK || (!ft.isPrimitive() && ft != String.class));
                p.primaryKey = fi.primaryKey;
                d.props.put(fi.internal, p);
            }
            for (Object row : t.rows) {
                DynamicRealmObject o = map.get(row);
                for (FieldInfo fi : fields(t.type)) {
                    Object v = fi.get(row);
                    if (fi.kind == LINK) v = map.get(v);
                    else if (fi.kind == LIST) {
                        RealmList<DynamicRealmObject> l = new RealmList<>();
                        l.owner = this;
                        if (v != null) for (Object e : (List<?>) v) l.items.add(map.get(e));
                        v = l;
                    } else if (fi.kind == BACKLINK) continue;
                    o.values.put(fi.internal, v);
                }
                MANAGED.remove(row);
                addRow(d, o);
            }
            tables.put(d.name, d);
        }
    }

    /** Turns the dynamic tables of the given classes into typed ones (new tables for classes not in the store). */
    void toTyped(Set<Class<?>> classes) {
        IdentityHashMap<Object, Object> map = new IdentityHashMap<>();
        List<Table[]> pairs = new ArrayList<>();
        for (Class<?> c : classes) {
            Table d = tables.get(tableName(c));
            if (d != null && d.type == c) continue;
            Table t = new Table(this, tableName(c), c);
            if (d != null) {
                for (Object row : d.rows) {
                    MANAGED.remove(row);
                    map.put(row, newInstance(c));
                }
                pairs.add(new Table[]{d, t});
            }
            tables.put(t.name, t);
        }
        for (Table[] pair : pairs) {
            for (Object row : pair[0].rows) {
                DynamicRealmObject o = (DynamicRealmObject) row;
                Object obj = map.get(o);
                for (FieldInfo fi : fields(pair[1].type)) {
                    if (fi.kind == BACKLINK || !o.values.containsKey(fi.internal)) continue;
                    Object v = o.values.get(fi.internal);
                    Class<?> ft = fi.field.getType();
                    if (fi.kind == LINK) v = map.get(v);
                    else if (fi.kind == LIST) {
                        RealmList<Object> l = new RealmList<>();
                        if (v != null) for (Object e : (List<?>) v) l.items.add(map.get(e));
                        v = l;
                    } else if (v != null && !(v instanceof Number && (ft.isPrimitive() ? ft != boolean.class && ft != char.class
                            : Number.class.isAssignableFrom(ft))) && !ft.isInstance(v) && !(ft == boolean.class && v instanceof Boolean)) {
                        throw new RealmMigrationNeededException(path, "Property '" + pair[1].name + "." + fi.internal + "' has type '"
                                + v.getClass().getSimpleName() + "' in the file and '" + ft.getSimpleName() + "' in the class.");
                    }
                    fi.set(obj, v);
                }
            }
        }
        for (Table[] pair : pairs) for (Object row : pair[0].rows) addRow(pair[1], map.get(row));
        for (Table t : tables.values()) if (t.type != null) for (Object row : t.rows) {
            attachBacklinks(row);
            for (FieldInfo fi : fields(t.type)) if (fi.kind == LIST && fi.get(row) != null) ((RealmList<?>) fi.get(row)).owner = this;
        }
    }

    // ---- copies in and out

    /** The managed object for obj: obj itself if managed here, else a new row (or the row with obj's primary key) given obj's values. */
    Object manage(Object obj, IdentityHashMap<Object, Object> done) {
        if (obj == null) return null;
        Table owner = MANAGED.get(obj);
        if (owner != null && owner.store == this) return obj;
        Object copy = done.get(obj);
        if (copy != null) return copy;
        Class<?> c = obj.getClass();
        Table table = typedTable(c, schema);
        FieldInfo pk = primaryKey(c);
        Object target = pk == null ? null : findByPrimaryKey(table, pk, pk.get(obj));
        boolean isNew = target == null;
        if (isNew) target = newInstance(c);
        done.put(obj, target);
        for (FieldInfo fi : fields(c)) {
            if (fi.kind == BACKLINK) continue;
            Object v = fi.get(obj);
            if (fi.kind == LINK) v = manage(v, done);
            else if (fi.kind == LIST) {
                List<Object> elements = v == null ? new ArrayList<>() : new ArrayList<>((List<?>) v);
                RealmList<Object> list = isNew ? null : (RealmList<Object>) fi.get(target);
                if (list == null) list = new RealmList<>();
                list.items.clear();
                for (Object e : elements) list.items.add(manage(e, done));
                list.owner = this;
                v = list;
            }
            fi.set(target, v);
        }
        if (isNew) addRow(table, target);
        return target;
    }

    /** A detached deep copy of a managed object (backlinks are left out). */
    static Object copy(Object row, IdentityHashMap<Object, Object> done) {
        if (row == null) return null;
        Object copy = done.get(row);
        if (copy != null) return copy;
        copy = newInstance(row.getClass());
        done.put(row, copy);
        for (FieldInfo fi : fields(row.getClass())) {
            if (fi.kind == BACKLINK) continue;
            Object v = fi.get(row);
            if (fi.kind == LINK) v = copy(v, done);
            else if (fi.kind == LIST && v != null) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (List<?>) v) list.items.add(copy(e, done));
                v = list;
            }
            fi.set(copy, v);
        }
        return copy;
    }

    static Object newInstance(Class<?> c) {
        try {
            java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + c.getName(), e);
        }
    }
}
