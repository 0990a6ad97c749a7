// Stand-in for IronSource's integration helper: checks that it is given a live activity.
package b.d.c.t0;

import android.app.Activity;
import android.util.Log;

public class a_2 {
    /** Validates the integration for the given activity and logs the result. */
    public static void b(Activity activity) {
        boolean valid = activity != null && !activity.isFinishing();
        Log.i("IntegrationHelper", "integration " + (valid ? "valid" : "invalid"));
    }
}
