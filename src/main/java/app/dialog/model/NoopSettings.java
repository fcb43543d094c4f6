/*
 * A do-nothing settings function, shared as one instance, that ContentLayout.show$default uses
 * when no settings are given.
 */
package app.dialog.model;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoopSettings extends Lambda implements Function1 {
    public static final NoopSettings INSTANCE = new NoopSettings();

    @Override
    public Object invoke(Object dialog) {
        // Casts the argument and returns Unit.
        this.invoke((MaterialDialog) dialog);
        return Unit.INSTANCE;
    }

    NoopSettings() {
        super(1);
    }

    public final void invoke(MaterialDialog dialog) {
    }
}
