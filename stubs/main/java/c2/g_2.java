/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package c2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class g_2 {
    /** Runs each command on the main thread. */
    public static final Executor a = new Handler(Looper.getMainLooper())::post;

    private g_2() {
    }
}
