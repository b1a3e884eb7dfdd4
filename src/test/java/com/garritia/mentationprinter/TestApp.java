/*
 * Gives the Robolectric tests their shared steps: resetting the app's statics, bonding Bluetooth
 * devices, opening screens through MainActivity's menu, capturing what goes out over the printer
 * socket, and making PNG pictures. A test calls reset first, then pair, then connect, because
 * connect reads the bonded list through the printers screen and swaps the socket's output only
 * once the connection exists. waitFor and finishRecognition drive the main looper, so callbacks
 * posted from background threads can run.
 */
package com.garritia.mentationprinter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.ListView;

import com.garritia.mentationprinter.others.PrintImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the app started from its launcher, paired printers given by Robolectric's
 * Bluetooth stand-in, the bytes that reach the connected printer, and test pictures.
 */
final class TestApp {
    private TestApp() {
    }

    /** The app's statics outlive each test's activities: each test starts from the app's own. */
    static void reset() {
        // connection is pointed at the same new service, so both statics name one object, as
        // connect expects when it reads the socket through connection.
        BluetoothConnectionActivity.bluetoothService = new BluetoothService();
        BluetoothConnectionActivity.connection = BluetoothConnectionActivity.bluetoothService;
        NavDrawerActivity.connectionState = -1;
        PrintImageActivity.extractedText = "";
        PrintImageActivity.previewMode = 0;
        MainActivity.originalImage = null;
        MainActivity.printImage = null;
    }

    /**
     * Makes one device per name, in order; the LinkedHashSet keeps that order, so element i of the
     * result is also row i of the printers list that connect taps.
     */
    static BluetoothDevice[] pair(String... names) {
        Set<BluetoothDevice> devices = new LinkedHashSet<>();
        for (int i = 0; i < names.length; i++) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:5" + i);
            shadowOf(device).setName(names[i]);
            devices.add(device);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(devices);
        return devices.toArray(new BluetoothDevice[0]);
    }

    /** Starts MainActivity, picks the menu item and starts the screen that it opened. */
    static <T extends Activity> T open(int menuItem, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The item's handler runs as if it were tapped, and any startActivity it makes is
        // recorded; the next line builds the screen from that recorded Intent.
        main.navMenu.performIdentifierAction(menuItem, 0);
        return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps row index on the printers screen and returns what the link then sends. */
    static ByteArrayOutputStream connect(int index) {
        BluetoothConnectionActivity screen = open(R.id.nav_printers, BluetoothConnectionActivity.class);
        ListView list = screen.findViewById(R.id.printer_list);
        // The assertion that follows needs the click to have connected before it returns, since no
        // looper idling happens between the two.
        list.performItemClick(null, index, index);
        assertTrue(BluetoothConnectionActivity.connection.isConnected());
        // The socket is read by reflection from the connection's private field socket, which
        // exists only after the click above has connected.
        BluetoothSocket socket = ReflectionHelpers.getField(BluetoothConnectionActivity.connection, "socket");
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // From here on every byte written to the socket lands in sent; bytes written before this
        // line are not captured. Both write methods are overridden, so the pipe itself is never
        // used.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                sent.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                sent.write(b, off, len);
            }
        });
        return sent;
    }

    static ByteArrayOutputStream connectPrinter() {
        pair("Printer");
        return connect(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one already true returns at once without
        // idling; otherwise the test fails once 30000 ms have passed, else the looper idles and
        // the thread sleeps 20 ms.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /** Waits until the text recognitions started so far have delivered their results. */
    static void finishRecognition() throws Exception {
        // i_2.c() gives one shared registry, and a(x3.l_2.class) makes x3.l_2 once and returns
        // that same object afterwards, so b.a.b() is the recogniser's own executor. That executor
        // is one thread running tasks in order, so the empty task ends only after every
        // recognition queued before it; get() waits for it, and idle then runs the main-looper
        // callbacks that deliver the results.
        x3.l_2 recognizer = r3.i_2.c().a(x3.l_2.class);
        ((ExecutorService) recognizer.b.a.b()).submit(() -> { }).get();
        idle();
    }

    /** A white picture with the words in large black letters; no words gives a blank one. */
    static Bitmap picture(String words) {
        Bitmap bitmap = Bitmap.createBitmap(900, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(80);
        // The text starts 40 px from the left with its baseline at 150 px on the 240 px high
        // picture; an empty string draws nothing, leaving it all white.
        canvas.drawText(words, 40, 150, paint);
        return bitmap;
    }

    static File png(Bitmap bitmap) throws IOException {
        // deleteOnExit removes the file only when the JVM ends, not when the test finishes.
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The header of a GS v 0 raster image: bytes a row and rows. */
    static int[] rasterSize(byte[] sent) {
        // Expects 0x1D, 'v' and '0', a byte at index 3 that is not read, then two little-endian
        // 16-bit numbers. For example bytes 0x30 0x00 at 4 and 5 and 0xC8 0x00 at 6 and 7 give
        // {48, 200}.
        assertTrue(sent.length > 8 && sent[0] == 0x1D && sent[1] == 'v' && sent[2] == '0');
        // Masking each byte with 0xFF stops values above 127 from sign-extending into negative
        // ints before the shift.
        return new int[]{(sent[4] & 0xFF) | (sent[5] & 0xFF) << 8, (sent[6] & 0xFF) | (sent[7] & 0xFF) << 8};
    }

    static Intent share(String type) {
        return new Intent(Intent.ACTION_SEND).setType(type);
    }
}
