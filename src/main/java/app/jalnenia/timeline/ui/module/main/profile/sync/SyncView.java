/*
 * Contract the sync presenter uses to push state into SyncManagerActivity: repaint the toggles,
 * set the import tips and show progress text.
 */
package app.jalnenia.timeline.ui.module.main.profile.sync;

import app.mvp.MvpView2;

public interface SyncView extends MvpView2 {

    final class DefaultImpls {
        public DefaultImpls() {
        }

        public static void attachView(SyncView syncView) {
        }

        public static void refresh(SyncView syncView) {
        }
    }

    void refresh();

    void setImportTips(String tips);

    void showProgress(String progressText);
}
