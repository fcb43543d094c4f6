/*
 * Turns any observer object into a LifecycleEventObserver. f returns or wraps objects that already
 * implement the event interfaces; for other objects, d gives a cached callback type per class,
 * computed by g. Type 2 means the adapter constructors for that class are cached in map b and f
 * builds adapters from them; type 1 falls back to ReflectiveGenericLifecycleObserver. g tries an
 * adapter class named after the observer class, then the check b_2.a.d, then the superclass and
 * the directly declared interfaces, each resolved through d so that results are cached in map a.
 */
package androidx.lifecycle;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅LifecycleOwner对应的Lifecycle的观察者的工厂类
 */
@SuppressWarnings("WeakerAccess")
public class Lifecycling {
    // 观察者类对应的回调类型缓存（1 反射, 2 生成的适配器）
    private static Map<Class<?>, Integer> a = new HashMap<>();
    /**
     * observer 转换的 GeneratedAdapter 的构造方法 缓存
     */
    private static Map<Class<?>, List<Constructor<? extends GeneratedAdapter>>> b = new HashMap<>();

    /**
     * Builds one adapter around the observer and turns the three reflective failures into an
     * unchecked RuntimeException that keeps the cause, so a failing adapter constructor shows up
     * when the observer is converted.
     */
    @NonNull
    private static GeneratedAdapter a(Constructor<? extends GeneratedAdapter> constructor,
                                      Object object) {
        try {
            return constructor.newInstance(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 查找 Constructor
     */
    @SuppressWarnings("unchecked")
    private static Constructor<? extends GeneratedAdapter> b(Class<?> klass) {
        // Derives the adapter class from the canonical name. For example, p.q.Outer.Inner in
        // package p.q gives the name Outer.Inner and the adapter Outer_Inner_LifecycleAdapter,
        // loaded as p.q.Outer_Inner_LifecycleAdapter. If that class is missing, this returns null,
        // meaning no adapter; if the class exists but has no constructor taking exactly klass, it
        // throws.
        try {
            Package aPackage = klass.getPackage();
            String canonicalName = klass.getCanonicalName();// 类的规范名称
            // 包名
            String packageName = aPackage != null ? aPackage.getName() : "";

            String name;
            if (!packageName.isEmpty()) {
                // The +1 skips the dot after the package name; it is applied only to a nonempty
                // package, since the default package leaves no dot to skip.
                name = canonicalName.substring(packageName.length() + 1);
            } else {
                name = canonicalName;
            }

            String adapterName = c(name);
            String realClsName;
            if (!packageName.isEmpty()) {
                realClsName = packageName + '.' + adapterName;
            } else {
                realClsName = adapterName;
            }
            Class<?> aClass = Class.forName(realClsName);
            // 获取 GeneratedAdapter 的构造方法
            Constructor<?> constructor = aClass.getDeclaredConstructor(klass);
            // Makes a non-public adapter constructor callable later by a.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return (Constructor<? extends GeneratedAdapter>) constructor;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 将class名的  "." 替换为 "_",  然后 + _LifecycleAdapter
     *
     * @return 例如：a_b_c_LifecycleAdapter
     */
    @NonNull
    public static String c(String className) {
        return className.replace(".", "_") + "_LifecycleAdapter";
    }

    /**
     * 根据 Class 得到一个标识
     */
    private static int d(Class<?> klass) {
        // Memoizes g per class. Because g calls d on supertypes, each supertype is cached before
        // its subclass. A cached 2 always has an entry in b, since g returns 2 only after filling
        // b.
        Integer type = a.get(klass);
        if (type != null) {// 如果 缓存里面有,则直接返回
            return type;
        }
        // 如果 缓存里面没有 则 需要计算
        type = g(klass);
        a.put(klass, type);
        return type;
    }

    private static boolean e(Class<?> klass) {
        // The null check covers getSuperclass returning null for Object and for interfaces.
        return klass != null && LifecycleObserver.class.isAssignableFrom(klass);
    }

    /**
     * 创建LifecycleEventObserver的实例对象
     */
    @SuppressWarnings("deprecation")
    @NonNull
    static LifecycleEventObserver f(Object subscriber) {
        // These interface checks run before any cache lookup, so observers that implement these
        // interfaces never enter maps a or b.
        boolean isLifecycleEventObserver = subscriber instanceof LifecycleEventObserver;
        boolean isLifecycleObserver = subscriber instanceof FullLifecycleObserver;
        // An object implementing both interfaces gets a single adapter that delivers both kinds of
        // callback; this test must come first, or one of the single-interface branches below would
        // catch it.
        if (isLifecycleEventObserver && isLifecycleObserver) {
            return new FullLifecycleObserverAdapter((FullLifecycleObserver) subscriber,
                    (LifecycleEventObserver) subscriber);
        }
        if (isLifecycleObserver) {// 如果 observer 继承于 FullLifecycleObserver
            return new FullLifecycleObserverAdapter((FullLifecycleObserver) subscriber, null);
        }

        if (isLifecycleEventObserver) {// 如果 observer 继承于 LifecycleEventObserver
            return (LifecycleEventObserver) subscriber;
        }
        /** 如果 observer 即没有继承于 FullLifecycleObserver,也不是 LifecycleEventObserver 了,就需要走以下处理流程*/
        final Class<?> klass = subscriber.getClass();
        int type = d(klass);// 获取 observer 对应的回调类型
        if (type == 2) { // 2: 有生成的适配器
            List<Constructor<? extends GeneratedAdapter>> constructors = b.get(klass);
            // A class with its own adapter has a singleton list, so it skips the composite.
            if (constructors.size() == 1) {
                GeneratedAdapter generatedAdapter = a(constructors.get(0), subscriber);
                return new SingleGeneratedAdapterObserver(generatedAdapter);
            }
            GeneratedAdapter[] adapters = new GeneratedAdapter[constructors.size()];
            // Every adapter in the array wraps the same subscriber instance.
            for (int i = 0; i < constructors.size(); i++) {
                adapters[i] = a(constructors.get(i), subscriber);
            }
            return new CompositeGeneratedAdaptersObserver(adapters);
        }
        // 反射
        return new ReflectiveGenericLifecycleObserver(subscriber);
    }

    /** 参数 klass 代表当前 注册进来的观察者的 class,计算 klass 所对应的 回调类型*/
    private static int g(Class<?> klass) {
        // 匿名内部类
        if (klass.getCanonicalName() == null) {
            // Anonymous and local classes have no canonical name, so no adapter name can be
            // derived and reflection is used.
            return 1;// 1 反射
        }

        // An adapter generated for klass itself takes priority over anything inherited.
        Constructor<? extends GeneratedAdapter> constructor = b(klass);
        if (constructor != null) {
            // 缓存 Constructor
            b.put(klass, Collections.singletonList((Constructor<? extends GeneratedAdapter>) constructor));
            return 2;
        }

        // When b_2.a.d is true for klass, reflection is chosen before any supertype is examined.
        if (b_2.a.d(klass)) {
            return 1;
        }
        // 从父类和接口中收集生成的适配器构造方法
        Class<?> superclass = klass.getSuperclass();
        List<Constructor<? extends GeneratedAdapter>> constructors = null;
        if (e(superclass)) {// 父类是 LifecycleObserver 类型
            // A single reflective supertype forces reflection for the whole class, so adapters and
            // reflection are never mixed for one observer.
            if (d(superclass) == 1) {
                return 1;
            }// 把父类对应的 Constructor<? extends GeneratedAdapter>> 存起来,放在 constructors 里面
            // Copied into a new ArrayList because the cached list may be an immutable singleton,
            // and it must not grow with this class's interface constructors.
            constructors = new ArrayList<>(b.get(superclass));
        }
        // 获取 observer 实现的所有接口
        for (Class<?> intrface : klass.getInterfaces()) {
            // getInterfaces lists only the interfaces klass declares directly; inherited ones come
            // in through the superclass's cached list.
            if (!e(intrface)) {// 如果不是 LifecycleObserver 及其子类
                continue;
            }
            if (d(intrface) == 1) {// 看看 这个接口 对应的回调类型
                // 反射
                return 1;
            }
            if (constructors == null) {
                // 创建容器
                constructors = new ArrayList<>();
            }
            // 添加 Constructor<? extends GeneratedAdapter>
            constructors.addAll(b.get(intrface));
        }

        // For example, C extends B implements I, with adapters for both B and I, collects B's
        // constructor and then I's, so f builds a composite of two adapters.
        if (constructors != null) {
            b.put(klass, constructors);
            return 2;
        }
        // 反射 默认值
        return 1;
    }
}
