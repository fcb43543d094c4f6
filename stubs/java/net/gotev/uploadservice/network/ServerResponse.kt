// Stand-in for Android Upload Service 4.x's ServerResponse (only 3.3 is served): an upload's server answer.
package net.gotev.uploadservice.network

class ServerResponse(val code: Int, val body: ByteArray, val headers: LinkedHashMap<String, String>) {
    val isSuccessful: Boolean get() = code in 200..399

    companion object {
        fun successfulEmpty() = ServerResponse(200, ByteArray(0), LinkedHashMap())
    }
}
