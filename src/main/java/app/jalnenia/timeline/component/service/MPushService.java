/*
 * Subclass of the push SDK's PushService that adds no behavior of its own.
 */
package app.jalnenia.timeline.component.service;

import com.igexin.sdk.PushService;

public final class MPushService extends PushService {
}
