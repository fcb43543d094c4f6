/*
 * Registers DBInfo as the only model class and routes each RealmProxyMediator request about it
 * (schema, table name, column info, new instance, copy, detached copy) to the matching static call
 * on i0. Each class-dispatch method compares the given class with DBInfo and throws the exception
 * from getMissingProxyClassException for any other class. The read-only set built at class load is
 * the only shared state.
 */
package io.realm;

import app.jalnenia.timeline.bean.DBInfo;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RealmModule
class DBModuleMediator extends RealmProxyMediator {
    /**
     * Holds DBInfo alone; wrapping it with unmodifiableSet lets getModelClasses return the same
     * instance without callers being able to change it.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        Set set = new HashSet(1);
        set.add(DBInfo.class);
        modelClasses = Collections.unmodifiableSet(set);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap(1);
        // One entry only, so the key set of this map matches modelClasses.
        map.put(DBInfo.class, i0.d());
        return map;
    }

    @Override
    public String b(Class<? extends RealmModel> clazz) {
        RealmProxyMediator.checkClass(clazz);
        // The returned name is a literal, so renaming the Java class leaves it unchanged unless
        // this string is edited too.
        if (clazz.equals(DBInfo.class)) {
            return "DBInfo";
        }
        throw RealmProxyMediator.getMissingProxyClassException(clazz);
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo osSchemaInfo) {
        RealmProxyMediator.checkClass(clazz);
        if (clazz.equals(DBInfo.class)) {
            return i0.a(osSchemaInfo);
        }
        throw RealmProxyMediator.getMissingProxyClassException(clazz);
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return modelClasses;
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object obj, Row row, ColumnInfo columnInfo,
            boolean acceptDefaultValue, List<String> list) {
        // The context is filled before the instance is built, and the finally block clears it on
        // both the return and the throw path.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        try {
            context.set((BaseRealm) obj, row, columnInfo, acceptDefaultValue, list);
            RealmProxyMediator.checkClass(clazz);
            if (clazz.equals(DBInfo.class)) {
                return (E) clazz.cast(new i0());
            }
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        } finally {
            context.clear();
        }
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E model, boolean update,
            Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        // An object implementing RealmObjectProxy has a runtime class that extends the model, so
        // its superclass is matched; a plain DBInfo is matched by its own class.
        Class cls = model instanceof RealmObjectProxy ? model.getClass().getSuperclass() : model.getClass();
        if (cls.equals(DBInfo.class)) {
            return (E) cls.cast(i0.b(realm, (i0.a) realm.t().a(DBInfo.class), (DBInfo) model, update, map, set));
        }
        throw RealmProxyMediator.getMissingProxyClassException(cls);
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E model, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        // Only the superclass is tested, so this matches only objects whose runtime class directly
        // extends DBInfo; the copy starts at depth 0 and is bounded by maxDepth.
        Class superclass = model.getClass().getSuperclass();
        if (superclass.equals(DBInfo.class)) {
            return (E) superclass.cast(i0.a((DBInfo) model, 0, maxDepth, map));
        }
        throw RealmProxyMediator.getMissingProxyClassException(superclass);
    }

    @Override
    public boolean transformerApplied() {
        return true;
    }
}
