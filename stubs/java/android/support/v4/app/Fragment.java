// Stand-in for the support library's android.support.v4.app.Fragment (support-v4 is not on the class path):
// arouter-api 1.5.2 tests a fragment route's instance against it and sets its arguments.
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
