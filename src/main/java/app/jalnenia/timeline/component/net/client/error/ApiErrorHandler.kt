/*
 * Takes an Apollo GraphQL response, strips every "AnonyError." from the message of its first error
 * and looks up the remainder as an AnonyError constant, whose handle then runs with the
 * application instance. If valueOf finds no matching constant, or handle throws, the catch logs an
 * "apiErrorDig" event instead. That event carries the x- prefixed HTTP response headers and the
 * serialized errors list.
 */
package app.jalnenia.timeline.component.net.client.error

import android.content.Context
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util.showToast
import app.jalnenia.timeline.util2.JsonUtils
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.http.OkHttpExecutionContext
import java.util.Locale

/**
 * About: 处理 AnonyError 匿名错误
 */
object ApiErrorHandler {



    suspend fun <T> handleApiError(
        response: Response<T>
    ) {

        // Null when the response carries no OkHttp execution context, in which case no headers are
        // logged.
        val httpContext = response.executionContext[OkHttpExecutionContext.KEY]
        val field = httpContext?.response?.headers
        // Only the first element of errors is handled. A null or empty list does nothing.
        response.errors?.getOrNull(
            0
        )?.let { errBody ->
            errBody.message.replace("AnonyError.", "").let { errName ->
                try {
                    // Example: "AnonyError.UserBlocked" becomes "UserBlocked" and shows the
                    // blocked toast. The lookup is case-sensitive, so "userblocked" falls into the
                    // catch.
                    AnonyError.valueOf(errName).handle(JalneniaApplication.getInstance())
                } catch (e: Exception) {
                    val params = EventParams()

                    field?.forEach{
                        // The prefix check is case-sensitive, so "X-Trace" is skipped. Only
                        // matching names are lowercased before they become keys.
                        if (it.first.startsWith("x-")){
                            params.put(it.first.lowercase(Locale.getDefault()), it.second)
                        }

                    }
                    // The whole errors list is serialized, not just the first element.
                    params.put("errors", JsonUtils.toJson(response.errors))
                    EventTracker.INSTANCE.logEvent(
                        JalneniaApplication.getInstance(),
                        "apiErrorDig", params
                    )

                }
            }
        }


    }


    /**
     * key is a plain constructor parameter, not a property. Lookup goes by constant name through
     * valueOf.
     */
    enum class AnonyError(key: String) {
        UNKNOWN("AnonyError.UNKNOWN"),
        NotImp("AnonyError.NotImp"),
        UserAuth("AnonyError.UserAuth") {
            override fun handle(context: Context) {
                // Passing null clears the stored session.
                UserLoader.getInstance(context).saveDigSession(null)
            }
        },
        UserNotFound("AnonyError.UserNotFound"),
        UserId("AnonyError.UserId"),
        UserConfirm("AnonyError.UserConfirm"),
        UserBlocked("AnonyError.UserBlocked") {
            override fun handle(context: Context) {
                context.showToast(
                    stringRes = R.string.error_user_blocked
                )
            }
        },
        UserPassMissmatch("AnonyError.UserPassMissmatch"),
        PostNotFound("AnonyError.PostNotFound"),
        CatID("AnonyError.CatID"),
        ListNotFound("AnonyError.ListNotFound"),
        StorageZoneNotSupport("AnonyError.StorageZoneNotSupport"),
        ;

        /**
         * Default is a no-op, so constants without an override are recognised but do nothing.
         */
        open fun handle(context: Context) {}

    }
}
