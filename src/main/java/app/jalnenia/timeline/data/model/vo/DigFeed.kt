/*
 * Wraps a post from the post-list query with the expand or collapse state the feed needs, plus a
 * relative time label built on first request. adaptDigFeedList turns raw nullable posts into
 * wrappers. Equality and hashing depend only on the post id. getTimeString builds the label once
 * from the post's creation seconds, measured against a clock taken when the wrapper was built.
 */
package app.jalnenia.timeline.data.model.vo

import app.jalnenia.timeline.graphql.PostListQuery
import app.jalnenia.timeline.util2.DateUtils
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import java.io.Serializable

// 将 feed 流需要渲染的状态数据包装给 VO 对象
data class DigFeed(
    @field:SerializedName("post") var post: PostListQuery.Post,
    @field:SerializedName("statusType") var statusType: StatusType = StatusType.STATUS_EXPAND,
    @field:SerializedName("isDelete") var isDelete: Boolean = false
) : ExpandableStatusFix, Serializable {

    private var timeString: String = ""
    /**
     * Seconds since epoch, taken at construction, so each label compares against that fixed moment
     * even if rendered later.
     */
    private val currentTime = DateTime.now().millis / 1000

    companion object {
        /**
         * Null posts are skipped; each remaining post starts expanded and not deleted.
         */
        fun adaptDigFeedList(postList: List<PostListQuery.Post?>): List<DigFeed> {
            val list = mutableListOf<DigFeed>()
            postList.forEach {
                it?.let {
                    list.add(DigFeed(it, StatusType.STATUS_EXPAND, false))
                }
            }
            return list
        }
    }

    /**
     * Two wrappers are equal whenever their post ids match, regardless of status or delete flag,
     * so list lookups still find a post after its state changes.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is DigFeed)
            other.post.id == post.id
        else
            false
    }

    override fun hashCode(): Int {
        return post.id.hashCode()
    }

    override fun getStatus(): StatusType {
        return statusType
    }

    override fun setStatus(status: StatusType) {
        statusType = status
    }

    fun getTimeString(): String? {
        // The label is cached after the first call. A null creation time leaves it empty, so this
        // branch runs again on the next call.
        if (timeString.isEmpty()) {
            val tempTimeStamp = post.createdAt as Int?
            timeString = if (tempTimeStamp != null) {
                val currentDateTime = DateTime(currentTime * 1000)
                // Elapsed seconds, for example 7200: this skips the minute branch and yields 2小时前
                // (7200/60/60).
                val releaseTime = currentTime - tempTimeStamp
                val releaseDateTime = DateTime(tempTimeStamp * 1000L)
                when {
                    // 实时
                    releaseTime < 60 -> {
                        "刚刚"
                    }

                    // 分钟
                    releaseTime < 3600 -> {
                        String.format("%d分钟前", releaseTime / 60)
                    }

                    // 小时 -> 五小时内
                    releaseTime < 5 * 3600 -> {
                        String.format("%d小时前", releaseTime / 60 / 60)
                    }

                    // 当天
                    releaseDateTime.year == currentDateTime.year && releaseDateTime.dayOfYear == currentDateTime.dayOfYear -> {
                        "今天 " + releaseDateTime.toString("HH:mm")
                    }

                    // 昨天
                    DateUtils.isSameDay(releaseDateTime.millis, currentDateTime.minusDays(1).millis) -> {
                        "昨天 " + releaseDateTime.toString("HH:mm")
                    }

                    // 当年
                    currentDateTime.year == releaseDateTime.year -> {
                        releaseDateTime.toString("M月d日")
                    }

                    else -> {
                        releaseDateTime.toString("yyyy-M-d")
                    }
                }
            } else ""
        }
        return timeString
    }
}
