/*
 * Shared action that does nothing and returns v.a; CommonAddressActivity passes it as the second
 * button action of its confirm dialog.
 */
package app.jalnenia.timeline.ui.module.commonaddress;

import m.c0.d.l_2;
import m.v;

final class NoOpAction extends l_2 implements m.c0.c.a {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    public final void run() {
    }

    @Override
    public Object invoke() {
        run();
        return v.a;
    }
}
