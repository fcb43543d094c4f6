/*
 * Upgrades the app-users Realm file step by step to schema version 4. Each step handles one old
 * version and then increments oldVersion, so a file at version 0 falls through all four steps in
 * order, while a file at version 2 runs only the last two.
 */
package app.jalnenia.timeline.cache.realm.migration;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import kotlin.jvm.internal.Intrinsics;

public final class AppRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Intrinsics.checkNotNullParameter(realm, "realm");
        RealmSchema schema = realm.getSchema();
        RealmObjectSchema classSchema;
        // DBInfo changes are skipped when that class is absent, but the version still advances.
        if (oldVersion == 0) {
            classSchema = schema.get("DBInfo");
            if (classSchema != null) {
                classSchema.addField("login_time", Long.TYPE);
            }
            oldVersion++;
        }
        if (oldVersion == 1) {
            classSchema = schema.get("DBInfo");
            if (classSchema != null) {
                // A String field added without REQUIRED is already nullable.
                classSchema.addField("email", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 2) {
            classSchema = schema.get("DBInfo");
            if (classSchema != null) {
                // addField returns the same schema for chaining, so area_code lands on DBInfo next
                // to mobile; both are required, non-null strings.
                RealmObjectSchema withMobile = classSchema.addField("mobile", String.class, FieldAttribute.REQUIRED);
                if (withMobile != null) {
                    withMobile.addField("area_code", String.class, FieldAttribute.REQUIRED);
                }
            }
            oldVersion++;
        }
        // This is the last step, so oldVersion is not incremented here.
        if (oldVersion == 3) {
            // Both classes are created before any fields are added because each links to the
            // other: NoticeMessage holds a list of Options, and each Option points to a next
            // NoticeMessage.
            RealmObjectSchema noticeMessageSchema = schema.create("NoticeMessage");
            RealmObjectSchema optionSchema = schema.create("Option");
            noticeMessageSchema
                    .addField("id", String.class)
                    .addPrimaryKey("id")
                    .addField("type", Integer.TYPE)
                    .addField("showType", Integer.TYPE)
                    .addField("startTime", Long.TYPE)
                    .addField("endTime", Long.TYPE)
                    .addRealmListField("options", optionSchema)
                    .addField("priority", Integer.TYPE)
                    .addField("enUsTitle", String.class).addField("zhCnTitle", String.class)
                    .addField("imageUrl", String.class)
                    .addField("isClosed", Boolean.TYPE)
                    .addField("isFromLocal", Boolean.TYPE);
            optionSchema
                    .addField("optionId", String.class).addPrimaryKey("optionId")
                    .addField("noticeMessagePriority", Integer.TYPE)
                    .addField("action", String.class)
                    .addRealmObjectField("next", noticeMessageSchema)
                    .addField("enUsText", String.class)
                    .addField("zhCnText", String.class);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Every instance equals every other, so configurations built with separate migration
        // objects still compare equal; hashCode returns one constant to match.
        return other instanceof AppRealmMigration;
    }

    @Override
    public int hashCode() {
        return 0xec;
    }

}
