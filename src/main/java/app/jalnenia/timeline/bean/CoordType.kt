/*
 * Holds two coordinate-system labels; gps is read-only, while aMap can be reassigned.
 */
package app.jalnenia.timeline.bean

object CoordType {
    val gps = "WGS84"
    var aMap = "GCJ02"
}
