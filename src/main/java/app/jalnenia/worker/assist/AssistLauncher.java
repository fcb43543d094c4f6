package app.jalnenia.worker.assist;

import android.content.Context;
import android.content.Intent;

import app.jalnenia.worker.service.WorkerService;

/**
 * Launches the worker service that the watchdog looks after.
 */
public final class AssistLauncher {
    public static final AssistLauncher INSTANCE = new AssistLauncher();

    private AssistLauncher() {
    }

    public final void launch(Context context) {
        try {
            context.startService(new Intent(context, WorkerService.class));
        } catch (IllegalStateException e) {
            // a background app may not start services; the job and the receiver retry
        }
    }
}
