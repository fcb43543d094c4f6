/*
 * Small Android helpers: dp and sp to pixel conversion using the system display metrics, screen
 * and status bar sizes from a Context, image tinting, click listeners wrapped in SafeClickListener
 * or MultiClickListener, toasts, millisecond and second conversion, null-or-empty checks and
 * decimal rounding. Each function is stateless and stands alone, and several are thin aliases so
 * Kotlin and Java callers each get a convenient name.
 */
@file:JvmName("CommonUtilsKt")

package app.jalnenia.timeline.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import app.ui.toast.ToastUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

fun Context.getStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return resources.getDimensionPixelSize(resourceId)
}

fun Float.dpToPxFloat(): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
}

fun Int.dpToPx(): Int {
    // This uses the system display metrics, not a Context's, and toInt() truncates. For example, 3
    // dp at density 2.625 is 7.875 px and returns 7.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()
}

// The call form, dpToPx(8), that some Kotlin callers use.
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

@JvmName("dpToPxFloatOf")
fun dpToPxFloat(dp: Float): Float = dp.dpToPxFloat()

fun Int.spToPx(): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()
}

fun Context.getScreenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun Context.getScreenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

/**
 * The tint list is built from one color, so every view state gets the same tint.
 */
fun ImageView.setImageTint(color: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
    ImageViewCompat.setImageTintMode(this, mode)
}

fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener(500) {
        onSafeClick(it)
    })
}

// The names Java callers use for setOnSafeClickListener.
fun View.setOnClick(onClick: (View) -> Unit) = setOnSafeClickListener(onClick)

fun View.setSafeClickListener(onSafeClick: (View) -> Unit) = setOnSafeClickListener(onSafeClick)

fun View.setClickListener(onClick: (View) -> Unit) = setOnSafeClickListener(onClick)

fun View.setOnFastClickListener(onFastClick: (View) -> Unit) {
    setOnClickListener(MultiClickListener(2000, 5) {
        onFastClick(it)
    })
}

/**
 * When both are given, text wins. When both are null, nothing is shown.
 */
fun Context.showToast(text: String? = null, stringRes: Int? = null, isLong: Boolean = false) {
    when {
        text != null -> ToastUtils.showText(this, text, isLong)
        stringRes != null -> ToastUtils.showStringRes(this, stringRes, isLong)
    }
}

/**
 * Integer division truncates, so 1999 ms gives 1.
 */
fun millisToSeconds(millis: Long) = millis / 1000

fun secondsToMillis(seconds: Long) = seconds * 1000

fun isNotEmpty(charSequence: CharSequence?) = !charSequence.isNullOrEmpty()

fun <T> isCollectionNotEmpty(collection: Collection<T>?) = !collection.isNullOrEmpty()

// The receiver form Kotlin callers use.
@JvmName("isCollectionNotEmptyOf")
fun <T> Collection<T>?.isCollectionNotEmpty() = isCollectionNotEmpty(this)


/**
 * The pattern is applied with a US locale and has no grouping, so the decimal separator is always
 * a dot and the string stays parseable by parseDouble. With HALF_UP, 0.126 becomes "0.13". Because
 * # drops trailing zeros, 2.5 stays "2.5".
 */
fun Double.roundTo2Decimals(): Double {
    val df = NumberFormat.getInstance(Locale.US) as DecimalFormat
    df.applyPattern("0.##")
    df.roundingMode = RoundingMode.HALF_UP
    return java.lang.Double.parseDouble(df.format(this))
}

/**
 * This works like roundTo2Decimals with six optional fraction digits; for example, 1.23456789
 * gives 1.234568.
 */
fun Double.roundTo6Decimals(): Double {
    val df = NumberFormat.getInstance(Locale.US) as DecimalFormat
    df.applyPattern("0.######")
    df.roundingMode = RoundingMode.HALF_UP
    return java.lang.Double.parseDouble(df.format(this))
}
