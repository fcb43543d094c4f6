/*
 * Keeps the app's language as one of two tags, zh_CN or en_US, stored in app preferences, and
 * applies it to contexts. updateContext is the central path. It first updates the application
 * context, then reads the saved tag, falling back to the supported system language and saving it.
 * It stores that tag in the static currentLanguage and returns a context whose configuration
 * carries the matching locale. saveLanguage writes a new tag and reruns updateContext, and the
 * getters read currentLanguage.
 */
package app.jalnenia.timeline.util2;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import app.jalnenia.timeline.data.db.AppPreferences;
import app.media.VersionUtils;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * 多语言相关工具类
 */
public final class LocaleHelper {

    /**
     * This must stay the first static field. The tag fields below call instance.toLanguageTag
     * during class initialization and would hit null if instance were declared after them.
     */
    public static final LocaleHelper instance = new LocaleHelper();

    private LocaleHelper() {
    }

    //中国-中文
    private static final String zhCnTag = instance.toLanguageTag(Locale.SIMPLIFIED_CHINESE);
    //美国-英语
    private static final String enTag = instance.toLanguageTag(Locale.US);
    //当前语言
    private static String currentLanguage = enTag;
    //Map:key-语言标识 value-语言
    private static final Map<String, Locale> supportedLanguages = MapsKt.mapOf(new Pair<>(enTag, Locale.US),
            new Pair<>(zhCnTag, Locale.SIMPLIFIED_CHINESE));

    private final String toLanguageTag(Locale locale) {
        // Joins language and country with an underscore, so Locale.US gives en_US. A locale
        // without a country gives a trailing underscore, such as en_.
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * 获取保存的语言参数
     */
    private final String getSavedLanguage(Context context) {
        String language = AppPreferences.INSTANCE.getLanguage(context);
        if (TextUtils.isEmpty(language)) {
            language = getSystemLanguage();
            // An empty preference means no choice yet, so the system language is saved.
            // saveLanguage then calls updateContext, which reads the preferences again. That inner
            // read finds the saved tag, which ends the recursion as long as the value reads back
            // non-empty.
            saveLanguage(context, language);
        }
        return language;
    }

    /**
     * 获取系统当前的语言设置(适用：zh_CN、en_US)
     */
    private final String getSystemLanguage() {
        //获取系统语言设置
        String systemLanguage = instance.toLanguageTag(instance.getSystemLocale());
        if (!instance.isSupportedLanguage(systemLanguage)) {
            // Any system locale other than exactly zh_CN or en_US, such as zh_TW or fr_FR, is
            // stored as en_US.
            systemLanguage = enTag;
        }
        return systemLanguage;
    }

    private final Locale getSystemLocale() {
        Locale locale;
        if (VersionUtils.isAtLeastN()) {
            locale = LocaleList.getDefault().get(0);
            Intrinsics.checkNotNullExpressionValue(locale, "LocaleList.getDefault()[0]");
        } else {
            locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
        }
        return locale;
    }

    private final Locale localeForLanguage(String language) {

        // Three-step choice. An exact supported tag maps to its locale. Otherwise the system
        // locale is used as is when its language matches a supported one, so zh_TW yields zh_TW.
        // Otherwise the result is en_US.
        if (instance.isSupportedLanguage(language)) {
            // 如果是支持的语种
            Locale locale = (Locale) MapsKt.getValue(supportedLanguages, language);
            Intrinsics.checkNotNullExpressionValue(locale, "SUPPORT_LANGUAGE.getValue(language)");
            return locale;
        }

        Locale systemLocale = getSystemLocale();

        //获取支持的语言的列表
        Collection<String> strings = supportedLanguages.keySet();
        for (String key : strings) {
            //获取支持的语言
            Locale support = (Locale) MapsKt.getValue(supportedLanguages, key);
            Intrinsics.checkNotNullExpressionValue(support, "SUPPORT_LANGUAGE.getValue(key)");
            //匹配系统和当前支持的语言
            if (TextUtils.equals(support.getLanguage(), systemLocale.getLanguage())) {
                return systemLocale;
            }
        }
        //默认使用英语
        Locale locale = (Locale) MapsKt.getValue(supportedLanguages, LocaleHelper.enTag);
        Intrinsics.checkNotNullExpressionValue(locale, "SUPPORT_LANGUAGE.getValue(EN_US)");
        return locale;
    }

    /**
     * 判断当前语言是否在支持的语言列表中：由{@link #supportedLanguages}决定
     */
    private final boolean isSupportedLanguage(String language) {
        return supportedLanguages.containsKey(language);
    }

    /**
     * 修改应用语言
     */
    private final Context applyLocale(Context context, String language) {

        Resources resources = context.getResources();
        Locale locale = localeForLanguage(language);

        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        Configuration configuration = resources.getConfiguration();
        // Works on a copy of the current configuration, so the resources' own configuration
        // changes only in the pre-N branch.
        Configuration config = new Configuration(configuration);
        config.setLocale(locale);

        if (VersionUtils.isAtLeastN()) {
            config.setLocales(new LocaleList(locale));
            // From Android N the locale is applied through a new configuration context, and that
            // context is what gets returned, so callers must use the return value.
            context = context.createConfigurationContext(config);
            Intrinsics.checkNotNullExpressionValue(context, "context.createConfigurationContext(configuration)");
        } else {
            config.locale = locale;
            // Before N there is no per-context configuration, so the shared Resources are updated
            // in place and the same context is returned.
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return context;
    }

    public final Context wrapContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Delegates to updateContext, so it has the same effects on preferences and on
        // currentLanguage.
        return instance.updateContext(context);
    }

    /**
     * 获取当前语言
     */
    public final String getCurrentLanguageCode() {
        // MapsKt.getValue throws NoSuchElementException if currentLanguage is not one of the two
        // supported tags. The result is the bare language, zh or en.
        Locale locale = (Locale) MapsKt.getValue(supportedLanguages, currentLanguage);
        Intrinsics.checkNotNullExpressionValue(locale, "SUPPORT_LANGUAGE.getValue(CURRENT_LANGUAGE)");
        String language = locale.getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "SUPPORT_LANGUAGE.getValu…URRENT_LANGUAGE).language");
        return language;
    }

