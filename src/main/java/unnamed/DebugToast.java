/*
 * Shows the message as a long toast only while the static debugEnabled flag is true, otherwise
 * does nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class DebugToast {

    public static boolean debugEnabled = false;

    public static void showDebugToast(Context context, String message) {
        if (debugEnabled)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

}
