/*
 * Upgrades the app's Realm database one schema version at a time, in a chain of steps driven by
 * the stored version. Each step runs only when the running counter matches its number, then
 * advances the counter, so an old file passes through every later step in order. Steps that must
 * rewrite existing rows pass a per-row function to the schema transform, which applies it to each
 * stored object of that class. The nested functions are stateless singletons, except the relation
 * linker, which holds the realm it queries. One step moves the stored user and its settings out of
 * Realm into the app's user store and then drops those tables.
 */
package app.jalnenia.timeline.cache.realm.migration;

import app.jalnenia.timeline.application.JalneniaApplication;
import app.jalnenia.timeline.user.UserLoader;
import app.jalnenia.timeline.user.UserSession;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.util2.DeviceIdUtil;
import app.jalnenia.timeline.util2.JsonUtils;
import app.jalnenia.timeline.data.bean.User;
import app.jalnenia.timeline.data.bean.UserConfig;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;

import java.util.Iterator;

/**
 * 迁移记录
 * 5: 新增用户表 修改笔记、时光轴、照片表
 * 4: 新增公共地址修改、创建时间
 */

public final class TimelineRealmMigration implements RealmMigration {
    /**
     * Any two instances are equal because the class holds no state, and the constant hash code
     * stays consistent with that equality.
     */
    public boolean equals(Object obj) {
        return obj instanceof TimelineRealmMigration;
    }

    public int hashCode() {
        return 161;
    }

    /**
     * Only oldVersion steers the work. curVersion starts there, and each block both tests and
     * advances it, so the blocks must stay in ascending order and each must end by incrementing.
     * For example, a file at version 3 skips the first three blocks and then runs 3, 4, 5 and
     * every later step. schema.get returns null when a class is absent from the file; in that case
     * the step skips that class but still advances the counter.
     */
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        long curVersion = oldVersion;
        // Version 0 to 1: existing Note rows get 0 in the new time column, the value Realm gives a
        // newly added primitive field.
        if (curVersion == 0L) {
            RealmObjectSchema objectSchema = schema.get("Note");
            if (objectSchema != null) {
                objectSchema.addField("time", long.class, new FieldAttribute[0]);
            }
            ++curVersion;
        }

        if (curVersion == 1L) {
            RealmObjectSchema timelineSchema = schema.get("Timeline");
            if (timelineSchema != null) {
                // Timeline rows get false in is_once_place. Step 5 later converts this boolean
                // into an int of the same name.
                timelineSchema.addField("is_once_place", boolean.class, new FieldAttribute[0]);
            }

            // CustomAddress is looked up again before each of the three fields. A String field added
            // without REQUIRED is already nullable, so existing rows hold null rather than a
            // required value.
            RealmObjectSchema distanceSchema = schema.get("CustomAddress");
            if (distanceSchema != null) {
                distanceSchema.addField("distance", String.class, new FieldAttribute[0]);
            }

            RealmObjectSchema addressSchema = schema.get("CustomAddress");
            if (addressSchema != null) {
                addressSchema.addField("address", String.class, new FieldAttribute[0]);
            }

            RealmObjectSchema poiLocationSchema = schema.get("CustomAddress");
            if (poiLocationSchema != null) {
                poiLocationSchema.addField("poi_location", String.class, new FieldAttribute[0]);
            }

            ++curVersion;
        }

