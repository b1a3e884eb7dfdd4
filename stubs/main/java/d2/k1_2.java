/* Stand-in for the PDF text extractor that the app calls, which cannot be had here: it hands on
 * to PDFBox. */
package d2;

import java.io.IOException;

import org.apache.pdfbox.text.PDFTextStripper;

public final class k1_2 {
    private k1_2() {
    }

    /** All the text of the PDF, page after page. */
    public static String b(f4.e0_2 reader) throws IOException {
        return new PDFTextStripper().getText(reader.a);
    }
}
