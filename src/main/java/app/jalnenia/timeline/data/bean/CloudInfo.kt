/*
 * Cloud storage quota: the space left, and whether uploading is allowed.
 */
package app.jalnenia.timeline.data.bean

data class CloudInfo(
    val remainSize: Long,
    /**
     * 是否可以上传文件
     * 1 => 可以上传
     * 其他 => 不能上传
     */
    val status: Int
) {

    /**
     * Returns remainSize unchanged, so that value is treated as a byte count.
     */
    fun getAvailableSpaceAsByte(): Long {
        return remainSize
    }

    fun canUpload(): Boolean {
        return status == 1
    }
}
