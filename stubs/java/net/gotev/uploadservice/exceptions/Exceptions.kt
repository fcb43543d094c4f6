// Stand-in for Android Upload Service 4.x's exceptions (only 3.3 is served): a cancelled upload, and a server answer
// that is not a success.
package net.gotev.uploadservice.exceptions

import net.gotev.uploadservice.network.ServerResponse

class UserCancelledUploadException : Throwable("User cancelled upload")

class UploadError(val serverResponse: ServerResponse) : Throwable("Upload error, server answered ${serverResponse.code}")
