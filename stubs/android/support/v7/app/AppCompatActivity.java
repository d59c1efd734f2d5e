/* Replacement for the support library's AppCompatActivity (appcompat-v7 is not served): an Activity
 * whose support fragment manager hands the work on to the framework's own FragmentManager. */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            // One manager serves both here, unlike appcompat's separate one.
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
