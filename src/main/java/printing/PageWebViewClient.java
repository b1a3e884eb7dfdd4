/*
 * Ends each page load by hiding the progress bar that LoadClickListener showed and enabling the
 * static Print button and the activity's Edit button.
 */
package printing;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garritia.mentationprinter.WebViewImage;

/**
 * Once a page has finished loading, stops the progress bar and enables Print and Edit.
 */
public final class PageWebViewClient extends WebViewClient {
    private final WebViewImage activity;

    public PageWebViewClient(WebViewImage activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        // Nothing here disables them again.
        WebViewImage.printButton.setEnabled(true);
        activity.editButton.setEnabled(true);
    }
}
