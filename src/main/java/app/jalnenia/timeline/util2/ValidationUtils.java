/*
 * Groups input checks and formatting helpers: letter, digit and Chinese-character detection, a
 * password strength score built on those checks, email and phone format tests, week-name lookups
 * from string arrays, and marking a keyword inside text. The methods hold no state. The letter and
 * digit checks feed getPasswordStrength, which isValidPassword reduces to a yes or no.
 */
package app.jalnenia.timeline.util2;

import android.content.Context;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.router.LinkFormatter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public final class ValidationUtils {
    public static final ValidationUtils instance = new ValidationUtils();

    private ValidationUtils() {
    }

    /**
     * 判断字符串是否包含大写或小写字母
     */
    public final boolean containsUppercaseOrLowercase(String str) {
        // Tries each ASCII letter A to Z (65 to 90), then a to z (97 to 122), as a case-sensitive
        // substring, and returns true on the first hit. Unlike the other checks, str gets no null
        // check here.
        int i = 65;

        while (i <= 90) {
            char c = (char) i;
            ++i;

            String letter = String.valueOf(c);
            if (StringsKt.contains(str, letter, false)) {
                return true;
            }
        }
        i = 97;

        while (i <= 122) {
            char c = (char) i;
            ++i;

            String letter = String.valueOf(c);
            if (StringsKt.contains(str, letter, false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符串是否包含大写字母
     */
    public static boolean containsUppercase(String str) {
        int i = 65;

        while (i <= 90) {
            char c = (char) i;
            i++;

            String letter = String.valueOf(c);
            if (StringsKt.contains(str, letter, false)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断字符串是否包含小写字母
     */
    public static boolean containsLowercase(String str) {
        int i = 97;
        while (i <= 122) {
            char c = (char) i;
            i++;

            String letter = String.valueOf(c);
            if (StringsKt.contains(str, letter, false)) {
                return true;
            }
        }
        return false;
    }

    public static int getPasswordStrength(String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        int confusion = 0;
        //判断是否有大写字母
        if (containsUppercase(password)) {
            confusion++;
        }
        //判断是否有小写字母
        if (containsLowercase(password)) {
            confusion++;
        }
        //检查是否包含数值
        if (containsDigit(password)) {
            confusion++;
        }

        // Scores by length and by kinds of character (uppercase, lowercase, digit). For example,
        // abcd1234 has length 8 and two kinds, giving 1. Abcd1234 and abcde1234 both give 2, and
        // Abcd12345 gives 3. A password shorter than 8, or with fewer than two kinds, gives 0.
        if (password.length() == 8 && confusion == 2) {
            //弱度（长度为8，只含两种元素）
            return 1;
        } else if (password.length() == 8 && confusion > 2
                || password.length() > 8 && confusion == 2) {
            //中度（长度为8，含三种元素 || 长度大于8，含两种元素）
            return 2;
        } else if (password.length() > 8 && confusion > 2) {
            //强度（长度>8，含三种元素）
            return 3;
        } else {
            return 0;
        }

    }

    //数字 - 中文 - 英文
    public static boolean containsDigit(String str) {
        Intrinsics.checkNotNullParameter(str, "str");

        // Digits are tested one at a time as substrings, and only ASCII 0 to 9 count.
        for (int digit = 0; digit <= 9; ++digit) {
            String digitText = String.valueOf(digit);
            //判断传入的字符串是否包含数值
            if (StringsKt.contains(str, digitText, false)) {
                //包含数值则返回true并跳出循环
                return true;
            }
        }

        return false;
    }

    public final boolean containsChinese(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        // The character class spans the CJK Unified Ideographs from U+4E00 to U+9FA5, and find
        // succeeds on any single such character anywhere in str.
        return Pattern.compile("[一-龥]").matcher((CharSequence) str).find();
    }

    public static boolean isValidEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        boolean matches = false;

        try {
            Pattern pattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
            matches = pattern.matcher((CharSequence) email).matches();
        } catch (Exception e) {
        }

        return matches;
    }

    public static boolean isValidPhone(String phone) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        //以1开头且长度为11
        return StringsKt.startsWith(phone, "1", false) && phone.length() == 11;
    }

    /**
     * 获取指定下标的周（星期）名称
     */
    public static String getWeekName(Context context, int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        // index is zero-based into R.array.week, and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        String weekName = context.getResources().getStringArray(R.array.week)[index];
        Intrinsics.checkNotNullExpressionValue(weekName, "context.resources.getStr…rray(R.array.week)[index]");
        return weekName;
    }

    public static boolean isValidPassword(String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        //密码强度检测
        return getPasswordStrength(password) > 0;
    }

    public final String formatRepeatDays(Context context, String effectiveDate) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(effectiveDate, "effectiveDate");

        // Only these exact strings get a named label; a reordered list such as 5,4,3,2,1 falls
        // through to the per-day list.
        if (Intrinsics.areEqual(effectiveDate, "0")) {
            //"每天"
            String everyDay = context.getString(R.string.every_day);
            Intrinsics.checkNotNullExpressionValue(everyDay, "context.getString(R.string.every_day)");
            return everyDay;
        } else if (Intrinsics.areEqual(effectiveDate, "1,2,3,4,5")) {
            //"工作日"
            String workingDay = context.getString(R.string.working_day);
            Intrinsics.checkNotNullExpressionValue(workingDay, "context.getString(R.string.working_day)");
            return workingDay;
        } else if (Intrinsics.areEqual(effectiveDate, "6,7")) {
            //"周末"
            String weekend = context.getString(R.string.weekend);
            Intrinsics.checkNotNullExpressionValue(weekend, "context.getString(R.string.weekend)");
            return weekend;
        } else {
            //自定义指定日期：将周转为多个
            List weekList = StringsKt.split(effectiveDate, new String[]{","}, false, 0);
            String[] weekArray = context.getResources().getStringArray(R.array.week_short);
            Intrinsics.checkNotNullExpressionValue(weekArray, "context.resources.getStr…Array(R.array.week_short)");
            StringBuilder builder = new StringBuilder();
            for (String day : (List<String>) weekList) {
                //组合：合成指定格式的字符串：每一个用双空格隔开
                builder.append(weekArray[Integer.parseInt(day) - 1]);
                builder.append("  ");
            }
            String result = builder.toString();
            Intrinsics.checkNotNullExpressionValue(result, "result.toString()");
            return result;
        }
    }

    /**
     * 带默认参数调用{@link #shortenAroundKeyword}：maxRemainLen默认为10
     */
    public static String shortenAroundKeywordWithDefaults(ValidationUtils utils, String text, String keyword, int maxRemainLen, int defaultsMask, Object marker) {
        // Bit value 4 marks maxRemainLen, the third argument, as omitted.
        if ((defaultsMask & 4) != 0) {
            maxRemainLen = 10;
        }
        return utils.shortenAroundKeyword(text, keyword, maxRemainLen);
    }

    /**
     * 简化关键字周围文本：关键字前的文本较长时，仅保留最后的指定长度
     */
    public final String shortenAroundKeyword(String text, String keyword, int maxRemainLen) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        //若text包含keyword
        if (StringsKt.contains(text, keyword, true)) {
            //将text由keyword劈为两半
            List<String> textList = StringsKt.split(text, new String[]{keyword}, true, 2);
            //关键字前后的文本
            String left = textList.get(0);
            String right = textList.get(1);

            //截取text中与keyword匹配的部分（保留原文大小写）
            String middle = text.substring(left.length(), left.length() + keyword.length());
            Intrinsics.checkNotNullExpressionValue(middle, "(this as java.lang.Strin…ing(startIndex, endIndex)");

            // Example with maxRemainLen 5: text "the quick brown fox jumps" and keyword "FOX" give
            // left "...rown ", middle "fox" and right " jumps".
            if (left.length() > maxRemainLen) {
                //取left最后的maxRemainLen个字符
                String remainTxt = left.substring(left.length() - maxRemainLen, left.length());
                Intrinsics.checkNotNullExpressionValue(remainTxt, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                left = "..." + remainTxt;
            }
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            //格式化：[left][middle][right]
            text = String.format("%s%s%s", Arrays.copyOf(new Object[]{left, LinkFormatter.buildLink$default(LinkFormatter.INSTANCE, middle, null, 2, null), right}, 3));
            Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
        }
        // Text that doesn't contain the keyword comes back unchanged.
        return text;
    }
}
