package app.jalnenia.timeline.component.net.client.error;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ErrorAction {
    /**
     * Takes a continuation, yet ErrorToast's implementation returns Unit.INSTANCE immediately.
     */
    Object run(Context context, String errorMessage, Continuation<? super Unit> continuation);
}
