/*
 * Publishes two dynamic launcher shortcuts, photo and note, each of which opens MainActivity.
 * createShortcut builds one shortcut whose id and intent extra both carry the type's string value.
 * publishShortcuts adds the pair through ShortcutManagerCompat on API 27 and above only.
 */
package app.jalnenia.timeline.util2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.module.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 快捷方式帮助类
 */
public final class ShortcutHelper {
    public static final ShortcutHelper instance = new ShortcutHelper();

    private ShortcutHelper() {
    }

    /**
     * Each value string serves both as the shortcut id and as the shortcut_type extra. Changing it
     * makes new shortcuts distinct from ones already published and changes the extra MainActivity
     * receives.
     */
    public enum ShortcutType {
        SHORTCUT_NOTE("shortcut_type_note"),
        SHORTCUT_PHOTO("shortcut_type_photo");

        private final String value;

        ShortcutType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }

    }

    public final ShortcutInfoCompat createShortcut(Context context, ShortcutType type, int nameRes, int iconRes) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        Intent intent = new Intent(context, MainActivity.class);
        // An explicit action is set because launcher shortcut intents need one. The extra carries
        // which shortcut type launched the activity.
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra("shortcut_type", type.getValue());
        // The short and long labels use the same string resource.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, type.getValue())
                .setShortLabel(context.getString(nameRes))
                .setLongLabel(context.getString(nameRes))
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(intent).build();
        Intrinsics.checkNotNullExpressionValue(info, "ShortcutInfoCompat.Build…ent)\n            .build()");
        return info;
    }

    public final void publishShortcuts(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Android 8.1+ 显示快捷方式
        if (Build.VERSION.SDK_INT >= 27) {
            List<ShortcutInfoCompat> mutableListOf = new ArrayList<>();
            //拍照快捷方式
            mutableListOf.add(createShortcut(context, ShortcutType.SHORTCUT_PHOTO, R.string.a_key_photo_ime, R.drawable.photomsger_icon));
            //创建便签快捷方式
            mutableListOf.add(createShortcut(context, ShortcutType.SHORTCUT_NOTE, R.string.a_key_note_ime, R.drawable.ghost_icon));
            // Shortcuts are keyed by the type value, so publishing again updates existing entries
            // with the same id instead of adding duplicates.
            ShortcutManagerCompat.addDynamicShortcuts(context, mutableListOf);
        }
    }
}
