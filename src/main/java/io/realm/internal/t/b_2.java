/*
 * Wraps one o delegate and exposes only the classes that appear both in the delegate's g() set and
 * in the given collection. Every per-class method first checks membership through l and then
 * forwards its arguments unchanged to the delegate. e filters the delegate's map down to that same
 * set. For example, a delegate holding A, B and C with an allowed list of B and D leaves only B.
 */
package io.realm.internal.t;

import io.realm.c0;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.c_2;
import io.realm.internal.n_2;
import io.realm.internal.o;
import io.realm.internal.p;
import io.realm.m_2;
import io.realm.w;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class b_2 extends o {

    private final o a;
    private final Set<Class<? extends c0>> b;

    public b_2(o delegate, Collection<Class<? extends c0>> allowedModelClasses) {
        this.a = delegate;
        Set<Class<? extends c0>> s = new HashSet<>();
        // With a null delegate the set stays empty, so each per-class call throws in l before it
        // can reach a.
        if (delegate != null) {
            Set<Class<? extends c0>> existingClasses = delegate.g();
            for (Class<? extends c0> clazz : allowedModelClasses) {
                // Allowed classes that the delegate does not know are dropped without any error.
                if (existingClasses.contains(clazz)) {
                    s.add(clazz);
                }
            }
        }
        this.b = Collections.unmodifiableSet(s);
    }

    private void l(Class<? extends c0> clazz) {
        // Unlike class a, which throws RealmException for an unknown class, this wrapper raises
        // IllegalArgumentException.
        if (!b.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public <E extends c0> E b(w realm, E obj, boolean update, Map<c0, n_2> cache, Set<m_2> flags) {
        l(Util.b(obj.getClass()));
        return a.b(realm, obj, update, cache, flags);
    }

    @Override
    public c_2 c(Class<? extends c0> clazz, OsSchemaInfo schemaInfo) {
        l(clazz);
        return a.c(clazz, schemaInfo);
    }

    @Override
    public <E extends c0> E d(E obj, int maxDepth, Map<c0, n_2.a<c0>> cache) {
        l(Util.b(obj.getClass()));
        return a.d(obj, maxDepth, cache);
    }

    @Override
    public Map<Class<? extends c0>, OsObjectSchemaInfo> e() {
        Map<Class<? extends c0>, OsObjectSchemaInfo> result = new HashMap<>();
        Map<Class<? extends c0>, OsObjectSchemaInfo> delegateMaps = a.e();
        for (Map.Entry<Class<? extends c0>, OsObjectSchemaInfo> entry : delegateMaps.entrySet()) {
            // Keeps only entries whose class survived the constructor's intersection, so e and g
            // agree on the same classes.
            if (b.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    @Override
    public Set<Class<? extends c0>> g() {
        return b;
    }

    @Override
    protected String i(Class<? extends c0> clazz) {
        l(clazz);
        return a.h(clazz);
    }

    @Override
    public <E extends c0> E j(Class<E> clazz, Object baseRealm, p row,
                                                c_2 columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        l(clazz);
        return a.j(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public boolean k() {
        // With no delegate there is nothing to consult, so the check reports true.
        return (a == null) ? true : a.k();
    }
}
