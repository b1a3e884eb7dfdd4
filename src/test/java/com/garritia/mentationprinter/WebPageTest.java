/*
 * Tests the web-page screen, WebViewImage, against an HttpServer on the loopback address that
 * answers any path ending in .pdf with a PDF file's bytes and any other path with a small HTML
 * page. Each test opens the screen through the navigation menu and types a link, or builds it from
 * a share Intent, then idles the main looper so the page-load callbacks run. Printing is checked
 * through the bytes captured from the printer socket, and the after step waits for pending text
 * recognition before stopping the server.
 */
package com.garritia.mentationprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.garritia.mentationprinter.others.PrintImageActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private HttpServer server;
    private String site;

    @Before
    public void serve() throws Exception {
        // The app's statics outlive earlier tests' screens, so they are reset before anything here
        // opens.
        TestApp.reset();
        byte[] page = "<html><body><h1>Thermal news</h1><p>Printed from the web</p></body></html>"
                .getBytes(StandardCharsets.UTF_8);
        byte[] pdf = Files.readAllBytes(PrintImageTest.pdf("Linked PDF").toPath());
        // Port 0 lets the system pick a free port; the port actually bound is read back into site.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only the path chooses the body, and getPath excludes any query, so /doc.pdf gets the
            // PDF while /page.html or /go?url=... gets the page.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".pdf") ? pdf : page;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() throws Exception {
        // Recognitions started by a test may still be queued on the recogniser's thread; waiting
        // here ensures none is still running when the next test resets the statics.
        TestApp.finishRecognition();
        server.stop(0);
    }

    private static WebViewImage open() {
        return TestApp.open(R.id.nav_web, WebViewImage.class);
    }

    /**
     * Types the link and taps Load but never idles, so the page has not finished loading on
     * return; callers idle when they need it loaded.
     */
    private static WebViewImage load(String url) {
        WebViewImage screen = open();
        ((EditText) screen.findViewById(R.id.textURL)).setText(url);
        screen.findViewById(R.id.btLoad).performClick();
        return screen;
    }

    /**
     * Builds the screen straight from the Intent, as an app sharing to it would start it, without
     * going through the menu.
     */
    private static WebViewImage shared(Intent intent) {
        return Robolectric.buildActivity(WebViewImage.class, intent).setup().get();
    }

    @Test
    public void loadsATypedLinkAndEnablesPrintAndEditOnceLoaded() {
        WebViewImage screen = load(site + "/page.html");
        // Before the looper idles, the progress bar is showing and Print is disabled; both change
        // only once the page-finished callback has run.
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        assertFalse(WebViewImage.printButton.isEnabled());
        TestApp.idle();
        assertEquals(site + "/page.html", WebViewImage.webView.getUrl());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertTrue(WebViewImage.printButton.isEnabled());
        assertTrue(screen.editButton.isEnabled());
    }

    @Test
    public void onlyWebLinksAreLoaded() {
        // getUrl staying null shows that loadUrl was never called for that link.
        for (String link : new String[]{"javascript:alert(1)", "file:///etc/passwd"}) {
            load(link);
            TestApp.idle();
            assertNull(link, WebViewImage.webView.getUrl());
        }
    }

    @Test
    public void sharedTextAndTheVdExtraLoadTheirLinks() {
        String inner = site + "/inner.html";
        // The shared text wraps the real link, encoded, in a url parameter followed by another
        // parameter; the screen must load the decoded inner link, not the wrapper. No idle is
        // needed, since getUrl records the link as soon as loadUrl is called.
        shared(TestApp.share("text/plain").putExtra(Intent.EXTRA_TEXT, site + "/go?url=" + Uri.encode(inner) + "&x=1"));
        assertEquals(inner, WebViewImage.webView.getUrl());

        // The vd extra carries a link that is loaded as given.
        shared(new Intent().putExtra("vd", site + "/page.html"));
        assertEquals(site + "/page.html", WebViewImage.webView.getUrl());
    }

    @Test
    public void printSendsTheCapturedPage384DotsWide() {
        ByteArrayOutputStream sent = TestApp.connectPrinter();
        load(site + "/page.html");
        TestApp.idle();
        WebViewImage.printButton.performClick();
        assertFalse(ShadowToast.showedToast("Please connect the printer"));
        byte[] raster = sent.toByteArray();
        // 48 bytes a row holds 384 dots, at 8 dots to a byte, matching the print image width
        // checked next.
        assertEquals(48, TestApp.rasterSize(raster)[0]);
        assertEquals(384, MainActivity.printImage.getWidth());
        // the page's text reaches the printer as black dots
        int dots = 0;
        for (int i = 8; i < raster.length; i++) {
            dots += Integer.bitCount(raster[i] & 0xFF);
        }
        assertTrue(dots > 100);
    }

    @Test
    public void editOpensTheCaptureForPrinting() {
        WebViewImage screen = load(site + "/page.html");
        TestApp.idle();
        screen.editButton.performClick();
        // Edit must start the print screen with shared=true, which then shows
        // MainActivity.printImage itself, the same object, 384 wide, while originalImage keeps the
        // page's 1080 width.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("shared", false));
        PrintImageActivity edit = Robolectric.buildActivity(PrintImageActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) edit.imagePreview.getDrawable()).getBitmap();
        assertSame(MainActivity.printImage, shown);
        assertEquals(384, shown.getWidth());
        assertEquals(1080, MainActivity.originalImage.getWidth());
        assertTrue(edit.findViewById(R.id.btn_print).isEnabled());
    }

    @Test
    public void editOfAPdfLinkOpensItsFirstPageForPrinting() throws Exception {
        ByteArrayOutputStream sent = TestApp.connectPrinter();
        WebViewImage screen = load(site + "/doc.pdf");
        TestApp.idle();
        // the page shows through the Docs viewer; Edit fetches the PDF itself
        assertTrue(WebViewImage.webView.getUrl().endsWith("gview?embedded=true&url=" + Uri.encode(site + "/doc.pdf")));
        screen.editButton.performClick();
        // Edit fetches the PDF off the main thread, so the looper is driven until a start is
        // recorded; peek leaves that Intent in place for getNextStartedActivity below.
        TestApp.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        PrintImageActivity edit = Robolectric.buildActivity(PrintImageActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(612, MainActivity.originalImage.getWidth());
        // A white pixel near the corner shows the page was drawn on white rather than left
        // transparent.
        assertEquals(Color.WHITE, MainActivity.originalImage.getPixel(5, 5));
        assertSame(MainActivity.printImage, ((BitmapDrawable) edit.imagePreview.getDrawable()).getBitmap());
        edit.findViewById(R.id.btn_print).performClick();
        // The raster sent on Print is 48 bytes wide and has exactly as many rows as the print
        // image is high.
        assertArrayEquals(new int[]{48, MainActivity.printImage.getHeight()}, TestApp.rasterSize(sent.toByteArray()));
    }

    @Test
    public void aPdfLinkThatCannotBeFetchedOpensNothing() throws Exception {
        int port;
        // The port is bound and closed again at once, so nothing listens on it and the fetch for
        // Edit fails.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        WebViewImage screen = load("http://127.0.0.1:" + port + "/gone.pdf");
        TestApp.idle();
        screen.editButton.performClick();
        // The progress bar hiding marks the end of the failed fetch; by then no activity may have
        // been started.
        TestApp.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aSharedPictureIsPrintedWhenThePrinterIsConnected() throws Exception {
        Intent share = TestApp.share("image/png").putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(TestApp.png(TestApp.picture("SHARED"))));
        shared(share);
        // Without a connection, sharing only shows this toast and sends nothing.
        assertEquals("Please connect Printer First", ShadowToast.getTextOfLatestToast());

        ByteArrayOutputStream sent = TestApp.connectPrinter();
        shared(share);
        // the crop of the 900 x 240 picture, 384 dots wide and 200 rows over its own scale
        assertArrayEquals(new int[]{48, 384 * 240 / 900 + 200}, TestApp.rasterSize(sent.toByteArray()));

        // Emptying the buffer leaves only the second share's bytes to check.
        sent.reset();
        // A blank picture yields the same raster size, so the size depends on the picture's
        // dimensions and not on what it shows.
        shared(TestApp.share("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(TestApp.png(TestApp.picture("")))));
        assertArrayEquals(new int[]{48, 384 * 240 / 900 + 200}, TestApp.rasterSize(sent.toByteArray()));
    }
}
