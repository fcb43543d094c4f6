/*
 * Every done callback carries the models and an optional Throwable, where null means no error.
 * Defaults holds static helpers whose int mask says which arguments were left out, and the
 * one-argument default methods pass null for the error.
 */
package app.jalnenia.timeline.component.recyclerview.loader;

import app.mvp.MvpView2;

import java.util.List;

/**
 * Callbacks a ListLoader reports to: a start and a done for each kind of load, plus onRefreshStart.
 */
public interface ListLoadCallback<Model> extends MvpView2 {

    // Static helpers that fill in the default error argument.
    final class Defaults {
        /**
         * A non-null marker is rejected, and bit 2 of mask marks the error as omitted and forces
         * it to null. For example, mask 2 with an IOException still calls onInitializeDone(models,
         * null), while mask 0 passes the IOException on.
         */
        public static void onInitializeDone(ListLoadCallback listLoadCallback, List models, Throwable error, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onInitializeDone");
            }
            if ((mask & 2) != 0) {
                error = null;
            }
            listLoadCallback.onInitializeDone(models, error);
        }

        /**
         * Same mask and marker rule as onInitializeDone, forwarded to the two-argument
         * onLoadMoreDone.
         */
        public static void onLoadMoreDone(ListLoadCallback listLoadCallback, List models, Throwable error, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onLoadMoreDone");
            }
            if ((mask & 2) != 0) {
                error = null;
            }
            listLoadCallback.onLoadMoreDone(models, error);
        }

        /**
         * Same mask and marker rule, forwarded to the two-argument onRefreshDone.
         */
        public static void onRefreshDone(ListLoadCallback listLoadCallback, List models, Throwable error, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onRefreshDone");
            }
            if ((mask & 2) != 0) {
                error = null;
            }
            listLoadCallback.onRefreshDone(models, error);
        }
    }

    /**
     * Implementations handle both success and failure here, because the one-argument default
     * forwards to this method with a null error.
     */
    void onInitializeDone(List<? extends Model> list, Throwable error);

    void onInitializeStart();

    void onRefreshStart();

    void onLoadMoreDone(List<? extends Model> list, Throwable error);

    void onLoadMoreStart();

    void onRefreshDone(List<? extends Model> list, Throwable error);

    // Without an error (Kotlin callers leave it out).
    default void onInitializeDone(List<? extends Model> list) {
        onInitializeDone(list, null);
    }

    default void onLoadMoreDone(List<? extends Model> list) {
        onLoadMoreDone(list, null);
    }

    default void onRefreshDone(List<? extends Model> list) {
        onRefreshDone(list, null);
    }
}
