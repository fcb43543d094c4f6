/*
 * Holds a process-wide list of IntervalGate workers that callers append to and read back.
 */
package app.worker;

import app.throttle.IntervalGate;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class WorkerRegistry {


    public static final WorkerRegistry instance=new WorkerRegistry();
    public static final WorkerRegistry Companion = instance;

    private static final List<IntervalGate> workers=new ArrayList<>();

    private WorkerRegistry() {

    }

    public final void addWorker(IntervalGate  worker) {
        Intrinsics.checkNotNullParameter(worker, "worker");
        workers.add(worker);
    }

    public final List<IntervalGate> getWorkers() {
        // Returns the live list, not a copy, so changes made through it change the registry.
        return workers;
    }

}
