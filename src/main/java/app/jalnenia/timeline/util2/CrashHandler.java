/*
 * Records crashes to a log file. install wraps the application context in a new handler and makes
 * it the process-wide default, keeping the handler that was default before. When a thread dies
 * with an uncaught throwable, the formatted stack trace and a block of build and device details
 * are written to the exception log file. The earlier handler is then given the same throwable, and
 * after that the process is killed.
 */
package app.jalnenia.timeline.util2;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.Arrays;

import app.media.FileUtils;
import app.common.log.Logger;
import app.storage.ExceptionLogStorage;

/**
 * 捕获异常记录日志文本的异常类
 *
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;

    /**
     * Read once at construction, so it holds whichever handler was default just before install
     * replaced it, or null if there was none.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static final Companion Companion = new Companion();

    public CrashHandler(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private final void handleException(Thread thread, Throwable throwable) {
        saveCrashLog(throwable);
    }

    private final String buildDeviceInfo() {
        String osInfo = "Android OS Version: " + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
        String vender = "Vender: " + Build.MANUFACTURER;
        String model = "Mode: " + Build.MODEL;
        String cpu = "CPU API: " + Arrays.toString(Build.SUPPORTED_ABIS);
        StringBuilder deviceInfo =  new StringBuilder();
        deviceInfo.append("App Version: release_official_1.5.7 _ 43").append("\n")
                    .append(osInfo).append("\n")
                    .append(vender).append("\n")
                    .append(model).append("\n")
                    .append(cpu).append("\n");
        return deviceInfo.toString();
    }

    private final void saveCrashLog(Throwable throwable) {
        String crashLog = Logger.INSTANCE.formatThrowable(throwable) + "\n" + this.buildDeviceInfo();
        FileUtils.INSTANCE.writeText(ExceptionLogStorage.exceptionLogFileWithDefaults$default(ExceptionLogStorage.INSTANCE, this.context, null, 2, null), crashLog);

    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The log is written first so that it is saved even if the earlier handler ends the
        // process.
        this.handleException(t, e);
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        if (handler != null) {
            handler.uncaughtException(t, e);
        }
        // Reached once the earlier handler returns, or when there is none.
        Process.killProcess(Process.myPid());
    }

    public static final class Companion {
        public final  void install(Context context) {
            Context applicationContext = context.getApplicationContext();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(applicationContext));
        }
        private Companion() {
        }

    }
}
