/* Replacement for the support library's DialogFragment: the framework's, shown through a support FragmentManager. */
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
    public void show(FragmentManager manager, String tag) {
        show(manager.fragmentManager, tag);
    }
}
