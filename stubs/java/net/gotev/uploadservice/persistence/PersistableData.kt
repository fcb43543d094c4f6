// Stand-in for Android Upload Service 4.x's PersistableData (only 3.3 is served): a task's extra parameters.
package net.gotev.uploadservice.persistence

class PersistableData {
    private val data = HashMap<String, String>()

    fun putString(key: String, value: String) {
        data[key] = value
    }

    fun getString(key: String): String = data[key] ?: throw IllegalArgumentException("no value for $key")
}
