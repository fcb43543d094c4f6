// Stand-in for Android Upload Service 4.x's string extensions (only 3.3 is served).
package net.gotev.uploadservice.extensions

val String.utf8Bytes: ByteArray get() = toByteArray(Charsets.UTF_8)
