/*
 * Opens a Realm, runs a caller's block on it and closes it again, so callers never keep an open
 * instance. There are two sources: the app-users file from RealmConfigFactory.createDefaultConfig
 * and Realm's default configuration; withRealm uses the app-users file.
 */
package app.jalnenia.timeline.cache.realm;

import io.realm.Realm;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * @desc 提供可以使用Realm的地方
 */
public final class RealmProvider {

    public static final RealmProvider INSTANCE = new RealmProvider();

    private RealmProvider() {

    }

    private static Realm openAppUsersRealm() {

        Realm realm = Realm.getInstance(RealmConfigFactory.instance.createDefaultConfig());
        Intrinsics.checkNotNullExpressionValue(realm, "Realm.getInstance(DataBa\u2026tionAsAppUsersDataBase())");
        return realm;
    }

    private static Realm openDefaultRealm() {
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "Realm.getDefaultInstance()");
        return realm;
    }

    /**
     * 在应用用户数据库上执行block，结束后关闭Realm
     */
    public static <R> R useAppUsersRealm(Function1<? super Realm, ? extends R> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        // Each open must be matched by a close on the same thread; the success and failure paths
        // below each close it exactly once.
        Realm realm = openAppUsersRealm();
        R result;
        try {
            result = block.invoke(realm);
        } catch (Throwable e) {
            // On failure the Realm is closed, and any error from closing is attached to the
            // block's exception as suppressed, so the block's exception is the one rethrown.
            CloseableKt.closeFinally(realm, e);
            throw e;
        }
        // The result is returned after closing, so it should not carry managed objects read from
        // this Realm.
        CloseableKt.closeFinally(realm, null);
        return result;
    }

    /**
     * 在默认Realm上执行block，结束后关闭Realm
     */
    public static <R> R useDefaultRealm(Function1<? super Realm, ? extends R> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        Realm realm = openDefaultRealm();
        R result;
        try {
            result = block.invoke(realm);
        } catch (Throwable e) {
            CloseableKt.closeFinally(realm, e);
            throw e;
        }
        CloseableKt.closeFinally(realm, null);
        return result;
    }

    public static <R> R withRealm(Function1<? super Realm, ? extends R> block) {
        return useAppUsersRealm(block);
    }

}
