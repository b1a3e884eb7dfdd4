package listeners;

import android.util.Log;

import c2.OnFailure;

/**
 * Logs a text recognition that failed; the text stays as it was.
 */
public final class FailureListener implements OnFailure {
    @Override
    public void onFailure(Exception e) {
        Log.e("FailureListener", "Text recognition failed", e);
    }
}
