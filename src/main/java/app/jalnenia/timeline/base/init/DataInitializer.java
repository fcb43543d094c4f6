/*
 * Sets up local database caching in two separate steps. initRealm initializes the Realm library,
 * and initRemoteData builds a Realm configuration from the current user's file name and hands it
 * to the shared session manager.
 */
package app.jalnenia.timeline.base.init;

import android.content.Context;

import app.jalnenia.timeline.user.UserLoader;
import app.jalnenia.timeline.cache.realm.DatabaseSessionManager;
import app.jalnenia.timeline.cache.realm.RealmConfigFactory;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;

/**
 * 数据初始化
 */
public final class DataInitializer {
    public static final DataInitializer instance = new DataInitializer();

    private DataInitializer() {
    }

    /**
     * 基于Realm的缓存数据初始化
     */
    public final void initRealm(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        //Realm的上下文初始化
        Realm.init(context.getApplicationContext());
    }

    /**
     * 按当前用户初始化数据库会话配置
     */
    public final void initRemoteData(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The configuration depends on whichever user the loader reports at call time, so a later
        // change of user is not reflected until this runs again.
        DatabaseSessionManager.instance.setConfiguration(RealmConfigFactory.instance.createConfig(UserLoader.Companion.getInstance(context).getRealmFileName()));
    }
}
