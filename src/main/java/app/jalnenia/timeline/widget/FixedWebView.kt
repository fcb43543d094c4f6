/*
 * A WebView that needs API 21 or higher; on API 21 and 22 it is built with a context made from a
 * new empty Configuration instead of the given context, and on every other level the given context
 * is passed through unchanged.
 */
package app.jalnenia.timeline.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView
import androidx.annotation.RequiresApi

@RequiresApi(21)
class FixedWebView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : WebView(
  if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) context.createConfigurationContext(Configuration()) else context, attrs, defStyleAttr, defStyleRes
)
