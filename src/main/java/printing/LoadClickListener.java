/*
 * Shows the progress bar before handing the typed link to WebViewImage.applyUrl; PageWebViewClient
 * hides it when loading finishes.
 */
package printing;

import android.view.View;

import com.garritia.mentationprinter.WebViewImage;

/**
 * Load: shows the typed link, with the progress bar running until the page has loaded.
 */
public final class LoadClickListener implements View.OnClickListener {
    private final WebViewImage activity;

    public LoadClickListener(WebViewImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shown first so it is visible for the whole load.
        activity.progressBar.setVisibility(View.VISIBLE);
        WebViewImage.applyUrl(WebViewImage.urlEditText.getText().toString());
    }
}
