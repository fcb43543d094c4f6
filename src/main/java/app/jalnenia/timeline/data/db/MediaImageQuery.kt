/*
 * Reads photos in the "Camera" bucket from MediaStore and turns each row into a JSON string
 * describing the image. loadCameraPhotos chooses between a full query and an incremental one by
 * date taken, newest first, and delegates to queryImages. When location reading is on, a photo is
 * kept only if coordinates come from MediaStore or, as a fallback, from the file's EXIF data.
 * Otherwise every row is kept.
 */
package app.jalnenia.timeline.data.db

import android.content.ContentResolver
import android.content.Context
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.util2.DeviceIdUtil
import org.json.JSONObject
import java.util.UUID

object MediaImageQuery {
    /**
     * queryImages looks up columns with getColumnIndexOrThrow, so any column it reads must be
     * listed here.
     */
    private val PROJECTION = arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.TITLE,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.ImageColumns.LATITUDE,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns._ID
            )


    /**
     * A lastTimeLowerBound of 0 means no bound. Any other value keeps only photos whose DATE_TAKEN
     * is strictly greater, for example 1700000000000 keeps only photos taken after that
     * millisecond. Location is read only when locType is 1.
     */
    suspend fun loadCameraPhotos(context: Context, lastTimeLowerBound: Long, locType: Int) = run {
        val imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val selectionLastTime = "${MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME} = 'Camera' AND ${MediaStore.Images.ImageColumns.DATE_TAKEN} > ?"
        val selectionAll = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = " + "'Camera'"
        // The bound is passed as a selection argument bound to the "?" placeholder.
        val selectionArgs = if (lastTimeLowerBound != 0L) {arrayOf(lastTimeLowerBound.toString())} else { null }
        val selection = if (lastTimeLowerBound != 0L) {selectionLastTime} else { selectionAll }
        val sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
        queryImages(context.contentResolver, imgUri, selection, selectionArgs, sortOrder, locType == 1)

    }


    /**
     * Returns an empty list when the resolver returns no cursor.
     */
    fun queryImages(mediaResolver: ContentResolver, imgUri: Uri, selection: String?, selectionArgs: Array<String>?, sortOrder: String?, isReadLocation: Boolean): ArrayList<String> {

        val images = ArrayList<String>()
        mediaResolver.query(imgUri, PROJECTION, selection, selectionArgs, sortOrder)?.use { cursor ->
            val width = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
            val height = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
            val getdate = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
            val getTitle = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE)
            val id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val getLonpic = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LONGITUDE)
            val getLatpic = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LATITUDE)
            val getPath = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // The first row gets the current time as sort_time, and each row after it gets one
            // less, for example 1000, 999, 998. The counter also drops for rows that are later
            // discarded, so the values can have gaps.
            var timeInterval = System.currentTimeMillis()
            // One buffer is reused for every row; getLatLong writes latitude at index 0 and
            // longitude at index 1.
            val lonLat = FloatArray(2)
            // The device id is read once and shared by all rows.
            val deviceId = DeviceIdUtil.getDeviceId(JalneniaApplication.getInstance())
            while (cursor.moveToNext()) {
                val jsonObject = JSONObject()
                jsonObject.put("title", (cursor.getString(getTitle)))
                jsonObject.put("pixelWidth", (cursor.getInt(width)))
                jsonObject.put("pixelHeight", (cursor.getInt(height)))
                // A new random uuid is made on every query, so the same photo gets a different
                // uuid each time.
                jsonObject.put("uuid", UUID.randomUUID().toString())
                jsonObject.put("creationDate", (cursor.getLong(getdate)))
                jsonObject.put("path", cursor.getString(getPath))
                jsonObject.put("device_id", deviceId)
                jsonObject.put("sort_time", timeInterval--)
                // start_time repeats the DATE_TAKEN value also stored as creationDate.
                jsonObject.put("start_time", cursor.getLong(getdate))

                if (isReadLocation) {
                    val latitude = cursor.getDouble(getLatpic)
                    val longitude = cursor.getDouble(getLonpic)
                    // A coordinate pair of 0.0, 0.0 counts as missing and triggers the EXIF
                    // fallback.
                    if (latitude != 0.0 || longitude != 0.0) {
                        jsonObject.put("lon", longitude)
                        jsonObject.put("lat", latitude)
                        images.add(jsonObject.toString())
                    } else {
                        // The fallback opens the file at the DATA path. The row is dropped if EXIF
                        // has no position, and also if reading the file throws, in which case only
                        // a log line remains.
                        try {
                            val path = jsonObject.optString("path")
                            val exifInterface = ExifInterface(path)
                            val flag = exifInterface.getLatLong(lonLat)
                            if (flag) {
                                jsonObject.put("lon", lonLat[1])
                                jsonObject.put("lat", lonLat[0])
                                images.add(jsonObject.toString())
                            }
                        } catch (e: Exception) {
                            Log.e("Exception", e.localizedMessage)
                        }
                    }
                } else {
                    images.add(jsonObject.toString())
                }
            }
            cursor.close()
        }
        return images
    }
}