        if (curVersion == 2L) {
            // CommonAddress is created here because the next step links Timeline to it and needs
            // the class to exist. uuid is its primary key, so later lookups by uuid find at most
            // one row.
            schema.create("CommonAddress").addField("uuid", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED}).addField("name", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("address", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("effective_date", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("lat", Double.TYPE, new FieldAttribute[0]).addField("lon", Double.TYPE, new FieldAttribute[0]).addField("icon", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("status", int.class, new FieldAttribute[0]);
            ++curVersion;
        }

        if (curVersion == 3L) {
            RealmObjectSchema timelineSchema = schema.get("Timeline");
            if (timelineSchema != null) {
                // Adds a nullable link from Timeline to CommonAddress. Step 5 replaces it with the
                // string common_address_id, and step 12 adds the link back and fills it from that
                // id.
                timelineSchema.addRealmObjectField("common_address", schema.get("CommonAddress"));
            }

            ++curVersion;
        }

        if (curVersion == 4L) {
            RealmObjectSchema objectSchema = schema.get("CommonAddress");
            if (objectSchema != null) {
                // Existing CommonAddress rows get 0 in both create_time and update_time.
                objectSchema.addField("create_time", long.class, new FieldAttribute[0]);
            }

            objectSchema = schema.get("CommonAddress");
            if (objectSchema != null) {
                objectSchema.addField("update_time", long.class, new FieldAttribute[0]);
            }

            ++curVersion;
        }

        if (curVersion == 5L) {
            // Step 5 creates the User table and adds need_upload to six existing classes. Several
            // of them also get their key renamed from id to uuid, and their boolean flags turned
            // into ints. Existing rows of most of these classes are marked with need_upload 1 by
            // their transforms.
            schema.create("User").addField("uuid", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED}).addField("email", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("nickname", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("avatar", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("userCode", int.class, new FieldAttribute[0]).addField("up_status", int.class, new FieldAttribute[0]);
            // 需要上传标志
            RealmObjectSchema objectSchema;
            objectSchema = schema.get("CommonAddress");
            if (objectSchema != null) {
                // The transform sets need_upload to 1 on every existing CommonAddress row, so rows
                // already on the device are marked for upload.
                RealmObjectSchema uploadSchema = objectSchema.addField("need_upload", int.class, new FieldAttribute[0]);
                if (uploadSchema != null) {
                    uploadSchema.transform(CommonAddressUploadMarker.INSTANCE);
                }
            }

            objectSchema = schema.get("CustomAddress");
            if (objectSchema != null) {
                RealmObjectSchema uploadSchema = objectSchema.addField("need_upload", int.class, new FieldAttribute[0]);
                if (uploadSchema != null) {
                    // Converts the boolean is_delete into an int field of the same name in four
                    // moves: add is_delete_temp, copy the flag as 1 or 0 in the transform, remove
                    // is_delete, then rename the temp field. The transform must run before
                    // removeField because it reads the old column. A row with is_delete true ends
                    // with is_delete 1.
                    RealmObjectSchema changedSchema = uploadSchema.renameField("id", "uuid");
                    if (changedSchema != null) {
                        changedSchema = changedSchema.addField("is_delete_temp", int.class, new FieldAttribute[0]);
                        if (changedSchema != null) {
                            changedSchema = changedSchema.transform(CustomAddressDeleteFlagMigrator.INSTANCE);
                            if (changedSchema != null) {
                                changedSchema = changedSchema.removeField("is_delete");
                                if (changedSchema != null) {
                                    changedSchema.renameField("is_delete_temp", "is_delete");
                                }
                            }
                        }
                    }
                }
            }

            objectSchema = schema.get("LocationBean");
            if (objectSchema != null) {
                RealmObjectSchema uploadSchema = objectSchema.addField("need_upload", int.class, new FieldAttribute[0]);
                if (uploadSchema != null) {
                    // Renames the key field id to uuid and sets need_upload to 1 on each existing
                    // LocationBean row.
                    RealmObjectSchema renamedSchema = uploadSchema.renameField("id", "uuid");
                    if (renamedSchema != null) {
                        renamedSchema.transform(LocationBeanUploadMarker.INSTANCE);
                    }
                }
            }

            objectSchema = schema.get("Note");
            if (objectSchema != null) {
                RealmObjectSchema uploadSchema = objectSchema.addField("need_upload", int.class, new FieldAttribute[0]);
                if (uploadSchema != null) {
                    // Note gets the same boolean-to-int conversion as CustomAddress: the transform
                    // runs while both is_delete and is_delete_temp exist, and the rename happens
                    // only after the old column is gone.
                    RealmObjectSchema changedSchema = uploadSchema.renameField("id", "uuid");
                    if (changedSchema != null) {
                        changedSchema = changedSchema.addField("is_delete_temp", int.class, new FieldAttribute[0]);
                        if (changedSchema != null) {
                            RealmObjectSchema transformedSchema = changedSchema.transform(NoteDeleteFlagMigrator.INSTANCE);
                            if (transformedSchema != null) {
                                transformedSchema = transformedSchema.removeField("is_delete");
                                if (transformedSchema != null) {
                                    transformedSchema.renameField("is_delete_temp", "is_delete");
                                }
                            }
                        }
                    }
                }
            }

            objectSchema = schema.get("Picture");
            if (objectSchema != null) {
                RealmObjectSchema uploadSchema = objectSchema.addField("need_upload", int.class, new FieldAttribute[0]);
                if (uploadSchema != null) {
                    RealmObjectSchema changedSchema = uploadSchema.renameField("id", "uuid");
                    if (changedSchema != null) {
                        // Picture had no delete flag, so is_delete starts at 0 on existing rows.
                        // device_id is required, and the transform fills it on each row with the
                        // current device's id.
                        changedSchema = changedSchema.addField("is_delete", int.class, new FieldAttribute[0]);
                        if (changedSchema != null) {
                            changedSchema = changedSchema.addField("device_id", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});
                            if (changedSchema != null) {
                                changedSchema.transform(PictureDeviceIdStamper.INSTANCE);
                            }
                        }
                    }
                }
            }

            objectSchema = schema.get("Timeline");
            if (objectSchema != null) {
                RealmObjectSchema uploadSchema = objectSchema.addField("need_upload", int.class, new FieldAttribute[0]);
                if (uploadSchema != null) {
                    // Replaces the common_address link with the string common_address_id and
                    // converts two boolean flags into ints. The transform reads is_private_poi,
                    // is_once_place and common_address, so it must run before any of them is
                    // removed. The temp fields are renamed only after the originals are removed,
                    // because the names would otherwise clash.
                    RealmObjectSchema changedSchema = uploadSchema.addField("common_address_id", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});
                    if (changedSchema != null) {
                        changedSchema = changedSchema.addField("is_private_poi_temp", int.class, new FieldAttribute[0]);
                        if (changedSchema != null) {
                            changedSchema = changedSchema.addField("is_once_place_temp", int.class, new FieldAttribute[0]);
                            if (changedSchema != null) {
                                changedSchema = changedSchema.transform(TimelinePrivateFlagMigrator.INSTANCE);
                                if (changedSchema != null) {
                                    changedSchema = changedSchema.removeField("is_private_poi");
                                    if (changedSchema != null) {
                                        changedSchema = changedSchema.removeField("is_once_place");
                                        if (changedSchema != null) {
                                            // custom_address is removed without any of its data
                                            // being carried into another field.
                                            changedSchema = changedSchema.removeField("custom_address");
                                            if (changedSchema != null) {
                                                changedSchema = changedSchema.removeField("common_address");
                                                if (changedSchema != null) {
                                                    changedSchema = changedSchema.renameField("is_private_poi_temp", "is_private_poi");
                                                    if (changedSchema != null) {
                                                        changedSchema.renameField("is_once_place_temp", "is_once_place");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            ++curVersion;
        }

        if (curVersion == 6L) {
            RealmObjectSchema objectSchema = schema.get("User");
            if (objectSchema != null) {
                // Adds the required bucket string to User; existing rows hold a non-null value.
                objectSchema.addField("bucket", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});
            }

            ++curVersion;
        }

        if (curVersion == 7L) {
            RealmObjectSchema object = schema.get("User");
            if (object != null) {
                // Adds the required mobile and area_code strings to User. Step 11 reads both of
                // them when it copies the user out.
                RealmObjectSchema withMobile = object.addField("mobile", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});
                if (withMobile != null) {
                    withMobile.addField("area_code", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});
                }
            }

            ++curVersion;
        }

        if (curVersion == 8L) {
            RealmObjectSchema object = schema.get("Timeline");
            if (object != null) {
                // Timeline gets a required delete_reason. Picture gets start_time and sort_time,
                // which are 0 on existing rows.
                object.addField("delete_reason", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});
            }

            object = schema.get("Picture");
            if (object != null) {
                RealmObjectSchema withStartTime = object.addField("start_time", long.class, new FieldAttribute[0]);
                if (withStartTime != null) {
                    withStartTime.addField("sort_time", long.class, new FieldAttribute[0]);
                }
            }

            ++curVersion;
        }

        if (curVersion == 9L) {
            RealmObjectSchema object = schema.get("User");
            if (object != null) {
                // Every existing User row gets -1 in check_foursquare_location, set by the
                // transform, instead of the default 0.
                RealmObjectSchema withCheckLocation = object.addField("check_foursquare_location", int.class, new FieldAttribute[0]);
                if (withCheckLocation != null) {
                    withCheckLocation.transform(FoursquareLocationResetter.INSTANCE);
                }
            }

            ++curVersion;
        }

        if (curVersion == 10L) {
            // UserConfig uses user_config_id as its primary key. Step 11 reads its two status
            // fields and then drops the table.
            schema.create("UserConfig").addField("user_config_id", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED}).addField("unlock_analysis_status", int.class, new FieldAttribute[0]).addField("import_history_photo_status", int.class, new FieldAttribute[0]).addField("need_upload", int.class, new FieldAttribute[0]);
            ++curVersion;
        }

        if (curVersion == 11L) {
            // Only the first row of each table is read. Any further User or UserConfig rows are
            // discarded when both tables are removed below.
            DynamicRealmObject user = (DynamicRealmObject) realm.where("User").findFirst();
            DynamicRealmObject config = (DynamicRealmObject) realm.where("UserConfig").findFirst();
            User loginUser;
            if (user != null) {
                // Copies the stored user's fields one by one into a User bean. Step 5 created the
                // uuid, email, avatar, nickname and up_status fields, steps 7 and 9 added mobile,
                // area_code and check_foursquare_location, and all of them are read here.
                loginUser = new User();

                String uuid = user.getString("uuid");
                loginUser.setUserId(uuid);

                String email = user.getString("email");
                loginUser.setEmail(email);

                String mobile = user.getString("mobile");
                loginUser.setMobile(mobile);

                String areaCode = user.getString("area_code");
                loginUser.setAreaCode(areaCode);

                String avatar = user.getString("avatar");
                loginUser.setAvatar(avatar);

                String nickname = user.getString("nickname");
                loginUser.setNickname(nickname);

                int upStatus = user.getInt("up_status");
                loginUser.setUpStatus(upStatus);

                int checkFoursquareLocation = user.getInt("check_foursquare_location");
                loginUser.setCheckFoursquareLocation(checkFoursquareLocation);

                UserConfig userConfig;
                // Settings come from the stored UserConfig row when one exists, taking its two
                // status values. Otherwise they come from buildOldUserConfig.
                if (config != null) {
                    UserConfig migratedConfig = new UserConfig();
                    migratedConfig.setUnlockAnalysisStatus(config.getInt("unlock_analysis_status"));
                    migratedConfig.setImportHistoryPhotoStatus(config.getInt("import_history_photo_status"));
                    userConfig = migratedConfig;
                } else {
                    userConfig = UserConfig.Companion.buildOldUserConfig();
                }

                loginUser.setSwitchConfig(userConfig);

            } else {
                // When there is no stored user, the default user receives the settings instead, so
                // some user is saved below in both cases.
                loginUser = User.Companion.getDEFAULT_USER();
                UserConfig switchConfig;
                if (config != null) {
                    UserConfig migratedConfig = new UserConfig();
                    migratedConfig.setUnlockAnalysisStatus(config.getInt("unlock_analysis_status"));
                    migratedConfig.setImportHistoryPhotoStatus(config.getInt("import_history_photo_status"));
                    switchConfig = migratedConfig;
                } else {
                    switchConfig = UserConfig.Companion.buildOldUserConfig();
                }

                loginUser.setSwitchConfig(switchConfig);
            }

            // The user is saved through UserLoader, and also as JSON keyed by its user id through
            // UserSession. This must happen before the two tables are removed, because removal
            // discards the rows read above.
            UserLoader.Companion.getInstance(JalneniaApplication.Companion.getInstance()).saveUser(loginUser);
            UserSession.getInstance(JalneniaApplication.Companion.getInstance()).saveUser(loginUser.getUserId(), JsonUtils.INSTANCE.toJson(loginUser));
            schema.remove("User");
            schema.remove("UserConfig");
            ++curVersion;
        }

        if (curVersion == 12L) {
            // Step 12 re-adds the common_address link and adds pictures and notes lists to
            // Timeline. The linker transform then fills all three from common_address_id, written
            // in step 5, and from the Note and Picture foreign keys.
            RealmObjectSchema timelineSchema = schema.get("Timeline");
            RealmObjectSchema pictureSchema = schema.get("Picture");
            if (timelineSchema != null) {
                RealmObjectSchema changedSchema = timelineSchema.addRealmObjectField("common_address", schema.get("CommonAddress"));
                if (changedSchema != null) {
                    changedSchema = changedSchema.addRealmListField("pictures", schema.get("Picture"));
                    if (changedSchema != null) {
                        changedSchema = changedSchema.addRealmListField("notes", schema.get("Note"));
                        if (changedSchema != null) {
                            // A new linker is built with this realm because it must query other
                            // tables while it transforms each Timeline row.
                            changedSchema.transform(new TimelineRelationLinker(realm));
                        }
                    }
                }
            }

            if (pictureSchema != null) {
                // Adds oss_status, oss_path, mime_type and size to Picture. The transform then
                // sets oss_status to -1 on every existing Picture row.
                RealmObjectSchema changedPictureSchema = pictureSchema.addField("oss_status", int.class, new FieldAttribute[0]);
                if (changedPictureSchema != null) {
                    changedPictureSchema = changedPictureSchema.addField("oss_path", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});
                    if (changedPictureSchema != null) {
                        changedPictureSchema = changedPictureSchema.addField("mime_type", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});
                        if (changedPictureSchema != null) {
                            changedPictureSchema = changedPictureSchema.addField("size", long.class, new FieldAttribute[0]);
                            if (changedPictureSchema != null) {
                                changedPictureSchema.transform(PictureOssStatusResetter.INSTANCE);
                            }
                        }
                    }
                }
            }

            // 修复已删除的时间轴关联照片和笔记
            RealmResults<DynamicRealmObject> timelineList = realm.where("Timeline").equalTo("is_delete", 1).findAll();
            // This must run after the linker above, because it reaches pictures and notes only
            // through the freshly filled lists. Each picture and note of a timeline whose
            // is_delete is 1 gets is_delete 1.
            for (Iterator iterator = timelineList.iterator(); iterator.hasNext(); ) {
                DynamicRealmObject timeline = (DynamicRealmObject) iterator.next();

                RealmList<DynamicRealmObject> realmList = timeline.getList("pictures");
                for (Iterator pictureIterator = realmList.iterator(); pictureIterator.hasNext(); ) {
                    DynamicRealmObject realmObject = (DynamicRealmObject) pictureIterator.next();
                    realmObject.setInt("is_delete", 1);
                }

                realmList = timeline.getList("notes");
                for (Iterator noteIterator = realmList.iterator(); noteIterator.hasNext(); ) {
                    DynamicRealmObject realmObject = (DynamicRealmObject) noteIterator.next();
                    realmObject.setInt("is_delete", 1);
                }
            }

            ++curVersion;
        }

        if (curVersion == 13L) {
            RealmObjectSchema objectSchema = schema.get("Timeline");
            if (objectSchema != null) {
                // Existing Timeline rows get 0 in poi_invisible.
                objectSchema.addField("poi_invisible", int.class, new FieldAttribute[0]);
            }

            ++curVersion;
        }

        if (curVersion == 14L) {
            // Weather stores its timeline's uuid in timeline_id, and the weathers list below gives
            // Timeline a direct link. This migration leaves that list empty on existing timelines.
            schema.create("Weather").addField("uuid", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED}).addField("timeline_id", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("start_time", long.class, new FieldAttribute[0]).addField("is_delete", int.class, new FieldAttribute[0]).addField("need_upload", int.class, new FieldAttribute[0]).addField("province", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("city", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("adcode", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("weather", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("temperature", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("winddirection", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("windpower", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("humidity", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("reporttime", long.class, new FieldAttribute[0]).addField("image", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});

            RealmObjectSchema timelineSchema = schema.get("Timeline");
            if (timelineSchema != null) {
                timelineSchema.addRealmListField("weathers", schema.get("Weather"));
            }

            ++curVersion;
        }

        if (curVersion == 15L) {
            // Label rows have no link fields; they are reached only through LabelRelationship ids.
            schema.create("Label").addField("uuid", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED}).addField("label", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("create_time", long.class, new FieldAttribute[0]).addField("is_delete", int.class, new FieldAttribute[0]).addField("need_upload", int.class, new FieldAttribute[0]);

            // LabelRelationship joins a label to a note through the string ids label_id and
            // note_id rather than Realm links. Step 16 relies on note_id to find the relationships
            // of deleted notes.
            schema.create("LabelRelationship").addField("uuid", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED}).addField("label_id", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("note_id", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED}).addField("is_delete", int.class, new FieldAttribute[0]).addField("need_upload", int.class, new FieldAttribute[0]);
            ++curVersion;
        }
        if (curVersion == 16L) {
            // The Audio table mirrors Picture's upload fields (oss_path, mime_type, size and
            // oss_status) and carries story_uuid as its string reference.
            RealmObjectSchema log = schema.create("Audio");
            log.addField("uuid", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED})
                    .addField("story_uuid", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED})
                    .addField("path", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED})
                    .addField("oss_path", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED})
                    .addField("mime_type", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED})
                    .addField("creationDate", long.class, new FieldAttribute[0])
                    .addField("start_time", long.class, new FieldAttribute[0])
                    .addField("size", long.class, new FieldAttribute[0])
                    .addField("duration_time", long.class, new FieldAttribute[0])
                    .addField("is_delete", int.class, new FieldAttribute[0])
                    .addField("need_upload", int.class, new FieldAttribute[0])
                    .addField("oss_status", int.class, new FieldAttribute[0])
            ;
            RealmObjectSchema timelineSchema = schema.get("Timeline");
            if (timelineSchema != null) {
                RealmObjectSchema audio = timelineSchema.addRealmListField("audios", schema.get("Audio"));
                if (audio != null) {
                    // Runs PictureNotesUploadMarker over every Timeline row. Rows whose
                    // is_from_picture is 2 have each note in their notes list set to need_upload
                    // 1; other rows are left unchanged.
                    audio.transform(PictureNotesUploadMarker.INSTANCE);
                }
            }

            // For each note with is_delete 1, every LabelRelationship whose note_id equals that
            // note's uuid is also set to is_delete 1.
            RealmResults<DynamicRealmObject> noteList = realm.where("Note").equalTo("is_delete", 1).findAll();
            for (Iterator iterator = noteList.iterator(); iterator.hasNext(); ) {
                DynamicRealmObject realmObject = (DynamicRealmObject) iterator.next();
                RealmResults<DynamicRealmObject> relationshipList = realm.where("LabelRelationship").equalTo("note_id", realmObject.getString("uuid")).findAll();
                for (Iterator relationIterator = relationshipList.iterator(); relationIterator.hasNext(); ) {
                    DynamicRealmObject relation = (DynamicRealmObject) relationIterator.next();
                    relation.setInt("is_delete", 1);
                }
            }


            ++curVersion;
        }

        if (curVersion == 17L) {
            // Final step in the chain: adds the required color string to Label.
            RealmObjectSchema log = schema.get("Label");
            if (log != null) {
                log.addField("color", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});
            }
        }
    }

    /**
     * Sets check_foursquare_location to -1 on each User row it is given. It is stateless, so one
     * shared instance serves every call.
     */
    static final class FoursquareLocationResetter implements RealmObjectSchema.Function {
        static final FoursquareLocationResetter INSTANCE = new FoursquareLocationResetter();

        @Override
        public final void apply(DynamicRealmObject obj) {
            obj.setInt("check_foursquare_location", -1);
        }
    }

    /**
     * Applied to each Timeline row in step 5. It marks the row for upload, copies the two boolean
     * flags into their temp int fields as 1 or 0, and stores the linked CommonAddress uuid. When
     * no address is linked, common_address_id keeps the value it got when the field was added.
     */
    static final class TimelinePrivateFlagMigrator implements RealmObjectSchema.Function {
        static final TimelinePrivateFlagMigrator INSTANCE = new TimelinePrivateFlagMigrator();

        @Override
        public final void apply(DynamicRealmObject obj) {
            // 时光
            obj.setInt("need_upload", 1);
            obj.setInt("is_private_poi_temp", obj.getBoolean("is_private_poi") ? 1 : 0);
            obj.setInt("is_once_place_temp", obj.getBoolean("is_once_place") ? 1 : 0);
            DynamicRealmObject object = obj.getObject("common_address");
            if (object != null) {
                obj.setString("common_address_id", object.getString("uuid"));
            }
        }
    }

    /**
     * Marks each Picture row for upload and stamps device_id with the id that DeviceIdUtil returns
     * for the application. The id is fetched again for every row.
     */
    static final class PictureDeviceIdStamper implements RealmObjectSchema.Function {
        static final PictureDeviceIdStamper INSTANCE = new PictureDeviceIdStamper();

        @Override
        public final void apply(DynamicRealmObject realmObject) {
            realmObject.setInt("need_upload", 1);
            String deviceId = DeviceIdUtil.getDeviceId(JalneniaApplication.Companion.getInstance());
            realmObject.setString("device_id", deviceId);
        }
    }

    /**
     * Reads is_from_picture and the notes list from the Timeline row it is given. Only when
     * is_from_picture is exactly 2 does it touch the notes, giving each one need_upload 1. A row
     * with 2 but an empty list changes nothing.
     */
    static final class PictureNotesUploadMarker implements RealmObjectSchema.Function {
        static final PictureNotesUploadMarker INSTANCE = new PictureNotesUploadMarker();

        @Override
        public final void apply(DynamicRealmObject realmObject) {
            int value = realmObject.getInt("is_from_picture");
            if (value == 2) {
                RealmList<DynamicRealmObject> list = realmObject.getList("notes");
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    ((DynamicRealmObject) iterator.next()).setInt("need_upload", 1);
                }
            }
        }
    }

    /**
     * Sets need_upload to 1 on each CommonAddress row. It does not read any other field.
     */
    static final class CommonAddressUploadMarker implements RealmObjectSchema.Function {
        static final CommonAddressUploadMarker INSTANCE = new CommonAddressUploadMarker();

        public final void apply(DynamicRealmObject realmObject) {
            realmObject.setInt("need_upload", 1);
        }
    }

    /**
     * Copies CustomAddress's boolean is_delete into the int is_delete_temp, as 1 for true and 0
     * for false, and marks the row for upload.
     */
    static final class CustomAddressDeleteFlagMigrator implements RealmObjectSchema.Function {
        static final CustomAddressDeleteFlagMigrator INSTANCE = new CustomAddressDeleteFlagMigrator();

        @Override
        public final void apply(DynamicRealmObject realmObject) {
            realmObject.setInt("is_delete_temp", realmObject.getBoolean("is_delete") ? 1 : 0);
            realmObject.setInt("need_upload", 1);
        }
    }

    /**
     * Performs the same boolean-to-int copy for Note rows. It must run while both is_delete and
     * is_delete_temp still exist.
     */
    static final class NoteDeleteFlagMigrator implements RealmObjectSchema.Function {
        static final NoteDeleteFlagMigrator INSTANCE = new NoteDeleteFlagMigrator();

        @Override
        public final void apply(DynamicRealmObject realmObject) {
            realmObject.setInt("is_delete_temp", realmObject.getBoolean("is_delete") ? 1 : 0);
            realmObject.setInt("need_upload", 1);
        }
    }

    /**
     * Sets need_upload to 1 on each LocationBean row. Step 5 applies it after the id-to-uuid
     * rename.
     */
    static final class LocationBeanUploadMarker implements RealmObjectSchema.Function {
        static final LocationBeanUploadMarker INSTANCE = new LocationBeanUploadMarker();

        public final void apply(DynamicRealmObject realmObject) {
            realmObject.setInt("need_upload", 1);
        }
    }

    /**
     * Sets oss_status to -1 on each Picture row, so rows that existed before step 12 hold -1
     * rather than the default 0.
     */
    static final class PictureOssStatusResetter implements RealmObjectSchema.Function {
        static final PictureOssStatusResetter INSTANCE = new PictureOssStatusResetter();

        @Override
        public final void apply(DynamicRealmObject realmObject) {
            realmObject.setInt("oss_status", -1);
        }
    }

    /**
     * Builds a Timeline row's relations in step 12. Unlike the other functions, it holds the
     * DynamicRealm being migrated, so it is created per migration rather than shared. It uses that
     * realm to query CommonAddress, Note and Picture rows.
     */
    static final class TimelineRelationLinker implements RealmObjectSchema.Function {
        final DynamicRealm realm;

        TimelineRelationLinker(DynamicRealm realm) {
            this.realm = realm;
        }

        @Override
        public final void apply(DynamicRealmObject realmObject) {
            // 关联公共地址
            String id = realmObject.getString("common_address_id");
            if (CommonUtilsKt.isNotEmpty(id)) {
                DynamicRealmObject commonAddress = (DynamicRealmObject) this.realm.where("CommonAddress").equalTo("uuid", id).findFirst();
                // The link is set only when common_address_id passes the isNotEmpty check. It
                // points to the CommonAddress with that uuid, or is set to null when findFirst
                // finds no match.
                realmObject.setObject("common_address", commonAddress);
            }

            // 关联笔记与时间轴
            id = realmObject.getString("uuid");
            // Notes are matched by timeline_id and pictures by story_uuid, both against this
            // timeline's uuid. Matches are appended to the lists, which were only just added and
            // so start out empty.
            RealmResults<DynamicRealmObject> noteList = realm.where("Note").equalTo("timeline_id", id).findAll();
            if (CommonUtilsKt.isCollectionNotEmpty(noteList)) {
                realmObject.getList("notes").addAll(noteList);
            }

            // 关联照片与时间轴
            RealmResults<DynamicRealmObject> pictures = realm.where("Picture").equalTo("story_uuid", id).findAll();
            if (CommonUtilsKt.isCollectionNotEmpty(pictures)) {
                realmObject.getList("pictures").addAll(pictures);
            }
        }
    }
}
