/*
 * Screen that exports the user's data. Tapping the export button runs the storage permission check
 * in ExportPermissionsKt. That check either calls startExport to launch ExportService or, after a
 * permanent denial, calls showPermissionDeniedDialog. Progress comes back as ProgressInfo events,
 * which set the button state and fill the progress bar. Views are looked up once and then kept in
 * viewCache by findCachedView.
 */
package app.jalnenia.timeline.ui.module.main.profile.sync.export;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.component.service.ExportService;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.ui.dialog.CommonDialogs;
import app.jalnenia.timeline.analysis.ProgressInfo;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.util2.AutoStartManager;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 导出数据页面
* */
public final class ExportDataActivity extends BaseActivity {

    /**
     * Shared entry point, so other screens call LAUNCHER.start(context) instead of building the
     * Intent themselves.
     */
    public static final Launcher LAUNCHER = new Launcher(null);
    /**
     * Maps view ids to views found by findCachedView; it is created on the first lookup.
     */
    private HashMap viewCache;

    public static final class Launcher {
        private Launcher() {

        }

        public /* synthetic */ Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intent intent = new Intent(context, ExportDataActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_export_data;
    }

    @Override
    public void initView() {
        // The permission is checked on every tap, so access revoked in system settings is asked
        // for again before the export starts.
        Button btnExport = (Button) findCachedView(R.id.btnExport);
        CommonUtilsKt.setOnClick(btnExport, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                ExportPermissionsKt.requestStoragePermission(ExportDataActivity.this);
                return Unit.INSTANCE;
            }
        });
    }


    public final void startExport() {
        ExportService.Starter.start(this);
    }

    public final void showPermissionDeniedDialog() {
        CommonDialogs.instance.showPermissionDialog(this, null, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Opens the app's system settings page, where the user can grant storage access by
                // hand once the system no longer shows the prompt.
                AutoStartManager.PermissionRequester.openAppSettings(ExportDataActivity.this, 100);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Main thread mode keeps these view updates on the UI thread. Sticky delivery also passes on
     * the last posted ProgressInfo at registration, so a reopened screen shows the state of an
     * export already under way.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public final void onEvent(ProgressInfo event) {
        // The button stays disabled until an event reports isFinished, which blocks a second
        // export from this screen while one runs; the button text shows the event message.
        this.setExportButtonState(event.isFinished(), event.getMessage());
        ProgressBar pbProgress = (ProgressBar) findCachedView(R.id.pbProgress);
        pbProgress.setProgress(event.getPercent());
    }

    private final void setExportButtonState(boolean enable, String text) {
        Button btnExport = (Button) findCachedView(R.id.btnExport);
        btnExport.setEnabled(enable);
        btnExport = (Button) findCachedView(R.id.btnExport);
        btnExport.setText(text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The handler acts only on the storage request code, so results for other requests fall
        // through with no effect.
        ExportPermissionsKt.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Returns the cached view, or finds it with findViewById and stores it. An id that is not
     * found is stored as null and searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}
