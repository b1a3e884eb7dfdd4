/*
 * Pairs two devices and checks four things. The printer list must show their names and addresses,
 * and a tap must connect. ACL broadcasts must set NavDrawerActivity.connectionState. printBitmap
 * and printText must send the expected ESC/POS bytes. Printing without a link must ask for the
 * printer.
 */
package com.garritia.mentationprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.mentationprinter.others.PrintImageActivity;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintersTest {
    private BluetoothDevice[] printers;

    @Before
    public void pairTwo() {
        TestApp.reset();
        printers = TestApp.pair("First printer", "Second printer");
    }

    @Test
    public void listsPairedPrintersAndConnectsToTheTappedOne() {
        BluetoothConnectionActivity screen = TestApp.open(R.id.nav_printers, BluetoothConnectionActivity.class);
        ListView list = screen.findViewById(R.id.printer_list);
        // A ListView makes its rows only during layout, so it is measured and laid out by hand.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        // Both paired devices appear, in pairing order.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(printers[i].getName(), ((TextView) list.getChildAt(i).findViewById(R.id.printer_name)).getText());
            assertEquals(printers[i].getAddress(), ((TextView) list.getChildAt(i).findViewById(R.id.printer_mac)).getText());
        }
        // Nothing is connected before a row is tapped.
        assertFalse(BluetoothConnectionActivity.bluetoothService.isConnected());

        // After connecting to index 1, the toast names the second printer and the service reports
        // a link.
        TestApp.connect(1);
        assertEquals("Connected to Second printer", ShadowToast.getTextOfLatestToast());
        assertFalse(BluetoothConnectionActivity.bluetoothService.isDisconnected());
    }

    @Test
    public void connectAndDisconnectBroadcastsSetTheConnectionState() {
        TestApp.open(R.id.nav_home, MainActivity.class);
        String[] actions = {BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED,
                BluetoothDevice.ACTION_ACL_DISCONNECTED};
        // A disconnect request leaves the state at 1; only the completed disconnect sets 0.
        int[] states = {1, 1, 0};
        for (int i = 0; i < actions.length; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(actions[i]).putExtra(BluetoothDevice.EXTRA_DEVICE, printers[0]));
            TestApp.idle();
            // The action is the failure message, naming the step that broke.
            assertEquals(actions[i], states[i], NavDrawerActivity.connectionState);
        }
    }

    @Test
    public void printsABitmapAsARasterImageAndTextInThePrintMode() {
        ByteArrayOutputStream sent = TestApp.connect(0);
        PrintImageActivity screen = TestApp.open(R.id.nav_print_img, PrintImageActivity.class);
        Bitmap square = Bitmap.createBitmap(384, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLACK);
        screen.printBitmap(square, 384);
        byte[] raster = sent.toByteArray();
        // A width of 384 gives 48 row bytes, and 40 rows need no scaling.
        assertArrayEquals(new int[]{48, 40}, TestApp.rasterSize(raster));
        // An 8-byte header plus 48 * 40 = 1920 dot bytes.
        assertEquals(8 + 48 * 40, raster.length);
        byte[] dots = Arrays.copyOfRange(raster, 8, raster.length);
        byte[] black = new byte[48 * 40];
        // Every pixel is black, so every bit of every byte is set.
        Arrays.fill(black, (byte) 0xFF);
        assertArrayEquals(black, dots);

        // a light pixel (all channels above 185) is no dot; a 192-wide bitmap is scaled to 384
        sent.reset();
        Bitmap light = Bitmap.createBitmap(192, 10, Bitmap.Config.ARGB_8888);
        light.eraseColor(Color.rgb(200, 200, 200));
        screen.printBitmap(light, 384);
        raster = sent.toByteArray();
        // 192 x 10 scaled to 384 wide is 384 x 20, still 48 bytes a row.
        assertArrayEquals(new int[]{48, 20}, TestApp.rasterSize(raster));
        // Grey 200 is above 185 in every channel, so all dot bytes are 0.
        assertArrayEquals(new byte[48 * 20], Arrays.copyOfRange(raster, 8, raster.length));

        // the leftmost dot is a byte's high bit
        sent.reset();
        Bitmap dot = Bitmap.createBitmap(384, 1, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.WHITE);
        dot.setPixel(0, 0, Color.BLACK);
        screen.printBitmap(dot, 384);
        byte[] row = new byte[48];
        // Pixel 0 alone sets bit 0x80 of byte 0; the other 47 bytes stay 0.
        row[0] = (byte) 0x80;
        assertArrayEquals(row, Arrays.copyOfRange(sent.toByteArray(), 8, 8 + 48));

        sent.reset();
        screen.printMode = 8;
        screen.printText("Hello");
        // ESC ! comes first, then the mode byte 8, the text and the added line feed.
        assertArrayEquals(new byte[]{0x1B, '!', 8, 'H', 'e', 'l', 'l', 'o', '\n'}, sent.toByteArray());
    }

    @Test
    public void withNoLinkPrintingAsksForThePrinter() {
        PrintImageActivity screen = TestApp.open(R.id.nav_print_img, PrintImageActivity.class);
        // With no socket held, printText only shows the toast.
        screen.printText("Hello");
        assertEquals("Please connect the printer", ShadowToast.getTextOfLatestToast());
    }
}
