/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package x3;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;

import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;

/** The recogniser's backend: OCR through tess4j and Debian's tesseract with English data. */
public final class c_2 {
    static final String TESSDATA = "/usr/share/tesseract-ocr/5/tessdata";

    public c_2(y3.a_2 options) {
    }

    /**
     * Reads text with Tesseract's English data, not ML Kit's own model, so results differ from a
     * device's.
     */
    public String a(Bitmap bitmap) throws TesseractException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Tesseract tesseract = new Tesseract();
        tesseract.setDatapath(TESSDATA);
        tesseract.setLanguage("eng");
        return tesseract.doOCR(image);
    }
}
