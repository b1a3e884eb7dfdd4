/* Stand-in for the PDF reader that the app calls, which cannot be had here: it hands on to
 * PDFBox. */
package f4;

import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

/** A PDF read whole from a stream. */
public final class e0_2 {
    public final PDDocument a;

    public e0_2(InputStream in) throws IOException {
        a = Loader.loadPDF(in.readAllBytes());
    }
}
