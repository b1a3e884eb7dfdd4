package com.garritia.mentationprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.garritia.mentationprinter.others.PrintImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintImageTest {
    @Before
    public void reset() {
        TestApp.reset();
    }

    @After
    public void drainRecognition() throws Exception {
        TestApp.finishRecognition();
    }

    /** Taps Search and returns the file as the picker's result. */
    private static void pick(PrintImageActivity screen, File file) {
        screen.findViewById(R.id.btn_search).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static Bitmap preview(PrintImageActivity screen) {
        return ((BitmapDrawable) screen.imagePreview.getDrawable()).getBitmap();
    }

    static File pdf(String... lines) throws Exception {
        File file = File.createTempFile("text", ".pdf");
        file.deleteOnExit();
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 40);
                content.newLineAtOffset(60, 650);
                for (String line : lines) {
                    content.showText(line);
                    content.newLineAtOffset(0, -60);
                }
                content.endText();
            }
            document.save(file);
        }
        return file;
    }

    @Test
    public void printsAPickedPictureOriginalOrProcessed() throws Exception {
        ByteArrayOutputStream sent = TestApp.connectPrinter();
        PrintImageActivity screen = TestApp.open(R.id.nav_print_img, PrintImageActivity.class);
        Bitmap picture = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setColor(Color.rgb(40, 40, 40));
        new Canvas(picture).drawRect(100, 50, 500, 250, ink);
        pick(screen, TestApp.png(picture));

        assertEquals(600, preview(screen).getWidth());
        Bitmap processed = screen.processedBitmap;
        assertEquals(384, processed.getWidth());
        // cropped to the ink: its first and last columns are black, and every pixel black or light
        for (int x = 0; x < 384; x++) {
            for (int y = 0; y < processed.getHeight(); y++) {
                int p = processed.getPixel(x, y);
                int rgb = p & 0xFFFFFF;
                assertTrue(rgb == 0 || Color.red(p) > 185 && Color.green(p) > 185 && Color.blue(p) > 185);
            }
        }
        assertEquals(0, processed.getPixel(0, 100) & 0xFFFFFF);
        assertEquals(0, processed.getPixel(383, 100) & 0xFFFFFF);

        screen.findViewById(R.id.radio4).performClick();
        assertSame(processed, preview(screen));
        screen.findViewById(R.id.radio3).performClick();
        assertEquals(600, preview(screen).getWidth());
        screen.findViewById(R.id.radio4).performClick();
        screen.findViewById(R.id.btn_print).performClick();
        assertArrayEquals(new int[]{48, processed.getHeight()}, TestApp.rasterSize(sent.toByteArray()));
        assertFalse(screen.findViewById(R.id.btn_print).isEnabled());
    }

    @Test
    public void printsThePageAndTheTextOfAPickedPdf() throws Exception {
        ByteArrayOutputStream sent = TestApp.connectPrinter();
        PrintImageActivity screen = TestApp.open(R.id.nav_print_pdf, PrintImageActivity.class);
        pick(screen, pdf("First line", "Second line"));

        // page 1 rendered on white, its rows below the text white too
        Bitmap page = preview(screen);
        assertEquals(612, page.getWidth());
        assertEquals(Color.WHITE, page.getPixel(5, page.getHeight() - 5));
        assertEquals(384, screen.processedBitmap.getWidth());
        assertEquals("First line\nSecond line", PrintImageActivity.extractedText);

        screen.findViewById(R.id.radio5).performClick();
        assertEquals(View.GONE, screen.imagePreview.getVisibility());
        assertEquals("First line\nSecond line", screen.textPreview.getText().toString());
        sent.reset();
        screen.findViewById(R.id.btn_print).performClick();
        assertEquals("\u001B!\u0000First line\nSecond line\n", sent.toString(StandardCharsets.UTF_8.name()));
    }

    @Test
    public void recognisesTheWordsOfAPictureAndPrintsThemAsText() throws Exception {
        ByteArrayOutputStream sent = TestApp.connectPrinter();
        PrintImageActivity screen = TestApp.open(R.id.nav_print_img, PrintImageActivity.class);
        pick(screen, TestApp.png(TestApp.picture("HELLO PRINTER")));
        TestApp.finishRecognition();
        assertEquals("HELLO PRINTER", PrintImageActivity.extractedText);

        screen.findViewById(R.id.radio5).performClick();
        assertEquals("HELLO PRINTER", screen.textPreview.getText().toString());
        sent.reset();
        screen.findViewById(R.id.btn_print).performClick();
        assertEquals("\u001B!\u0000HELLO PRINTER\n", sent.toString(StandardCharsets.UTF_8.name()));
    }

    @Test
    public void withNoPrinterAPickedPictureIsKeptAsTheOriginalOnly() throws Exception {
        PrintImageActivity.extractedText = "earlier text";
        PrintImageActivity screen = TestApp.open(R.id.nav_print_img, PrintImageActivity.class);
        Bitmap blank = TestApp.picture("");
        pick(screen, TestApp.png(blank));
        assertEquals("Please connect the printer", ShadowToast.getTextOfLatestToast());
        assertEquals(900, screen.originalBitmap.getWidth());
        assertSame(MainActivity.originalImage, screen.processedBitmap);
        // a picture with no text gives no text
        TestApp.finishRecognition();
        assertEquals("", PrintImageActivity.extractedText);
    }

    @Test
    public void anEmptyShareShowsNothingAndAPictureWithNoInkIsKeptWhole() throws Exception {
        PrintImageActivity shared = Robolectric.buildActivity(PrintImageActivity.class,
                new Intent().putExtra("shared", true)).setup().get();
        assertFalse(shared.findViewById(R.id.btn_print).isEnabled());

        TestApp.connectPrinter();
        PrintImageActivity screen = TestApp.open(R.id.nav_print_img, PrintImageActivity.class);
        pick(screen, TestApp.png(TestApp.picture("")));
        // nothing to trim: the whole 900 x 240 picture, scaled to the print width
        assertEquals(384, screen.processedBitmap.getWidth());
        assertEquals(384 * 240 / 900 + 100, screen.processedBitmap.getHeight());
    }
}
