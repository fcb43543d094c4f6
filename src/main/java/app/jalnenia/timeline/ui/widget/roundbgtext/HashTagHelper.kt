/*
 * Finds #label# tags in text and styles them for the round-background text widgets. matchLabels
 * supplies the pattern. highlightLabels and buildLabelText walk its matches and give each tag an
 * Annotation keyed "label", which holds the tag as typed, plus a text color. buildLabelText can
 * also pad tags with spaces and shift a cursor to match. insertLabel completes a half-typed tag at
 * the cursor, and tag colors come from labelColors through getLabelColor and getLabelTextColor.
 */
package app.jalnenia.timeline.ui.widget.roundbgtext

import app.jalnenia.timeline.R
import android.content.Context
import android.graphics.Color
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.jalnenia.timeline.util.isNotEmpty
import java.util.regex.Matcher
import java.util.regex.Pattern

object HashTagHelper {

    val defaultLabels = listOf(
        "工作",
        "生活",
        "学习",
        "心情",
        "想法"
    )
    /**
     * getLabelColor reads this map using the whole matched tag, delimiters included, as the key.
     * The values are color strings for Color.parseColor. Nothing in this object writes to it.
     */
    val labelColors = HashMap<String, String>()

    /**
     * 匹配标签
     * 标签模式为:
     * #xxxxxx#
     *
     * @param text 匹配文本
     * @return 标签匹配器
     */
    fun matchLabels(text: String): Matcher {
        // Matches either a tag of two or more characters whose first and last inner characters are
        // not spaces, or a one-character tag. Both # and ＃ act as delimiters, and no tag crosses a
        // line break. So "#a b#" matches, but "# a#" and "##" do not.
        return Pattern.compile("[#＃][^#＃ \r\n][^#＃\r\n]*[^#＃ \r\n][#＃]|[#＃][^#＃ \r\n][#＃]").matcher(text)
    }