    /**
     * 默认语言：English（英语）
     */
    public final String getDefaultLanguage() {
        return enTag;
    }

    /**
     * 根据语言获取Locale
     */
    public final Locale getAppLocale() {
        // Chinese maps to Locale.CHINA, which is zh_CN. Everything else maps to Locale.ENGLISH,
        // which has no country.
        if (instance.isChineseSelected()) {
            Locale locale = Locale.CHINA;
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.CHINA");
            return locale;
        } else {
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.ENGLISH");
            return locale;
        }
    }

    /**
     * 中文语言标识
     */
    public final String getChineseLanguageTag() {
        return zhCnTag;
    }

    /**
     * 判断当前语言是否中文
     */
    public static boolean isChineseSelected() {
        return Intrinsics.areEqual(currentLanguage, zhCnTag);
    }

    public final Context updateContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        //当前context非Application的context且非null
        if (!(context instanceof Application) && context.getApplicationContext() != null) {
            Context appContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
            //修改应用全局的语言
            instance.updateContext(appContext);
        }
        //获取保存的语言配置
        currentLanguage = getSavedLanguage(context);
        //修改应用语言
        return instance.applyLocale(context, currentLanguage);
    }

    /**
     * 保存语言设置
     */
    public final void saveLanguage(Context context, String languageChangeTo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(languageChangeTo, "languageChangeTo");
        // Expects a supported tag. An unsupported one is stored as is and resolved by the
        // fallbacks in localeForLanguage, but it makes getCurrentLanguageCode throw.
        AppPreferences.INSTANCE.setLanguage(context, languageChangeTo);
        //语言生效
        updateContext(context);
    }
}
