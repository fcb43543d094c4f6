/*
 * Holds the int resource id constant named view_tree_lifecycle_owner.
 */
package androidx.lifecycle.j0;

/**
 * Resource id view_tree_lifecycle_owner.
 */
@SuppressWarnings("WeakerAccess")
public final class a {

    public static final int view_tree_lifecycle_owner = 2131297267;
}