    /**
     * 高亮显示标签
     *
     * @param str 要高亮标签的文本
     * @return 标签已经高亮显示的文本
     */
    fun highlightLabels(context: Context, str: String?): Spannable {
        return if (isNotEmpty(str)) {
            val matcher = matchLabels(str!!)
            val spannableStringBuilder = SpannableStringBuilder(str)
            // Each replacement keeps the length of the match, since one ＃ becomes one #. The
            // matcher scans the unchanged str, so its offsets still fit the builder.
            while (matcher.find()) {
                val label = matcher.group()
                val start = matcher.start()
                val end = matcher.end()
                val spanableString = SpannableString(label.replace("＃", "#"))
                spanableString.setSpan(Annotation("label", label), 0, label.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spanableString.setSpan(ForegroundColorSpan(getLabelTextColor(context, label)), 0, label.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.replace(start, end, spanableString)
            }
            SpannableString.valueOf(spannableStringBuilder)
        } else {
            SpannableString("")
        }
    }

    /**
     * With insertSpace, spaces are added so tags stand apart, and the cursor grows by each space
     * added before it. Each check compares the original cursorPosition with original offsets.
     * Example: "#a##b#" with cursor 6 becomes " #a#   #b# " with cursor 11. The first tag gets one
     * space before and one after, the second gets two before because the gap is empty, and one
     * after.
     */
    fun buildLabelText(context: Context, str: String, cursorPosition: Int, insertSpace: Boolean): Pair<SpannableStringBuilder, Int> {
        var newCursorPosition = cursorPosition
        if (str.isEmpty()) {
            return Pair(SpannableStringBuilder(""), cursorPosition)
        }
        val matcher = matchLabels(str)
        var start = 0
        val spannableStringBuilder = SpannableStringBuilder()
        while (matcher.find()) {
            val label = matcher.group()
            val spanableString = SpannableString(label.replace("＃", "#"))
            spannableStringBuilder.append(str.substring(start, matcher.start()))
                    .append(when {
                        // A gap between tags that holds only whitespace is padded according to its
                        // length: two characters get one space, one or none get two, and longer
                        // gaps get nothing.
                        insertSpace && start != 0 && str.substring(start, matcher.start()).trim() == "" -> when (str.substring(start, matcher.start()).length) {
                            2 -> {
                                if (cursorPosition > matcher.start()) {
                                    ++newCursorPosition
                                }
                                " "
                            }
                            1, 0 -> {
                                if (cursorPosition > matcher.start()) {
                                    newCursorPosition += 2
                                }
                                "  "
                            }
                            else -> {
                                ""
                            }
                        }
                        insertSpace -> {
                            // In other cases a space goes before the tag unless one is already
                            // there. At offset 0 the preceding text is empty, so a tag that opens
                            // the text also gets a space.
                            val beforeChar = str.substring(kotlin.math.max(matcher.start() - 1, 0), matcher.start())
                            if (beforeChar == " ") {
                                ""
                            } else {
                                if (cursorPosition > matcher.start()) {
                                    ++newCursorPosition
                                }
                                " "
                            }
                        }
                        else -> {
                            ""
                        }
                    })
                    .append(spanableString.apply {
                        setSpan(Annotation("label", label), 0, label.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(ForegroundColorSpan(getLabelTextColor(context, label)), 0, label.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }).append(when {
                insertSpace -> {
                    val afterChar = str.substring(matcher.end(), kotlin.math.min(matcher.end() + 1, str.length))
                    if (afterChar == " ") {
                        ""
                    } else {
                        if (cursorPosition >= matcher.end()) {
                            ++newCursorPosition
                        }
                        " "
                    }
                }
                else -> {
                    ""
                }
            })
            start = matcher.end()
        }
        spannableStringBuilder.append(str.substring(start))
        return Pair(spannableStringBuilder, newCursorPosition)
    }

    /**
     * Replaces the open tag before the cursor with "#inserText#", along with any tag characters
     * and closing delimiter right after the cursor. Example: "go #wo" with cursor 6 and inserText
     * 工作 gives "go #工作#". The returned cursor is the replacement start plus the length of
     * inserText plus 3. Empty text, a cursor at or below 0, or no open tag return the input
     * unchanged.
     */
    fun insertLabel(str: String, inserText: String, cursorPosition: Int): Pair<String, Int> {
        if (str.isNotEmpty() && cursorPosition > 0) {
            val min = kotlin.math.min(str.length, cursorPosition)
            val beforeText = str.substring(0, min)
            val afterText = str.substring(min)
            if ("[#＃][^#＃ \r\n]*$".toRegex().containsMatchIn(beforeText)) {
                val matcherFront = Pattern.compile("[#＃][^#＃ \r\n]*$").matcher(beforeText)
                if (matcherFront.find()) {
                    val matcherBack = Pattern.compile("^[^#＃ \r\n]*[#＃]").matcher(afterText)
                    return if (matcherBack.find()) {
                        // matcherBack ran on afterText, which begins at the cursor split, so its
                        // end is added to matcherFront.end() to give an offset in str.
                        Pair(str.replaceRange(matcherFront.start(), matcherFront.end() + matcherBack.end(), "#${inserText}#"), matcherFront.start() + inserText.length + 3)
                    } else {
                        Pair(str.replaceRange(matcherFront.start(), matcherFront.end(), "#${inserText}#"), matcherFront.start() + inserText.length + 3)
                    }
                } else {
                    return Pair(str, cursorPosition)
                }
            } else {
                return Pair(str, cursorPosition)
            }
        } else {
            return Pair(str, cursorPosition)
        }
    }

    fun getLabelTextColor(context: Context, label: String): Int {
        // Luminance runs from 0 to 255 and the cutoff is 192. White scores 255 and takes the first
        // color resource; pure red scores about 76 and takes the second.
        return if (luminance(getLabelColor(context, label)) >= 128 * 1.5) {
            ContextCompat.getColor(context, 2131099908)
        } else {
            ContextCompat.getColor(context, 2131099909)
        }
    }

    /**
     * A missing entry and an unparsable string both fall back to the default label color.
     */
    fun getLabelColor(context: Context, label: String): Int {
        return labelColors[label]?.let {
            try {
                Color.parseColor(it)
            } catch (e: IllegalArgumentException) {
                ContextCompat.getColor(context, R.color.color_label_default)
            }
        } ?: ContextCompat.getColor(context, R.color.color_label_default)
    }

    fun luminance(color: Int): Double {
        return Color.red(color) * 0.299f + Color.green(color) * 0.587 + Color.blue(color) * 0.114
    }
}
