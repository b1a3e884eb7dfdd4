/* Stand-in for the WebView's drawing, the host's web renderer, which draws nothing under
 * Robolectric. A page on this machine is fetched and its text drawn black on white; a page
 * elsewhere (this sandbox reaches no outside host) is drawn blank. Either way the client hears
 * that the page started and finished loading. Registered in robolectric.properties. */
package shadows;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    private static final int PAGE_WIDTH = 1080;
    private static final int LINE_HEIGHT = 48;
    private static final int MARGIN = 24;

    @RealObject
    private WebView webView;
    private final List<String> lines = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        lines.clear();
        String host = Uri.parse(url).getHost();
        // Only loopback hosts are fetched, at once on the calling thread, and only their text is
        // kept; a real WebView loads any host in the background and renders styles and images.
        if ("localhost".equals(host) || "127.0.0.1".equals(host)) {
            try (InputStream in = new URL(url).openStream()) {
                String text = Html.fromHtml(new String(in.readAllBytes(), StandardCharsets.UTF_8), Html.FROM_HTML_MODE_LEGACY).toString();
                for (String line : text.split("\n")) {
                    if (!line.trim().isEmpty()) {
                        lines.add(line.trim());
                    }
                }
            } catch (IOException e) {
                lines.clear();
            }
        }
        // Both callbacks are posted together and run at the next idle of the main looper, while a
        // real WebView calls them as loading actually starts and ends.
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            client.onPageStarted(webView, url, null);
            client.onPageFinished(webView, url);
        });
    }

    /** The page's size: a fixed width unless the parent sets one, and the height of its lines. */
    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                ? PAGE_WIDTH : View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.resolveSize(2 * MARGIN + lines.size() * LINE_HEIGHT, heightMeasureSpec);
        ReflectionHelpers.callInstanceMethod(View.class, webView, "setMeasuredDimension",
                ClassParameter.from(int.class, width), ClassParameter.from(int.class, height));
    }

    @Implementation
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(LINE_HEIGHT * 0.75f);
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), MARGIN, MARGIN + (i + 1) * LINE_HEIGHT - LINE_HEIGHT / 4f, paint);
        }
    }
}
