// Stand-in for the support library's FragmentActivity: hands on to the framework's android.app.Activity
// (a host of the stand-in Fragment extends this one).
package android.support.v4.app;

import android.app.Activity;

/**
 * Lacks the support library's getSupportFragmentManager.
 */
public class FragmentActivity extends Activity {
}
