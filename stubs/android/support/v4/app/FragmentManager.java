/* Replacement for the support library's FragmentManager: hands the work on to the framework's. */
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager fragmentManager;

    public FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fragmentManager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        // A framework-only fragment under the tag throws ClassCastException here.
        return (Fragment) fragmentManager.findFragmentByTag(tag);
    }
}
