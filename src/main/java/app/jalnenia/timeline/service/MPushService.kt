/*
 * Extends the push SDK's PushService unchanged, adding no members.
 */
package app.jalnenia.timeline.service

import com.igexin.sdk.PushService

class MPushService: PushService() {

}
