/*
 * Starts the app's launcher activity under Robolectric with one bonded Bluetooth device, draws its
 * window to a PNG file and prints the texts it shows. The package manager is asked for the
 * activity matching MAIN and LAUNCHER in this package. That class is built and taken through
 * setup(), then its decor view is measured, laid out and drawn at 1080 x 1920. printTexts then
 * walks the same view tree depth first.
 */
package com.garritia.mentationprinter;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Starts the app (not a test; run it with the README's start command). Robolectric is the host:
 * the Bluetooth adapter gets one paired printer, the manifest's launcher activity starts, its
 * screen is written to target/screen.png and the texts that it shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Thermal printer");
        // The adapter now reports exactly this one device as bonded, so any list the app builds
        // from getBondedDevices holds one entry.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.garritia.mentationprinter");
        // Takes the first matching activity; if the manifest declares none, get(0) throws
        // IndexOutOfBoundsException before anything starts.
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Class<? extends android.app.Activity> type = Class.forName(launcher).asSubclass(android.app.Activity.class);
        View screen = Robolectric.buildActivity(type).setup().get().getWindow().getDecorView();

        // Measuring and laying out with EXACTLY at the bitmap's own size makes the view fill every
        // pixel that draw paints.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException when the target folder does not exist, so
        // it must exist before a run.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher + "; screen written to target/screen.png");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so texts in hidden
        // branches are skipped even though the recursion still visits them; empty texts are
        // skipped too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
