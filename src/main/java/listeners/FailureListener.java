/*
 * Logs a failed recognition task's exception under the FailureListener tag and changes nothing
 * else.
 */
package listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a text recognition that failed; the text stays as it was.
 */
public final class FailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        Log.e("FailureListener", "Text recognition failed", e);
    }
}
