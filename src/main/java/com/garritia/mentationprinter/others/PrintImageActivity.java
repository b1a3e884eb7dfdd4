/*
 * Loads a picked image or the first page of a picked PDF, turns it into a black-and-white bitmap
 * sized to the printer width, and prints either that bitmap, the unprocessed one, or text. onClick
 * starts a picker, and onActivityResult loads the result, starts text recognition, and, while the
 * printer is connected, runs saveBitmap, binarize, cropBlankMargins, scaleBitmap and binarize
 * again on processedBitmap before storing it in MainActivity.printImage. The three radio buttons
 * switch the preview between originalBitmap, processedBitmap and extractedText, and the print
 * button sends the chosen image or the text. onResume copies the launching intent into
 * activityIntent, which onClick reads, and can take ready-made images from MainActivity's static
 * fields.
 */
package com.garritia.mentationprinter.others;

import binding.ViewFinder;

import listeners.FailureListener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.text.internal.TextRecognizerImpl;
import com.garritia.mentationprinter.BluetoothConnectionActivity;
import com.garritia.mentationprinter.MainActivity;
import com.garritia.mentationprinter.R;

import d2.k1_2;

import f4.e0_2;

import j1.l_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import recognition.ResultListener;

import r3.d_2;
import r3.i_2;
import r3.q_2;

import v0.j;

import v1.c0_2;

import w1.e7;
import w1.j7;
import w1.k7;
import w1.p7;
import w1.pa;
import w1.ua;
import w1.va;
import w1.ya;

import y1.ef;
import y1.ye;

import z0.k_2;

public class PrintImageActivity extends printing.BaseActivity implements View.OnClickListener {
    /**
     * Static, so it keeps its value after this activity instance is gone; set only by
     * onBackPressed.
     */
    public static boolean exitRequested = false;
    /**
     * Static text printed in text mode and shown in textPreview; the PDF branch of
     * onActivityResult sets it trimmed, and being static it carries over to a new instance.
     */
    public static String extractedText = "";
    /**
     * 0 previews originalBitmap and 1 processedBitmap; static, so onCreate of a new instance
     * preselects the matching radio button.
     */
    public static int previewMode = 0;
    /**
     * Stays unthresholded, because binarize and cropBlankMargins build new bitmaps and only
     * reassign processedBitmap.
     */
    public Bitmap originalBitmap;
    public RadioGroup radioGroup;
    public Button searchButton;
    public TextRecognizerImpl textRecognizer;
    /**
     * Points at originalList or processedList to match the chosen radio button, and is reassigned
     * only once that bitmap exists.
     */
    public ArrayList<v3.a_2.a_3> currentList;
    public ArrayList<v3.a_2.a_3> originalList = new ArrayList<>();
    public ArrayList<v3.a_2.a_3> processedList;
    /**
     * Starts as the same object as originalBitmap after a load; each processing step replaces the
     * reference with a new bitmap.
     */
    public Bitmap processedBitmap;
    public ImageView imagePreview;
    public TextView textPreview;
    public Button printButton;
    public RadioButton originalRadio;
    public RadioButton processedRadio;
    public RadioButton textRadio;
    /**
     * Content URI from the image picker (request code 0), opened read-only in onActivityResult.
     */
    public Uri selectedImageUri;

    /**
     * processedList is created here and originalList at its declaration, so both lists are
     * non-null from construction on.
     */
    public PrintImageActivity() {
        this.processedList = new ArrayList<>();
    }

