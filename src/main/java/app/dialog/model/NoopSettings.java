package app.dialog.model;

import e.a.a.c_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Do-nothing settings used when a caller passes none. It holds no state, so one instance is
 * shared.
 */
final class NoopSettings extends Lambda implements Function1 {
    public static final NoopSettings INSTANCE = new NoopSettings();

    @Override
    public Object invoke(Object dialog) {
        this.invoke((c_2) dialog);
        return Unit.INSTANCE;
    }

    NoopSettings() {
        super(1);
    }

    public final void invoke(c_2 dialog) {
    }
}
