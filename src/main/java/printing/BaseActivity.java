/*
 * Turns bitmaps into a GS v 0 raster command and text into an ESC ! mode prefix plus UTF-8 bytes,
 * and writes either through the shared BluetoothConnectionActivity.connection. Both print paths
 * first call printerReady, which shows a toast and sends nothing when no socket is held.
 * saveBitmap separately stores a JPEG copy on external storage.
 */
package printing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.garritia.mentationprinter.BluetoothConnectionActivity;
import com.garritia.mentationprinter.NavDrawerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Sends bitmaps and text to the connected printer as ESC/POS commands.
 */
public class BaseActivity extends NavDrawerActivity {
    public Intent activityIntent;
    /**
     * The ESC ! print mode that printText sends before the text; 0 is the plain font.
     */
    public int printMode;

    /**
     * Prints the bitmap scaled to width dots, its aspect kept, as a GS v 0 raster image. A dot is
     * black unless the pixel is bright in all three channels, as binarize decides. No bitmap, as
     * after a failed page capture, prints nothing.
     */
    public void printBitmap(Bitmap bitmap, int width) {
        if (!printerReady() || bitmap == null) {
            return;
        }
        // The height keeps the aspect, rounded down, with at least one row; for example, 192 x 10
        // at width 384 gives 10 * 384 / 192 = 20.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Eight dots per byte, rounded up: 384 dots need 48 bytes.
        int rowBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // GS v 0 header: the command bytes, mode 0, then the row bytes and the height, each as low
        // byte then high byte.
        out.write(0x1D);
        out.write('v');
        out.write('0');
        out.write(0);
        out.write(rowBytes & 0xFF);
        out.write(rowBytes >> 8);
        out.write(height & 0xFF);
        out.write(height >> 8);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            scaled.getPixels(row, 0, width, 0, y, width, 1);
            byte[] dots = new byte[rowBytes];
            for (int x = 0; x < width; x++) {
                int pixel = row[x];
                // Channels are compared without alpha, so a transparent pixel with zero channels
                // prints as a dot.
                if (!(Color.red(pixel) > 185 && Color.green(pixel) > 185 && Color.blue(pixel) > 185)) {
                    // The leftmost dot is a byte's high bit: x = 9 sets 0x40 in byte 1.
                    dots[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            out.write(dots, 0, rowBytes);
        }
        BluetoothConnectionActivity.connection.write(out.toByteArray());
    }

    /**
     * Prints the text in printMode, followed by a line feed.
     */
    public void printText(String text) {
        if (!printerReady()) {
            return;
        }
        // ESC ! n comes first so the whole line prints in printMode; only the mode's low eight
        // bits are sent.
        byte[] body = (text + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[body.length + 3];
        data[0] = 0x1B;
        data[1] = '!';
        data[2] = (byte) printMode;
        System.arraycopy(body, 0, data, 3, body.length);
        BluetoothConnectionActivity.connection.write(data);
    }

    private boolean printerReady() {
        if (BluetoothConnectionActivity.connection.isConnected()) {
            return true;
        }
        showToast("Please connect the printer");
        return false;
    }

    /**
     * Always writes mentation.jpg in the app's external Pictures folder and replaces the earlier
     * file. JPEG drops alpha. Any exception is swallowed, so a failed write leaves the previous
     * file, or none, for cropBlankMargins.
     */
    public final void saveBitmap(String str, Bitmap bitmap) {
        try {
            // getExternalFilesDir can return null when storage is unavailable; the resulting
            // exception also ends in the empty catch.
            String file = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/mentation.jpg";
            File file2 = new File(file);
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
        }
    }
}
