/*
 * On a successful recognition, trims the result's string and stores it in PrintImageActivity's
 * shared extractedText before showing it.
 */
package recognition;

import com.google.android.gms.tasks.OnSuccessListener;

import com.garritia.mentationprinter.others.PrintImageActivity;

/**
 * Keeps the recognised text, trimmed, as the text that the text radio shows and prints.
 */
public final class ResultListener implements OnSuccessListener<v3.a_2> {
    private final PrintImageActivity activity;

    public ResultListener(PrintImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(v3.a_2 result) {
        // Stored first, so the preview and a later text print read the same string.
        PrintImageActivity.extractedText = result.a().trim();
        activity.textPreview.setText(PrintImageActivity.extractedText);
    }
}
