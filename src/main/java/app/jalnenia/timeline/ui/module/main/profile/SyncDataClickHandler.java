/*
 * Stateless click callback, shared as INSTANCE, that opens SyncManagerActivity from the clicked
 * view's context; the profile screen attaches it to its data sync entry.
 */
package app.jalnenia.timeline.ui.module.main.profile;

import android.view.View;

import app.jalnenia.timeline.ui.module.main.profile.sync.SyncManagerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SyncDataClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public static final SyncDataClickHandler INSTANCE = new SyncDataClickHandler();

    @Override
    public Unit invoke(View it) {
        SyncManagerActivity.companion.start(it.getContext());
        return Unit.INSTANCE;
    }

    SyncDataClickHandler() {
        // One is the arity, since the callback takes the clicked View.
        super(1);
    }
}
