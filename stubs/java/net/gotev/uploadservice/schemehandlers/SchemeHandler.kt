// Stand-in for Android Upload Service 4.x's SchemeHandler (only 3.3 is served): reads facts about a file by its path.
package net.gotev.uploadservice.schemehandlers

import android.content.Context

interface SchemeHandler {
    fun size(context: Context): Long
}