    /**
     * Trims blank columns from processedBitmap and keeps its full height. A pixel counts as ink
     * only if its RGB is exactly 0, and alpha is ignored, so binarize must run first to turn dark
     * pixels pure black. saveBitmap must also have written mentation.jpg, which is decoded here
     * only to get a bitmap to fill; if the file is missing, savedBitmap stays null.
     */
    public final void cropBlankMargins() {
        // 0 doubles as "no ink found", which is why the right-hand scan never reports column 0.
        int right = 0;
        Bitmap bitmap = this.processedBitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // first column from the left that contains a black pixel
        int left = 0;
        // A find in column 0 leaves left at 0, so the outer loop keeps going; with ink in columns
        // 0 and 5 only, left ends at 5.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bitmap.getPixel(x, y);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                if (red == 0 && green == 0 && blue == 0) {
                    left = x;
                    // Only whether a column holds any ink matters, so the scan of that column
                    // stops at its first black pixel.
                    break;
                }
            }
            if (left != 0) {
                break;
            }
        }
        // first column from the right that contains a black pixel
        Bitmap bitmap2 = this.processedBitmap;
        int width2 = bitmap2.getWidth();
        int height2 = bitmap2.getHeight();
        // The loop stops before column 0, so right stays 0 when no black pixel is found from the
        // right.
        for (int i3 = width2 - 1; i3 > 0; i3--) {
            for (int i4 = 0; i4 < height2; i4++) {
                int pixel2 = bitmap2.getPixel(i3, i4);
                int red2 = Color.red(pixel2);
                int green2 = Color.green(pixel2);
                int blue2 = Color.blue(pixel2);
                if (red2 == 0 && green2 == 0 && blue2 == 0) {
                    right = i3;
                    break;
                }
            }
            if (right != 0) {
                break;
            }
        }
        // With no black pixel there is nothing to trim, and processedBitmap stays whole.
        if (right == 0) {
            return;
        }
        // The width counts both outer black columns. Ink in columns 12 through 371 gives 360
        // columns, copied from 12 to 371.
        int newWidth = right - left + 1;
        // Height is kept, so only columns are removed.
        int height3 = this.processedBitmap.getHeight();
        String mFullPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/mentation.jpg";
        Bitmap savedBitmap = null;
        try {
            File file = new File(mFullPath);
            if (file.exists()) {
                FileInputStream stream = new FileInputStream(file);
                savedBitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The decoded file only supplies a bitmap to scale to newWidth × height3; the loop below
        // writes every one of its pixels, so none of the file's content survives.
        Bitmap croppedBitmap = scaleBitmap(savedBitmap, newWidth, height3);
        for (int i6 = 0; i6 < newWidth; i6++) {
            for (int i7 = 0; i7 < height3; i7++) {
                // left moves one column per outer pass, so column i6 of the result gets source
                // column left + i6; with left 12, result column 0 is source column 12 and column
                // 359 is source column 371.
                int pixel4 = this.processedBitmap.getPixel(left, i7);
                int alpha3 = Color.alpha(pixel4);
                int red3 = Color.red(pixel4);
                int green3 = Color.green(pixel4);
                int blue3 = Color.blue(pixel4);
                int argb = Color.argb(alpha3, red3, green3, blue3);
                croppedBitmap.setPixel(i6, i7, argb);
            }
            left++;
        }
        // The old processedBitmap is no longer referenced here, while originalBitmap still holds
        // the unprocessed image.
        this.processedBitmap = croppedBitmap;
    }

    /**
     * Starts text recognition on bitmap and returns before it finishes. recognizer must be a
     * TextRecognizerImpl, or the cast below throws ClassCastException.
     */
    public final void recognizeText(Bitmap bitmap, v3.b_2 recognizer) {
        // Start time for the span measured below, which covers building the input image and
        // looking up the detector.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        t3.a_2 inputImage = new t3.a_2(bitmap);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Height, width and byte count are recorded only in the logged event, not used for
        // recognition.
        int allocationByteCount = bitmap.getAllocationByteCount();
        ua detector;
        synchronized (ya.class) {
            // b is always 3, so the property check below never throws.
            byte b = 1 | 2;
            if (b != 3) {
                StringBuilder sb = new StringBuilder();
                if ((b & 1) == 0) {
                    sb.append(" enableFirelog");
                }
                if ((b & 2) == 0) {
                    sb.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(String.valueOf(sb)));
            }
            pa modelKey = new pa("vision-common", true, 1);
            synchronized (ya.class) {
                // The static holder is created on first use under the class lock and reused by
                // every later call.
                if (ya.a_4 == null) {
                    ya.a_4 = new c0_2(1);
                }
                detector = (ua) ya.a_4.b(modelKey);
            }
        }
        // Elapsed milliseconds for image construction and detector lookup, logged as the event
        // duration.
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        p7 eventType = p7.INPUT_IMAGE_CONSTRUCTION;
        Objects.requireNonNull(detector);
        long elapsedRealtime3 = SystemClock.elapsedRealtime();
        // log the image construction at most once every 30 seconds
        if (detector.i.get(eventType) == null
                || elapsedRealtime3 - detector.i.get(eventType) > TimeUnit.SECONDS.toMillis(30L)) {
            detector.i.put(eventType, elapsedRealtime3);
            k_2 builder2 = new k_2();
            builder2.d = e7.BITMAP;
            builder2.c = j7.BITMAP;
            // Masking with 0x7fffffff clears the sign bit, so each stored count is non-negative;
            // -1 would become 2147483647.
            builder2.e = Integer.valueOf(allocationByteCount).intValue() & 0x7fffffff;
            builder2.g = Integer.valueOf(height).intValue() & 0x7fffffff;
            builder2.f = Integer.valueOf(width).intValue() & 0x7fffffff;
            builder2.b = Long.valueOf(elapsedRealtime2) & 0x7fffffffffffffffL;
            builder2.h = Integer.valueOf(0).intValue() & 0x7fffffff;
            k7 imageMetadata = new k7(builder2);
            j builder = new j();
            builder.e = imageMetadata;
            va requestWrapper = new va(builder);
            String firelogTaskName = detector.e.e() ? (String) detector.e.d() : l_2.c.a(detector.g);
            q_2.INSTANCE.execute(new y0.a_2(detector, requestWrapper, eventType, firelogTaskName, 1));
        }
        // The result arrives later at ResultListener on the main thread, and errors go to
        // FailureListener.
        Task<v3.a_2> process = ((TextRecognizerImpl) recognizer).r(inputImage);
        ResultListener resultListener = new ResultListener(this);
        Objects.requireNonNull(process);
        // The success listener runs on the main thread, so ResultListener may touch views; the
        // failure listener added without an executor also runs on the main thread under the Tasks
        // API.
        process.addOnSuccessListener(TaskExecutors.MAIN_THREAD, resultListener);
        process.addOnFailureListener(new FailureListener());
    }

    /**
     * requestCode 0 is the image picker and 10 the PDF chooser, both started from onClick.
     * A cancelled pick does nothing. After loading, the steps must
     * run in this order: saveBitmap, binarize, crop, scale, binarize again.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // Shared by both branches; it holds the scaled height and is also shown in the final
        // toast.
        int height;
        super.onActivityResult(requestCode, resultCode, intentData);
        if (resultCode == RESULT_OK) {
            // Codes other than 0 are handled only when they are 10 with data; any other code
            // returns without action.
            if (requestCode != 0) {
                if (requestCode == 10 && intentData != null) {
                    Uri pdfUri = intentData.getData();
                    try {
                        // One read-only descriptor feeds both PdfRenderer and pdfReader, and the
                        // selected PDF must be seekable for PdfRenderer.
                        ParcelFileDescriptor parcelFileDescriptorOpenFileDescriptor = getContentResolver().openFileDescriptor(pdfUri, "r");
                        PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptorOpenFileDescriptor);
                        e0_2 pdfReader = new e0_2(new FileInputStream(parcelFileDescriptorOpenFileDescriptor.getFileDescriptor()));
                        // Only the first page is rendered and printed, whatever the page count.
                        PdfRenderer.Page page = pdfRenderer.openPage(0);
                        // extractedText is filled from pdfReader here, trimmed of leading and
                        // trailing whitespace.
                        extractedText = k1_2.b(pdfReader).trim();
                        // Both bitmaps are 200 rows taller than the page. A new ARGB_8888 bitmap
                        // starts transparent, and a transparent pixel has RGB 0, which binarize
                        // and cropBlankMargins treat as ink. Filling whiteBitmap with opaque
                        // white and drawing the render on top keeps the extra rows and any
                        // unrendered areas white.
                        Bitmap whiteBitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight() + 200, Bitmap.Config.ARGB_8888);
                        Bitmap pageBitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight() + 200, Bitmap.Config.ARGB_8888);
                        // With no clip or matrix the page fills its own width and height at the
                        // top, so the last 200 rows of pageBitmap receive nothing.
                        page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        Canvas canvas = new Canvas(whiteBitmap);
                        canvas.drawColor(Color.WHITE);
                        canvas.drawBitmap(pageBitmap, 0.0f, 0.0f, new Paint());
                        this.originalBitmap = whiteBitmap;
                        MainActivity.originalImage = whiteBitmap;
                        this.processedBitmap = whiteBitmap;
                        // Recognition gets the white-backed render before any thresholding, and
                        // the result arrives later through ResultListener.
                        recognizeText(whiteBitmap, this.textRecognizer);
                        // The page is closed before the renderer, since PdfRenderer does not allow
                        // closing the renderer while a page is open.
                        page.close();
                        pdfRenderer.close();
                        // Printing is enabled even without a printer; then processedBitmap is
                        // still the unprocessed render.
                        this.printButton.setEnabled(true);
                        // The whole processing chain runs only while the printer is connected;
                        // otherwise only a toast is shown.
                        if (!BluetoothConnectionActivity.bluetoothService.isDisconnected()) {
                            saveBitmap("mentation.jpg", this.processedBitmap);
                            binarize();
                            cropBlankMargins();
                            Toast.makeText(this, "After Crop Please wait..." + this.processedBitmap.getWidth(), Toast.LENGTH_LONG).show();
                            if (MainActivity.printWidth == 384) {
                                // Keeps the aspect ratio with integer division; a 360 × 1000 crop
                                // at printWidth 384 gives 384 × 1000 / 360 = 1066, plus 100 = 1166
                                // rows.
                                height = (MainActivity.printWidth * this.processedBitmap.getHeight()) / this.processedBitmap.getWidth();
                                height += 100;
                            } else {
                                // At printWidth 576 the same 360 × 1000 crop gives 576 × 1000 /
                                // 360 = 1600 rows, with no extra rows.
                                height = (MainActivity.printWidth * this.processedBitmap.getHeight()) / this.processedBitmap.getWidth();
                            }
                            this.processedBitmap = scaleBitmap(this.processedBitmap, MainActivity.printWidth, height);
                            // Filtered scaling blends edges into grey, so the image is thresholded
                            // again, and MainActivity.printImage holds the thresholded bitmap.
                            binarize();
                            MainActivity.printImage = this.processedBitmap;
                            new Handler().postDelayed(new DelayedPrintTaskSecond(), 6000L);
                            // The preview follows previewMode, so processing shows up only if the
                            // processed radio was chosen.
                            if (previewMode == 0) {
                                this.imagePreview.setImageBitmap(this.originalBitmap);
                            } else {
                                this.imagePreview.setImageBitmap(this.processedBitmap);
                            }
                            Toast.makeText(this, "After improve2 Please wait..." + height, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, "Please connect the printer", Toast.LENGTH_LONG).show();
                        }
                        return;
                    } catch (FileNotFoundException e) {
                        System.out.println("File Not Found: " + e.toString());
                        Toast.makeText(getApplicationContext(), "File not found: " + e.toString(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    catch (IOException e2) {
                        Toast.makeText(getApplicationContext(), "IO Error: " + e2.toString(), Toast.LENGTH_LONG).show();
                        System.out.println("IO Exception: " + e2.toString());
                        return;
                    }
                }
                return;
            }
            // A pick without data returns before anything is loaded.
            if (intentData == null) {
                return;
            }
            this.selectedImageUri = intentData.getData();
            try {
                ParcelFileDescriptor parcelFileDescriptorOpenFileDescriptor2 = getContentResolver().openFileDescriptor(this.selectedImageUri, "r");
                // Decoded at full size and then kept as originalBitmap, processedBitmap and
                // MainActivity.originalImage, all the same object.
                Bitmap bitmapDecodeFileDescriptor = BitmapFactory.decodeFileDescriptor(parcelFileDescriptorOpenFileDescriptor2.getFileDescriptor());
                // The descriptor can be closed here because the decoded bitmap is held in memory.
                parcelFileDescriptorOpenFileDescriptor2.close();
                this.originalBitmap = bitmapDecodeFileDescriptor;
                this.processedBitmap = bitmapDecodeFileDescriptor;
                MainActivity.originalImage = bitmapDecodeFileDescriptor;
                recognizeText(bitmapDecodeFileDescriptor, this.textRecognizer);
                this.printButton.setEnabled(true);
                // Same chain as for a PDF, but the picked image gets no 200-row padding or white
                // backing.
                if (!BluetoothConnectionActivity.bluetoothService.isDisconnected()) {
                    saveBitmap("mentation.jpg", this.processedBitmap);
                    binarize();
                    cropBlankMargins();
                    Toast.makeText(this, "After Crop Please wait..." + this.processedBitmap.getWidth(), Toast.LENGTH_LONG).show();
                    if (MainActivity.printWidth == 384) {
                        height = (MainActivity.printWidth * this.processedBitmap.getHeight()) / this.processedBitmap.getWidth();
                        height += 100;
                    } else {
                        height = (MainActivity.printWidth * this.processedBitmap.getHeight()) / this.processedBitmap.getWidth();
                    }
                    this.processedBitmap = scaleBitmap(this.processedBitmap, MainActivity.printWidth, height);
                    binarize();
                    // MainActivity.printImage gets the final thresholded, scaled bitmap that
                    // onResume reads back in shared mode.
                    MainActivity.printImage = this.processedBitmap;
                    new Handler().postDelayed(new DelayedPrintTaskFirst(), 6000L);
                    if (previewMode == 0) {
                        this.imagePreview.setImageBitmap(this.originalBitmap);
                    } else {
                        this.imagePreview.setImageBitmap(this.processedBitmap);
                    }
                    Toast.makeText(this, "After improve2 Please wait..." + height, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Please connect the printer", Toast.LENGTH_LONG).show();
                }
            } catch (FileNotFoundException e3) {
                System.out.println("File Not Found: " + e3.toString());
                Toast.makeText(getApplicationContext(), "File not found: " + e3.toString(), Toast.LENGTH_LONG).show();
            } catch (IOException e4) {
                Toast.makeText(getApplicationContext(), "IO Error: " + e4.toString(), Toast.LENGTH_LONG).show();
                System.out.println("IO Exception: " + e4.toString());
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // With extra "print" set to "img" the image picker opens; with "pdf" or no extra the
            // PDF chooser opens; any other value does nothing.
            case R.id.btn_search:
                if (this.activityIntent.getStringExtra("print") != null && this.activityIntent.getStringExtra("print").equals("img")) {
                    // Request code 0 routes the picked image to the image branch of
                    // onActivityResult.
                    startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
                    overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
                    return;
                }
                if (this.activityIntent.getStringExtra("print") != null && !this.activityIntent.getStringExtra("print").equals("pdf")) {
                    return;
                }
                Intent pdfIntent = new Intent("android.intent.action.GET_CONTENT");
                pdfIntent.setType("application/pdf");
                pdfIntent.addCategory("android.intent.category.OPENABLE");
                overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
                try {
                    // Request code 10 routes the picked PDF to the PDF branch; if no app can
                    // handle the chooser, the exception is swallowed and the click does nothing.
                    startActivityForResult(Intent.createChooser(pdfIntent, "Select txt file"), 10);
                    overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.btn_print:
                Bitmap img = ((BitmapDrawable) this.imagePreview.getDrawable()).getBitmap();
                this.textPreview.setText(extractedText);
                // The image preview is hidden only after the text radio, so that
                // choice prints extractedText instead of a bitmap.
                if (this.imagePreview.getVisibility() != View.GONE) {
                    // With the image visible, the checked radio picks the bitmap: originalBitmap
                    // if the original radio is checked, otherwise processedBitmap, both printed at
                    // MainActivity.printWidth.
                    printBitmap(this.originalRadio.isChecked() ? this.originalBitmap : this.processedBitmap, MainActivity.printWidth);
                } else {
                    Log.d("extractedText", extractedText);
                    // printMode is set to 0 before printText is called.
                    printMode = 0;
                    printText(extractedText);
                }
                // After any print the button stays off until a radio click or a new load turns it
                // on again.
                this.printButton.setEnabled(false);
                this.originalRadio.setEnabled(true);
                this.processedRadio.setEnabled(true);
                this.textRadio.setEnabled(true);
                break;
            // radio3 is originalRadio, radio4 processedRadio and radio5 textRadio.
            // previewMode changes even while the bitmap is null, but currentList and
            // the print button change only once it exists.
            case R.id.radio3:
                this.imagePreview.setVisibility(View.VISIBLE);
                this.textPreview.setVisibility(View.GONE);
                if (this.originalRadio.isChecked()) {
                    previewMode = 0;
                    if (this.originalBitmap != null) {
                        this.printButton.setEnabled(true);
                        this.imagePreview.setImageBitmap(this.originalBitmap);
                        this.currentList = this.originalList;
                    }
                } else {
                    previewMode = 1;
                    if (this.processedBitmap != null) {
                        this.printButton.setEnabled(true);
                        this.imagePreview.setImageBitmap(this.processedBitmap);
                        this.currentList = this.processedList;
                    }
                }
                break;
            case R.id.radio4:
                this.imagePreview.setVisibility(View.VISIBLE);
                this.textPreview.setVisibility(View.GONE);
                if (this.processedRadio.isChecked()) {
                    previewMode = 1;
                    if (this.processedBitmap != null) {
                        this.printButton.setEnabled(true);
                        this.imagePreview.setImageBitmap(this.processedBitmap);
                        this.currentList = this.processedList;
                    }
                } else {
                    previewMode = 0;
                    if (this.originalBitmap != null) {
                        this.printButton.setEnabled(true);
                        this.currentList = this.originalList;
                        this.imagePreview.setImageBitmap(this.originalBitmap);
                    }
                }
                break;
            case R.id.radio5:
                this.imagePreview.setVisibility(View.GONE);
                this.textPreview.setVisibility(View.VISIBLE);
                if (this.originalBitmap != null) {
                    this.printButton.setEnabled(true);
                }
                this.textPreview.setText(extractedText);
                break;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = getLayoutInflater().inflate(R.layout.activity_print_image, null, false);
        // i always holds the ID being checked, so the exception at the end names the first view
        // that is missing from the layout.
        int i = R.id.btn_line;
        LinearLayout ll = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.btn_line);
        if (ll != null) {
            i = R.id.btn_print;
            Button button = (Button) ViewFinder.findChildViewById(inflate, R.id.btn_print);
            if (button != null) {
                i = R.id.btn_print_img;
                ImageView imageView = (ImageView) ViewFinder.findChildViewById(inflate, R.id.btn_print_img);
                if (imageView != null) {
                    i = R.id.btn_search;
                    Button button2 = (Button) ViewFinder.findChildViewById(inflate, R.id.btn_search);
                    if (button2 != null) {
                        i = R.id.dis_print_Text;
                        EditText editText = (EditText) ViewFinder.findChildViewById(inflate, R.id.dis_print_Text);
                        if (editText != null) {
                            i = R.id.radio3;
                            RadioButton radioButton = (RadioButton) ViewFinder.findChildViewById(inflate, R.id.radio3);
                            if (radioButton != null) {
                                i = R.id.radio4;
                                RadioButton radioButton2 = (RadioButton) ViewFinder.findChildViewById(inflate, R.id.radio4);
                                if (radioButton2 != null) {
                                    i = R.id.radio5;
                                    RadioButton radioButton3 = (RadioButton) ViewFinder.findChildViewById(inflate, R.id.radio5);
                                    if (radioButton3 != null) {
                                        i = R.id.rg;
                                        RadioGroup radioGroup = (RadioGroup) ViewFinder.findChildViewById(inflate, R.id.rg);
                                        if (radioGroup != null) {
                                            // The views are looked up again after setContentView;
                                            // the checked references above serve only to confirm
                                            // that each view exists.
                                            setContentView(inflate);
                                            this.radioGroup = (RadioGroup) findViewById(R.id.rg);
                                            this.imagePreview = (ImageView) findViewById(R.id.btn_print_img);
                                            this.searchButton = (Button) findViewById(R.id.btn_search);
                                            this.textPreview = (TextView) findViewById(R.id.dis_print_Text);
                                            this.originalRadio = (RadioButton) this.radioGroup.findViewById(R.id.radio3);
                                            this.printButton = (Button) findViewById(R.id.btn_print);
                                            this.printButton.setEnabled(false);
                                            this.processedRadio = (RadioButton) this.radioGroup.findViewById(R.id.radio4);
                                            this.textRadio = (RadioButton) this.radioGroup.findViewById(R.id.radio5);
                                            // All five views share this activity as listener, and
                                            // onClick tells them apart by view ID.
                                            this.textRadio.setOnClickListener(this);
                                            this.processedRadio.setOnClickListener(this);
                                            this.originalRadio.setOnClickListener(this);
                                            this.searchButton.setOnClickListener(this);
                                            this.printButton.setOnClickListener(this);
                                            this.printButton.setEnabled(false);
                                            // previewMode is static, so the preselected radio
                                            // reflects the choice made in an earlier instance.
                                            if (previewMode == 0) {
                                                this.originalRadio.setChecked(true);
                                            } else {
                                                this.processedRadio.setChecked(true);
                                            }
                                            y3.a_2 cfg = y3.a_2.c;
                                            // The recognizer is assembled here once per activity,
                                            // and recognizeText expects this TextRecognizerImpl.
                                            x3.l_2 recognizerRegistry = i_2.c().a(x3.l_2.class);
                                            Objects.requireNonNull(recognizerRegistry);
                                            x3.c_2 textRecognizerBackend = (x3.c_2) recognizerRegistry.a.b(cfg);
                                            d_2 executorProvider = recognizerRegistry.b;
                                            Executor executor = cfg.b;
                                            Objects.requireNonNull(executorProvider);
                                            // The config's executor is used if set; otherwise one
                                            // comes from the registry's provider.
                                            if (executor == null) {
                                                executor = (Executor) executorProvider.a.b();
                                            }
                                            ye scheduler = ef.g(cfg.h());
                                            this.textRecognizer = new TextRecognizerImpl(textRecognizerBackend, executor, scheduler, cfg);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(i));
    }

    // Turns every pixel that is not bright in all three channels black.
    public final void binarize() {
        // A new bitmap is filled instead of changing processedBitmap in place, because
        // processedBitmap may be the same object as originalBitmap and MainActivity.originalImage.
        int width = this.processedBitmap.getWidth();
        int height = this.processedBitmap.getHeight();
        Bitmap bitmapBitmap = Bitmap.createBitmap(this.processedBitmap.getWidth(), this.processedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmapBitmap).drawBitmap(bitmapBitmap, 0.0f, 0.0f, new Paint());
        for (int i = 0; i < width; i++) {
            for (int i2 = 0; i2 < height; i2++) {
                int pixel = this.processedBitmap.getPixel(i, i2);
                int alpha = Color.alpha(pixel);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                // All three channels must exceed 185 to stay as they are; (200, 190, 186) is kept,
                // while (200, 185, 255) turns black because green is not above 185.
                if (red > 185 && green > 185 && blue > 185) {
                    bitmapBitmap.setPixel(i, i2, pixel);
                } else {
                    // Alpha is kept, so a transparent pixel becomes transparent black and still
                    // counts as ink in cropBlankMargins.
                    bitmapBitmap.setPixel(i, i2, Color.argb(alpha, 0, 0, 0));
                }
            }
        }
        this.processedBitmap = bitmapBitmap;
    }

    /**
     * Scales each axis on its own to exactly newWidth × newHeight, so the aspect ratio changes
     * unless the two ratios match. 720 × 1000 to 384 × 533 scales by 0.533 and 0.533. Filtering is on, so edges
     * come out in shades of grey.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Float division gives each axis its own factor, so 1000 × 500 to 500 × 500 scales x by
        // 0.5 and y by 1.0.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    public final void onBackPressed() {
        // The static flag is set before super handles the back press.
        exitRequested = true;
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // activityIntent is refreshed on every resume, so onClick reads the extras of the current
        // intent.
        this.activityIntent = intent;
        // Shared mode takes its images from MainActivity's static fields, not from a picker.
        if (intent.getBooleanExtra("shared", false)) {
            this.originalBitmap = MainActivity.originalImage;
            // Recognition runs only when there is an original image to read.
            if (this.originalBitmap != null) {
                // textRecognizer is already built, because onCreate runs before onResume.
                recognizeText(this.originalBitmap, this.textRecognizer);
            }
            this.processedBitmap = MainActivity.printImage;
            // Both images must exist, or the screen keeps its current state with printing left as
            // it was.
            if (this.processedBitmap == null || this.originalBitmap == null) {
                return;
            }
            this.printButton.setEnabled(true);
            this.imagePreview.setImageBitmap(this.processedBitmap);
            // The shared processed image is previewed, so previewMode and the radio buttons are
            // set to match it.
            previewMode = 1;
            this.textRadio.setChecked(false);
            this.originalRadio.setChecked(false);
            this.processedRadio.setChecked(true);
        }
    }
}
