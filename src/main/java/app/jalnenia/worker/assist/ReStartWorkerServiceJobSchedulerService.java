package app.jalnenia.worker.assist;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import app.worker.ServiceManager;

import java.util.concurrent.TimeUnit;

/**
 * A periodic job that starts the worker services again when the system has stopped them.
 */
public final class ReStartWorkerServiceJobSchedulerService extends JobService {
    public static final Starter INSTANCE = new Starter();
    private static final int JOB_ID = 1001;

    public static final class Starter {
        public void start(Context context) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, ReStartWorkerServiceJobSchedulerService.class))
                    .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                    .build());
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        ServiceManager.instance.startAll();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
