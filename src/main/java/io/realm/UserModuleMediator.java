/*
 * Registers seven model classes and routes each RealmProxyMediator request about them (schema,
 * table name, column info, new instance, copy, detached copy) to a paired short-named class:
 * LocationBean to k0, Timeline to q0, User to s0, Picture to o0, CustomAddress to g0,
 * CommonAddress to e0 and Note to m0. Each class-dispatch method tests the models in that same
 * order and throws the exception from getMissingProxyClassException when none matches. The
 * read-only set built at class load is the only shared state. Adding a model means extending the
 * set, the map and all five dispatch chains together.
 */
package io.realm;

import app.jalnenia.timeline.bean.CommonAddress;
import app.jalnenia.timeline.bean.CustomAddress;
import app.jalnenia.timeline.bean.LocationBean;
import app.jalnenia.timeline.bean.Note;
import app.jalnenia.timeline.bean.Picture;
import app.jalnenia.timeline.bean.Timeline;
import app.jalnenia.timeline.bean.User;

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
class UserModuleMediator extends RealmProxyMediator {
    /**
     * Initial capacity 7 equals the number of classes added; the unmodifiable wrapper lets
     * getModelClasses hand out this same instance safely to read.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        Set set = new HashSet(7);
        set.add(LocationBean.class);
        set.add(Timeline.class);
        set.add(User.class);
        set.add(Picture.class);
        set.add(CustomAddress.class);
        set.add(CommonAddress.class);
        set.add(Note.class);
        modelClasses = Collections.unmodifiableSet(set);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Each model class is keyed to whatever d() on its paired class returns; the seven keys
        // are the same classes held in modelClasses.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap(7);
        map.put(LocationBean.class, k0.d());
        map.put(Timeline.class, q0.d());
        map.put(User.class, s0.d());
        map.put(Picture.class, o0.d());
        map.put(CustomAddress.class, g0.d());
        map.put(CommonAddress.class, e0.d());
        map.put(Note.class, m0.d());
        return map;
    }

    @Override
    public String b(Class<? extends RealmModel> clazz) {
        // Names are string literals, e.g. Note.class gives "Note", so renaming a Java class does
        // not change the returned name unless the literal is edited too.
        RealmProxyMediator.checkClass(clazz);
        if (clazz.equals(LocationBean.class)) {
            return "LocationBean";
        }
        if (clazz.equals(Timeline.class)) {
            return "Timeline";
        }
        if (clazz.equals(User.class)) {
            return "User";
        }
        if (clazz.equals(Picture.class)) {
            return "Picture";
        }
        if (clazz.equals(CustomAddress.class)) {
            return "CustomAddress";
        }
        if (clazz.equals(CommonAddress.class)) {
            return "CommonAddress";
        }
        if (clazz.equals(Note.class)) {
            return "Note";
        }
        throw RealmProxyMediator.getMissingProxyClassException(clazz);
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo osSchemaInfo) {
        // Passes the OsSchemaInfo to the a overload of the paired class; for User this returns
        // s0.a(osSchemaInfo).
        RealmProxyMediator.checkClass(clazz);
        if (clazz.equals(LocationBean.class)) {
            return k0.a(osSchemaInfo);
        }
        if (clazz.equals(Timeline.class)) {
            return q0.a(osSchemaInfo);
        }
        if (clazz.equals(User.class)) {
            return s0.a(osSchemaInfo);
        }
        if (clazz.equals(Picture.class)) {
            return o0.a(osSchemaInfo);
        }
        if (clazz.equals(CustomAddress.class)) {
            return g0.a(osSchemaInfo);
        }
        if (clazz.equals(CommonAddress.class)) {
            return e0.a(osSchemaInfo);
        }
        if (clazz.equals(Note.class)) {
            return m0.a(osSchemaInfo);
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
        // The context receives the realm, row, column info, default-value flag and list before the
        // instance is constructed, and the finally block clears it on both the return and the
        // throw path, so no values remain in it for the next call.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        try {
            context.set((BaseRealm) obj, row, columnInfo, acceptDefaultValue, list);
            RealmProxyMediator.checkClass(clazz);
            // Matching uses exact class equality, so a subclass of a model class falls through to
            // the missing-proxy exception.
            if (clazz.equals(LocationBean.class)) {
                return (E) clazz.cast(new k0());
            } else if (clazz.equals(Timeline.class)) {
                return (E) clazz.cast(new q0());
            } else if (clazz.equals(User.class)) {
                return (E) clazz.cast(new s0());
            } else if (clazz.equals(Picture.class)) {
                return (E) clazz.cast(new o0());
            } else if (clazz.equals(CustomAddress.class)) {
                return (E) clazz.cast(new g0());
            } else if (clazz.equals(CommonAddress.class)) {
                return (E) clazz.cast(new e0());
            } else if (clazz.equals(Note.class)) {
                return (E) clazz.cast(new m0());
            } else {
                throw RealmProxyMediator.getMissingProxyClassException(clazz);
            }
        } finally {
            context.clear();
        }
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E model, boolean update,
            Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        // An object implementing RealmObjectProxy has a runtime class extending the model, so its
        // superclass is matched; a plain model instance uses its own class. For a plain Picture,
        // cls is Picture.class and o0.b receives the value of realm.t().a(Picture.class) cast to
        // o0.a.
        Class cls = model instanceof RealmObjectProxy ? model.getClass().getSuperclass() : model.getClass();
        if (cls.equals(LocationBean.class)) {
            return (E) cls.cast(k0.b(realm, (k0.a) realm.t().a(LocationBean.class), (LocationBean) model, update, map, set));
        } else if (cls.equals(Timeline.class)) {
            return (E) cls.cast(q0.b(realm, (q0.a) realm.t().a(Timeline.class), (Timeline) model, update, map, set));
        } else if (cls.equals(User.class)) {
            return (E) cls.cast(s0.b(realm, (s0.a) realm.t().a(User.class), (User) model, update, map, set));
        } else if (cls.equals(Picture.class)) {
            return (E) cls.cast(o0.b(realm, (o0.a) realm.t().a(Picture.class), (Picture) model, update, map, set));
        } else if (cls.equals(CustomAddress.class)) {
            return (E) cls.cast(g0.b(realm, (g0.a) realm.t().a(CustomAddress.class), (CustomAddress) model, update, map, set));
        } else if (cls.equals(CommonAddress.class)) {
            return (E) cls.cast(e0.b(realm, (e0.a) realm.t().a(CommonAddress.class), (CommonAddress) model, update, map, set));
        } else if (cls.equals(Note.class)) {
            return (E) cls.cast(m0.b(realm, (m0.a) realm.t().a(Note.class), (Note) model, update, map, set));
        } else {
            throw RealmProxyMediator.getMissingProxyClassException(cls);
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E model, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        // Unlike copyOrUpdate, this always takes the superclass, so it matches only objects whose
        // runtime class directly extends one of the seven models; each copy begins at depth 0 and
        // goes no deeper than maxDepth.
        Class superclass = model.getClass().getSuperclass();
        if (superclass.equals(LocationBean.class)) {
            return (E) superclass.cast(k0.a((LocationBean) model, 0, maxDepth, map));
        } else if (superclass.equals(Timeline.class)) {
            return (E) superclass.cast(q0.a((Timeline) model, 0, maxDepth, map));
        } else if (superclass.equals(User.class)) {
            return (E) superclass.cast(s0.a((User) model, 0, maxDepth, map));
        } else if (superclass.equals(Picture.class)) {
            return (E) superclass.cast(o0.a((Picture) model, 0, maxDepth, map));
        } else if (superclass.equals(CustomAddress.class)) {
            return (E) superclass.cast(g0.a((CustomAddress) model, 0, maxDepth, map));
        } else if (superclass.equals(CommonAddress.class)) {
            return (E) superclass.cast(e0.a((CommonAddress) model, 0, maxDepth, map));
        } else if (superclass.equals(Note.class)) {
            return (E) superclass.cast(m0.a((Note) model, 0, maxDepth, map));
        } else {
            throw RealmProxyMediator.getMissingProxyClassException(superclass);
        }
    }

    @Override
    public boolean transformerApplied() {
        return true;
    }
}
