/*
 * Extends kotlinx.coroutines.z. W hands each context and block to the c_2 in field b, and i0
 * returns true if u0.c().j0().i0 does, otherwise it returns !b.b().
 */
package androidx.lifecycle;

import androidx.annotation.NonNull;

import kotlinx.coroutines.u0;

// 通过 c_2 队列分发任务的协程调度器
public final class x extends kotlinx.coroutines.z {
    public final c_2 b = new c_2();

    @Override
    public void W(@NonNull h.z.g_2 context, @NonNull Runnable block) {
        b.c(context, block);
    }

    @Override
    public boolean i0(@NonNull h.z.g_2 context) {
        if (u0.c().j0().i0(context)) {
            return true;
        }
        return !b.b();
    }
}
