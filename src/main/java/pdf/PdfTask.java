/*
 * doInBackground runs off the main thread: it downloads the first link to a temporary file,
 * renders page 0 into a white ARGB bitmap and deletes the file. onPostExecute then passes the
 * bitmap, or null after an IOException, to the Callback on the main thread.
 */
package pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Fetches the PDF at a link in the background and renders its first page on white.
 */
public class PdfTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Receives the page, or null when the PDF could not be fetched or read.
     */
    public interface Callback {
        void onPage(Bitmap page);
    }

    private final Callback callback;

    public PdfTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        File file = null;
        try (InputStream in = new URL(urls[0]).openStream()) {
            // PdfRenderer needs a seekable file descriptor, so the stream is copied to disk first.
            file = File.createTempFile("page", ".pdf");
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // PdfRenderer closes the descriptor in close().
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                 PdfRenderer.Page page = renderer.openPage(0)) {
                // Sized in the page's points; for example, a US Letter page gives a bitmap 612
                // pixels wide.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // render leaves unpainted areas as they were, so without this fill they would stay
                // transparent and print as dots.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap page) {
        callback.onPage(page);
    }
}
