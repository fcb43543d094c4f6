/*
 * Holds a count paired with a name as an immutable data value.
 */
package app.jalnenia.timeline.data.bean

data class AnalysisResult(val count: Int, val name: String)
