package androidx.lifecycle;

/**
 * LiveData that exposes {@link #i(Object)} and {@link #k(Object)} and has a constructor with an initial value.
 *
 * @param <T> The generic type parameter.
 */
@SuppressWarnings("WeakerAccess")
public class u<T> extends LiveData<T> {

    public u() {
        super();
    }

    public u(T initialValue) {
        super(initialValue);
    }

    /**
     * Public overrides that only forward to LiveData and add no behaviour.
     */
    @Override
    public void i(T value) {
        super.i(value);
    }

    @Override
    public void k(T value) {
        super.k(value);
    }
}
