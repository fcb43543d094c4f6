/*
 * Merges several o delegates into one, sending each per-class call to the delegate that listed
 * that class in its g() set. The constructor walks the delegates in order. It fills a
 * class-to-delegate map and a name-to-class map, and fails when two different classes share one h
 * string. Per-class methods find their delegate through l. Meanwhile e merges every delegate's
 * map, and k holds only when all delegates agree.
 */
package io.realm.internal.t;

import io.realm.c0;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.c_2;
import io.realm.internal.n_2;
import io.realm.internal.o;
import io.realm.internal.p;
import io.realm.m_2;
import io.realm.w;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class a extends o {

    /**
     * Keyed by each class's h string and read only in the constructor, to catch two distinct
     * classes that share a name.
     */
    private final Map<String, Class<? extends c0>> b = new HashMap<String, Class<? extends c0>>();
    /**
     * Built once in the constructor and unmodifiable afterwards, so the key set returned by g
     * cannot be changed by callers.
     */
    private final Map<Class<? extends c0>, o> a;

    public a(o... delegates) {
        HashMap<Class<? extends c0>, o> models = new HashMap<>();
        // A null array leaves both maps empty: g is then empty, k returns true and every per-class
        // call throws in l.
        if (delegates != null) {
            for (o delegate : delegates) {
                Set<Class<? extends c0>> modelClasses = delegate.g();
                for (Class<? extends c0> clazz : modelClasses) {
                    String modelName = delegate.h(clazz);
                    Class<? extends c0> existingClass = b.get(modelName);
                    // The same class reached through two delegates passes this check and is stored
                    // again, so the later delegate wins. Two different classes A and B that both
                    // map to the name Dog would throw here.
                    if (existingClass != null && !existingClass.equals(clazz)) {
                        // Multiple model classes are not allowed to share the same internal Realm name.
                        throw new IllegalStateException(String.format("It is not allowed for two different model classes to share the same internal name in Realm. " +
                            "The classes %s and %s are being included from the modules '%s' and '%s' and they share " +
                            "the same internal name '%s'.", existingClass, clazz, models.get(existingClass), delegate, modelName));
                    }
                    models.put(clazz, delegate);
                    b.put(modelName, clazz);
                }
            }
        }
        this.a = Collections.unmodifiableMap(models);
    }

    private o l(Class<? extends c0> clazz) {
        // A class outside every delegate throws RealmException here instead of yielding null to
        // the caller.
        o mediator = a.get(clazz);
        if (mediator == null) {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return mediator;
    }

    @Override
    public <E extends c0> E b(w realm, E obj, boolean update, Map<c0, n_2> cache, Set<m_2> flags) {
        // The lookup key is obj's runtime class passed through Util.b, not the type parameter E.
        return l(Util.b(obj.getClass())).b(realm, obj, update, cache, flags);
    }

    @Override
    public c_2 c(Class<? extends c0> clazz, OsSchemaInfo schemaInfo) {
        return l(clazz).c(clazz, schemaInfo);
    }

    @Override
    public <E extends c0> E d(E realmObject, int maxDepth, Map<c0, n_2.a<c0>> cache) {
        return l(Util.b(realmObject.getClass())).d(realmObject, maxDepth, cache);
    }

    @Override
    public Map<Class<? extends c0>, OsObjectSchemaInfo> e() {
        Map<Class<? extends c0>, OsObjectSchemaInfo> result = new HashMap<>();
        for (o mediator : a.values()) {
            // Overlapping keys would be overwritten in the iteration order of a HashMap's values,
            // which is not fixed.
            result.putAll(mediator.e());
        }
        return result;
    }

    @Override
    public Set<Class<? extends c0>> g() {
        return a.keySet();
    }

    @Override
    protected String i(Class<? extends c0> clazz) {
        return l(clazz).h(clazz);
    }

    @Override
    public <E extends c0> E j(Class<E> clazz, Object baseRealm, p row,
                                                c_2 columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        return l(clazz).j(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public boolean k() {
        // Stops at the first delegate whose k is false; with no delegates the loop never runs and
        // the result is true.
        for (Map.Entry<Class<? extends c0>, o> entry : a.entrySet()) {
            if (!entry.getValue().k()) {
                return false;
            }
        }
        return true;
    }
}
