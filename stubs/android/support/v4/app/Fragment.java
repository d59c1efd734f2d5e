/* Replacement for the support library's Fragment (its lifecycle dependencies are not served): the framework's Fragment. */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
