// Stand-in for Realm Java's io.realm.RealmObjectSchema (the runtime cannot load on a desktop JVM): one class of a
// realm during a migration; field changes apply to every stored row.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealmObjectSchema {
    private final RealmStore store;
    private final RealmStore.Table table;

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    RealmObjectSchema(RealmStore store, RealmStore.Table table) {
        this.store = store;
        this.table = table;
    }

    public String getClassName() {
        return table.name;
    }

    static Object defaultValue(RealmStore store, RealmStore.Prop prop) {
        if (prop.list) {
            RealmList<DynamicRealmObject> list = new RealmList<>();
            list.owner = store;
            return list;
        }
        if (prop.target != null || prop.nullable) return null;
        if (prop.type == boolean.class || prop.type == Boolean.class) return false;
        if (prop.type == String.class) return "";
        if (prop.type == byte[].class) return new byte[0];
        if (prop.type == java.util.Date.class) return new java.util.Date(0);
        return RealmStore.convert(0, prop.type);
    }

    private RealmObjectSchema addProp(String fieldName, RealmStore.Prop prop) {
        store.checkInTransaction();
        if (table.props.containsKey(fieldName)) throw new IllegalArgumentException("Field already exists in '" + table.name + "': " + fieldName);
        table.props.put(fieldName, prop);
        for (Object row : table.rows) ((DynamicRealmObject) row).values.put(fieldName, defaultValue(store, prop));
        return this;
    }

    private RealmStore.Prop prop(String fieldName) {
        RealmStore.Prop prop = table.props.get(fieldName);
        if (prop == null) throw new IllegalStateException("Field name doesn't exist on object '" + table.name + "': " + fieldName);
        return prop;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        List<FieldAttribute> attrs = Arrays.asList(attributes);
        boolean required = fieldType.isPrimitive() || attrs.contains(FieldAttribute.REQUIRED);
        RealmStore.Prop prop = new RealmStore.Prop(fieldType, null, false, !required);
        prop.primaryKey = attrs.contains(FieldAttribute.PRIMARY_KEY);
        return addProp(fieldName, prop);
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return addProp(fieldName, new RealmStore.Prop(null, objectSchema.table.name, false, true));
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return addProp(fieldName, new RealmStore.Prop(null, objectSchema.table.name, true, false));
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        RealmStore.Prop prop = prop(fieldName);
        if (prop.nullable == nullable) throw new IllegalStateException("Field is already " + (nullable ? "nullable" : "required") + ": " + fieldName);
        prop.nullable = nullable;
        if (!nullable) for (Object row : table.rows) ((DynamicRealmObject) row).values.putIfAbsent(fieldName, defaultValue(store, prop));
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        prop(fieldName).primaryKey = true;
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        store.checkInTransaction();
        prop(fieldName);
        table.props.remove(fieldName);
        for (Object row : table.rows) ((DynamicRealmObject) row).values.remove(fieldName);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        store.checkInTransaction();
        RealmStore.Prop prop = prop(currentFieldName);
        if (table.props.containsKey(newFieldName)) throw new IllegalArgumentException("Field already exists in '" + table.name + "': " + newFieldName);
        table.props.remove(currentFieldName);
        table.props.put(newFieldName, prop);
        for (Object row : table.rows) {
            DynamicRealmObject object = (DynamicRealmObject) row;
            object.values.put(newFieldName, object.values.remove(currentFieldName));
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Object row : new ArrayList<>(table.rows)) function.apply((DynamicRealmObject) row);
        return this;
    }
}
