package app.mvp;

/**
 * Marker for a view that a presenter drives.
 */
public interface MvpView2 {
}
