/*
 * Caches typefaces loaded from the app's assets, keyed by asset path, in one process-wide instance
 * reached through Companion.getInstance. Entries hold soft references, so the garbage collector
 * may reclaim a typeface under memory pressure. loadTypeface then finds the cleared reference,
 * loads the file again and replaces the map entry.
 */
package app.jalnenia.timeline.util2;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 字体缓存管理
 *
 */
public final class FontCache {

    private static volatile FontCache instance;

    private final Map<String, SoftReference<Typeface>> typefaceCache = new HashMap<>();

    public static final Companion Companion = new Companion();

    // Kotlin reads the field Companion as the nested class, so Kotlin callers reach the instance here.
    public static FontCache getInstance() {
        return Companion.getInstance();
    }
    private static final String TAG = FontCache.class.getSimpleName();
    private static Typeface defaultTypeface = Typeface.DEFAULT;

    private FontCache() {
    }

    public final Typeface loadTypeface(Context context, String fontPath) {
        SoftReference<Typeface> reference = this.typefaceCache.get(fontPath);
        if (reference != null) {
            Typeface cached = reference.get();
            if (cached != null) {
                return cached;
            }
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        this.typefaceCache.put(fontPath, new SoftReference<>(typeface));
        return typeface;
    }

    public static final class Companion {
        public final FontCache getInstance() {
            if (FontCache.instance == null) {
                synchronized (FontCache.class) {
                    // The second check under the lock means two threads that both saw null create
                    // only one instance. The field is volatile so the finished object is seen by
                    // other threads.
                    if (FontCache.instance == null) {
                        FontCache.instance = new FontCache();
                    }
                }
            }

            return FontCache.instance;
        }

        private Companion() {
        }
    }
}
