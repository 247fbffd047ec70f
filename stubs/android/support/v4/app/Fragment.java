// Stand-in for the support library's Fragment: support-fragment needs lifecycle artifacts that are not served,
// so it hands on to the framework's android.app.Fragment.
package android.support.v4.app;

/**
 * In the support library this is its own class; here it is a framework Fragment and needs a
 * framework host.
 */
public class Fragment extends android.app.Fragment {
}
