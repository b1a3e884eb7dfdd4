/* Stand-in for a page of Android's PdfRenderer, the host's PDF renderer: PDFBox draws the page.
 * Registered in robolectric.properties. */
package shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Measures and draws pages from the owner's PDFBox document.
 */
@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer renderer;
    private int index;

    @Implementation
    protected void __constructor__(PdfRenderer owner, int index) {
        this.renderer = Shadow.extract(owner);
        this.index = index;
    }

    private PDRectangle box() {
        return renderer.document.getPage(index).getCropBox();
    }

    /** The width in points, as the host gives it. */
    @Implementation
    protected int getWidth() {
        return (int) box().getWidth();
    }

    @Implementation
    protected int getHeight() {
        return (int) box().getHeight();
    }

    /** Draws the page over the bitmap's pixels, fitted to the whole bitmap. */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        // Clip, transform and mode are ignored, unlike Android, which applies them.
        float scale = destination.getWidth() / box().getWidth();
        BufferedImage image;
        try {
            image = new PDFRenderer(renderer.document).renderImage(index, scale, ImageType.ARGB);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        Bitmap page = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        new Canvas(destination).drawBitmap(page, null,
                new Rect(0, 0, destination.getWidth(), destination.getHeight()), null);
    }

    /**
     * Does nothing; Android's close frees the page so another can be opened.
     */
    @Implementation
    protected void close() {
    }
}
