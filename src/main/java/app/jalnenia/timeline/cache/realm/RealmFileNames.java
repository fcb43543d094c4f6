/*
 * Turns base names into Realm file names by adding the .realm extension, and holds two fixed names
 * built that way.
 */
package app.jalnenia.timeline.cache.realm;

import kotlin.jvm.internal.Intrinsics;

/**
 * @desc 管理Realm数据库文件名
 */
public final class RealmFileNames {

    public static final RealmFileNames INSTANCE = new RealmFileNames();

    private RealmFileNames() {
    }

    /**
     * Appends the extension without checking for one already present, so "Config" becomes
     * "Config.realm" and "a.realm" becomes "a.realm.realm"; a null name is rejected with an
     * exception.
     */
    public static String buildFileName(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return name + ".realm";
    }

    public static String of(String name) {
        return buildFileName(name);
    }

    public static final class JalneniaFileName {

        public static final JalneniaFileName INSTANCE = new JalneniaFileName();

        /**
         * Computed once, when this nested class is first loaded, giving "Jalnenia.realm".
         */
        private static final String fileName = RealmFileNames.INSTANCE.buildFileName("Jalnenia");

        private JalneniaFileName() {
        }

        public final String getFileName() {
            return fileName;
        }

    }

    public static final class ConfigFileName {

        public static final ConfigFileName INSTANCE = new ConfigFileName();

        private static final String fileName = RealmFileNames.INSTANCE.buildFileName("Config");

        private ConfigFileName() {
        }

        public final String getFileName() {
            return fileName;
        }

    }

}
