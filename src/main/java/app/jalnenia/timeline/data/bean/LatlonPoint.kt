package app.jalnenia.timeline.data.bean

/**
 * A point in degrees; radius (metres) is the search radius around it when it is turned into a LatlonRange.
 */
data class LatlonPoint(var lat: Double, var lon: Double, var radius: Double = 0.0)
