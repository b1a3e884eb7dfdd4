/*
 * Loads a web page or PDF link into a WebView, turns it into a printer-ready bitmap, and prints it
 * or passes it to PrintImageActivity. onCreate checks the layout, binds views into fields, several
 * of them static so that the static helpers applyUrl, showUrl and captureAndPrint can reach the
 * current screen, then calls handleIntent; onNewIntent repeats that for later intents.
 * handleIntent loads a link from the intent extras, shared text or the URL box, prints shared
 * images directly, and wires the edit and print buttons. Images pass through scaleBitmap and a
 * fixed brightness threshold, and the results go to MainActivity's static image fields.
 */
package com.garritia.mentationprinter;

import binding.ViewFinder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.garritia.mentationprinter.others.PrintImageActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pdf.PdfTask;
import printing.BasePrintActivity;
import printing.LoadClickListener;
import printing.PageWebViewClient;

public class WebViewImage extends BasePrintActivity {
    /**
     * Static, so the static helpers use the WebView of the most recently created instance; null
     * until onCreate binds it.
     */
    public static WebView webView;
    /**
     * Link last extracted or shared; handleIntent also refreshes it from the URL box.
     */
    public static String currentUrl = "";
    public static Button printButton;
    public static EditText urlEditText;
    public ScrollView scrollView;
    public Button editButton;
    public Button loadButton;
    /**
     * Working image: the captured page or the thresholded, cropped picture, depending on which
     * path ran last.
     */
    public Bitmap pageBitmap;
    /**
     * Decoded shared image, and later its scaled crop; binarizeSource reads it and writes
     * pageBitmap.
     */
    public Bitmap sourceBitmap;
    /**
     * Set to this once onCreate has bound the views; handleIntent uses it as the toast context.
     */
    public WebViewImage activity;
    public ProgressBar progressBar;

    public String intentType;
    public String intentAction;

    public static void applyUrl(String url) {
        // Before onCreate has bound the WebView there is nothing to load into.
        if (webView == null) return;
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        try {
            String decoded = URLDecoder.decode(url, "UTF-8");
            // Lazy match with a required trailing &, so a url= value at the very end of the string
            // does not match.
            Pattern p = Pattern.compile("url=(.+?)&");
            Matcher m = p.matcher(decoded);

            if (m.find()) {
                url = m.group(1);// this variable should contain the link URL
                currentUrl = url;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Anything else, such as a bare host without a scheme or a file link, is dropped without
        // notice.
        if (!isWebUrl(url)) return;
        showUrl(url);

    }

    private static boolean isWebUrl(String url) {
        if (url == null) return false;
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    /**
     * Renders the whole page, not just the visible part, into a bitmap. It stores the raw capture
     * in MainActivity.originalImage and the scaled, thresholded copy in
     * MainActivity.printImage.
     */
    public static void captureAndPrint(WebViewImage context) {
        if (!BluetoothConnectionActivity.connection.isConnected()) {
            Toast.makeText(context, "Please connect the printer", Toast.LENGTH_LONG).show();

        }

        Toast.makeText(context, "Processing Print... Please wait", Toast.LENGTH_LONG).show();
        Bitmap bmb = null;

        try {
            // UNSPECIFIED lets the WebView report its full content size rather than the screen's,
            // so the bitmap below covers the whole page.
            int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            webView.measure(measuredWidth, measuredHeight);
            // Laying out at the measured size makes draw() paint the full page; this depends on
            // enableSlowWholeDocumentDraw having been called in onCreate.
            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            webView.buildDrawingCache();
            bmb = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas bigcanvas = new Canvas(bmb);
            Paint paint = new Paint();
            int iHeight = bmb.getHeight();
            bigcanvas.drawBitmap(bmb, 0, iHeight, paint);
            webView.draw(bigcanvas);
            webView.destroyDrawingCache();
        } catch (Exception ignored) {
            bmb = null;
        }

        context.pageBitmap = bmb;
        MainActivity.originalImage = bmb;
        if (bmb == null) {
            // Nothing was captured, so there is nothing to scale or print.
            MainActivity.printImage = null;
            return;
        }
        // Keeps the aspect ratio at printWidth; e.g. printWidth 384 and a 1080x2400 capture give
        // 384*2400/1080 = 853 after integer division.
        int newHeight = ((MainActivity.printWidth * context.pageBitmap.getHeight())) / context.pageBitmap.getWidth();
        Bitmap scaled = scaleBitmap(context.pageBitmap, MainActivity.printWidth, newHeight);
        context.pageBitmap = scaled;
        // Works in place on the scaled copy, so originalImage keeps the unthresholded capture.
        context.clearDarkPixels(context.pageBitmap);
        scaled = context.pageBitmap;
        MainActivity.printImage = scaled;
    }

    /**
     * Puts url in the URL box and loads it. Any url containing .pdf anywhere goes through the
     * docs.google.com gview embed with url percent-encoded, since the WebView does not render PDFs
     * itself; other links load directly. webView and urlEditText must already be bound.
     */
    public static void showUrl(String url) {
        //if it is a pdf file
        if (url.contains(".pdf")) {
            urlEditText.setText(url);
            String currUrl = webView.getUrl();
            // The box is updated even when the reload is skipped because the WebView already shows
            // exactly this address.
            if (currUrl != null && currUrl.contentEquals(url))
                return;

            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        } else {
            urlEditText.setText(url);
            webView.loadUrl(url);
        }
    }

    /**
     * Stretches to exactly newWidth x newHeight with separate x and y factors, so keeping the
     * aspect ratio is up to the caller. Example: 1000x1500 to 384x576 uses 0.384 on both axes.
     * Filtering is on for smoother resampling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        //get the original width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();// create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(((float) newWidth / width), ((float) newHeight / height));// recreate the new Bitmap

        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, true);
    }

    /**
     * Finds the first column holding a pure-black pixel from each side and rebuilds pageBitmap
     * from the columns in between. It reuses mentation.jpg, written earlier by saveBitmap,
     * only as the scaled target buffer whose pixels are all overwritten.
     */
    public final void cropMargins() {

        // Get the original bitmap
        Bitmap originalBitmap = pageBitmap;

        // Find the left boundary
        int left = 0;
        // Column-major scan: the first column, left to right, with a pixel whose red, green and
        // blue are all 0 sets left; alpha is ignored, so the 0 pixels written by binarizeSource
        // count as black.
        for (int x = 0; x < originalBitmap.getWidth(); x++) {
            for (int y = 0; y < originalBitmap.getHeight(); y++) {
                int pixel = originalBitmap.getPixel(x, y);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                if (red == 0 && green == 0 && blue == 0) {
                    left = x;
                    break;
                }
            }
            if (left != 0) {
                break;
            }
        }

        // Find the right boundary
        int right = 0;
        // Same search from the right edge; column 0 is never checked here.
        for (int x = originalBitmap.getWidth() - 1; x > 0; x--) {
            for (int y = 0; y < originalBitmap.getHeight(); y++) {
                int pixel = originalBitmap.getPixel(x, y);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                if (red == 0 && green == 0 && blue == 0) {
                    right = x;
                    break;
                }
            }
            if (right != 0) {
                break;
            }
        }

        // With no black pixel there is nothing to trim, and pageBitmap stays whole.
        if (right == 0) {
            return;
        }
        // Create a new bitmap of the appropriate size, both outer black columns included
        int newWidth = right - left + 1;
        int newHeight = originalBitmap.getHeight();
        String selectedimagepath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/mentation.jpg";
        Bitmap selectedImage = null;
        try {
            File tempFile = new File(selectedimagepath);
            if (tempFile.exists()) {
                FileInputStream fis = new FileInputStream(tempFile);
                selectedImage = BitmapFactory.decodeStream(fis);
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap newBitmap = scaleBitmap(selectedImage, newWidth, newHeight);

        // Copy the margins from the left boundary
        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                // Reads the whole source column at left, and left then advances, so new column x
                // comes from source column left+x.
                int pixel = originalBitmap.getPixel(left, y);
                final int alpha = Color.alpha(pixel);
                final int red = Color.red(pixel);
                final int green = Color.green(pixel);
                final int blue = Color.blue(pixel);
                int color = Color.argb(alpha, red, green, blue);
                newBitmap.setPixel(x, y, color);
            }
            left++;
        }

        pageBitmap = newBitmap;
    }

    /**
     * Reads the current intent and acts on it, then installs the button handlers; it runs from
     * onCreate and again from onNewIntent, so each call replaces the listeners.
     */
    public final void handleIntent() {

        Intent intent = getIntent();
        intentAction = intent.getAction();
        intentType = intent.getType();

        // An explicit vd extra wins; with no extras or an empty vd, whatever is in the URL box is
        // reloaded.
        String vd = intent.getExtras() == null ? "" : intent.getExtras().getString("vd");//get the url of the file from the intent bundle
        if (vd == null || vd.isEmpty()) {
            vd = urlEditText.getText().toString();
        }

        applyUrl(vd); //try to load pdf file links in google viewer
        // showUrl writes the loaded address into the box, so currentUrl ends up as the loaded
        // link, or as the old box text when nothing was loaded.
        currentUrl = "" + urlEditText.getText();

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Handle content shared from other apps
        if (Intent.ACTION_SEND.equals(intentAction) && intentType != null) {
            currentUrl = "";

            // EXTRA_TEXT is tried first even for images; only when it is missing does an image
            // share fall back to EXTRA_STREAM. A text/plain share without text does nothing.
            if ("text/plain".equals(intentType) || intentType.startsWith("image/")) {
                String sharedUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
                Toast.makeText(this.activity, "Hold on...Fetching Data.", Toast.LENGTH_LONG).show();


                if (sharedUrl != null) {
                    currentUrl = sharedUrl;
                    Toast.makeText(this.activity, "URL: " + currentUrl, Toast.LENGTH_SHORT).show();

                    applyUrl(currentUrl);
                } else     // here study how to print Image from share menu option like open with option
                    if (intentType.startsWith("image/")) {
                        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (imageUri != null) {
                            // Without a printer connection the image is never decoded; only a
                            // toast is shown.
                            if (BluetoothConnectionActivity.connection.isConnected()) {
                                try {
                                    int newHeight;

                                    ParcelFileDescriptor parcelFileDescriptor =
                                            getContentResolver().openFileDescriptor(imageUri, "r");
                                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                                    sourceBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                                    parcelFileDescriptor.close();

                                    // Height keeps the picture's aspect at printWidth, plus 200
                                    // rows when printWidth is 384; e.g. a 1000x1500 image gives
                                    // 384*1500/1000 + 200 = 776.
                                    if (MainActivity.printWidth == 384)
                                        newHeight = (MainActivity.printWidth * sourceBitmap.getHeight()) / (sourceBitmap.getWidth()) + 200;
                                    else
                                        newHeight = (MainActivity.printWidth * sourceBitmap.getHeight()) / (sourceBitmap.getWidth());

                                    // Order matters: the file saved here is the buffer cropMargins
                                    // scales into, and binarizeSource runs before the crop so that
                                    // every non-light pixel is 0 and counts as black in the margin
                                    // search.
                                    saveBitmap("mentation.jpg", sourceBitmap);
                                    binarizeSource();
                                    cropMargins();
                                    // The crop, scaled, is thresholded again for printing.
                                    sourceBitmap = scaleBitmap(pageBitmap, 384, newHeight);
                                    binarizeSource();

                                    // Printed at a fixed 384 width, whatever printWidth is.
                                    printBitmap(pageBitmap, 384);


                                } catch (FileNotFoundException e) {
                                    System.out.println("File Not Found: " + e.toString());
                                    Toast.makeText(getApplicationContext(), "File not found: " + e.toString(), Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    Toast.makeText(getApplicationContext(), "IO Error: " + e.toString(), Toast.LENGTH_LONG).show();
                                    System.out.println("IO Exception: " + e.toString());
                                }
                            } else
                                Toast.makeText(this, "Please connect Printer First", Toast.LENGTH_SHORT).show();


                        }
                    }
            }
        }

        // Applied on every call, whether or not a share was handled.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Disables both buttons and shows progress while the page becomes a print image. PDF links
        // are rendered by PdfTask and other pages are captured at once; either way the result goes
        // to MainActivity's images and PrintImageActivity opens with shared=true.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                printButton.setEnabled(false);
                editButton.setEnabled(false);

                String newUrl = urlEditText.getText().toString();

                if (newUrl.contains(".pdf")) {
                    PdfTask.Callback asyncResponse = new PdfTask.Callback() {
                        @Override
                        public void onPage(Bitmap page) {
                            progressBar.setVisibility(View.GONE);
                            // A null page means there is nothing to print: the progress bar is
                            // hidden but no screen opens.
                            if (page == null) {
                                return;
                            }
                            MainActivity.originalImage = page;
                            // Same aspect-keeping width as captureAndPrint, but without the
                            // brightness threshold.
                            MainActivity.printImage = scaleBitmap(page, MainActivity.printWidth,
                                    MainActivity.printWidth * page.getHeight() / page.getWidth());
                            Intent shareIntent = new Intent(WebViewImage.this, PrintImageActivity.class);
                            shareIntent.putExtra("shared", true);
                            startActivity(shareIntent);
                        }
                    };

                    PdfTask task = new PdfTask(asyncResponse);
                    task.execute(newUrl);
                } else {
                    // Runs synchronously on the click, so the capture is finished before
                    // PrintImageActivity starts.
                    captureAndPrint(WebViewImage.this);
                    Intent shareIntent = new Intent(WebViewImage.this, PrintImageActivity.class);
                    shareIntent.putExtra("shared", true);
                    shareIntent.setType("image/*");
                    progressBar.setVisibility(View.GONE);
                    startActivity(shareIntent);

                }
            }
        });
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // captureAndPrint leaves the scaled, thresholded page in pageBitmap, which is then
                // printed at printWidth.
                captureAndPrint(WebViewImage.this);
                WebViewImage.this.printBitmap(pageBitmap, MainActivity.printWidth);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Has to be called before any WebView is created; it lets draw() paint the whole document,
        // which captureAndPrint depends on.
        WebView.enableSlowWholeDocumentDraw();
        View root = getLayoutInflater().inflate(R.layout.activity_web, null, false);

        // every view this screen uses has to be present in the layout
        int missingId;
        // The IDs are checked in this order and only the first missing one is reported; nothing is
        // shown or bound when any of them is missing.
        if (ViewFinder.findChildViewById(root, R.id.btLoad) == null) {
            missingId = R.id.btLoad;
        } else if (ViewFinder.findChildViewById(root, R.id.btn_edit) == null) {
            missingId = R.id.btn_edit;
        } else if (ViewFinder.findChildViewById(root, R.id.btn_line) == null) {
            missingId = R.id.btn_line;
        } else if (ViewFinder.findChildViewById(root, R.id.btn_print) == null) {
            missingId = R.id.btn_print;
        } else if (ViewFinder.findChildViewById(root, R.id.lli) == null) {
            missingId = R.id.lli;
        } else if (ViewFinder.findChildViewById(root, R.id.mWebView) == null) {
            missingId = R.id.mWebView;
        } else if (ViewFinder.findChildViewById(root, R.id.progressBar) == null) {
            missingId = R.id.progressBar;
        } else if (ViewFinder.findChildViewById(root, R.id.scroll1) == null) {
            missingId = R.id.scroll1;
        } else if (ViewFinder.findChildViewById(root, R.id.textURL) == null) {
            missingId = R.id.textURL;
        } else if (ViewFinder.findChildViewById(root, R.id.viewi) == null) {
            missingId = R.id.viewi;
        } else {
            setContentView(root);
            activity = this;
            webView = findViewById(R.id.mWebView);
            loadButton = findViewById(R.id.btLoad);
            urlEditText = findViewById(R.id.textURL);
            printButton = findViewById(R.id.btn_print);
            printButton.setEnabled(false);
            editButton = findViewById(R.id.btn_edit);
            editButton.setEnabled(false);
            scrollView = findViewById(R.id.scroll1);
            loadButton.setOnClickListener(new LoadClickListener(this));
            progressBar = findViewById(R.id.progressBar);
            webView.setBackgroundColor(Color.WHITE);
            webView.setWebViewClient(new PageWebViewClient(this));//where the activity gets a callback

            // load the url link in  the google pdf viewer
            handleIntent();
            return;
        }
        // getResourceName gives the full package:type/name form, so the message names the exact
        // view.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent inside handleIntent would still return the intent that
        // first launched the screen.
        setIntent(intent);

        handleIntent();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Clears web storage and cookies for every WebView in the app each time this screen stops,
        // so pages start again without saved sessions.
        WebStorage.getInstance().deleteAllData();

        // A null callback means no notice on completion; flush then writes the cookie store to
        // disk.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    /**
     * Writes b as JPEG at quality 100 to mentation.jpg in the app's external Pictures folder, the
     * file cropMargins reads; any failure, such as unavailable external storage, is swallowed.
     */
    public final void saveBitmapToFile(String tempFile, Bitmap b) {
        try {
            String file_path = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/mentation.jpg";
            File dir = new File(file_path);
            FileOutputStream fOut = new FileOutputStream(dir);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (Exception ignored) {

        }
    }

    /**
     * Keeps a pixel only if red, green and blue are all above 185; any other pixel becomes fully
     * transparent, in place, and the same bitmap is returned. Example: (200,190,186) stays,
     * (200,190,185) is cleared. On any error, such as setPixel on an immutable bitmap, the message
     * is toasted and the partly processed bitmap is returned.
     */
    public final Bitmap clearDarkPixels(Bitmap img) {

        int w = img.getWidth();
        int h = img.getHeight();
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                try {
                    int color = img.getPixel(x, y);
                    int alpha = Color.alpha(color);
                    int red = Color.red(color);
                    int green = Color.green(color);
                    int blue = Color.blue(color);

                    if (red > 185 && green > 185 && blue > 185) {

                    } else {
                        img.setPixel(x, y, Color.argb(0, 0, 0, 0));
                    }
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    return img;
                }
            }
        }
        return img;

    }

    /**
     * Same 185 threshold, but written to a new ARGB_8888 bitmap that replaces pageBitmap. Light
     * pixels are copied as they are; all others become 0.
     */
    public final void binarizeSource() {
        // sourceBitmap must already be set; it is only read, never changed.
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(result);
        Paint paint = new Paint();
        bigcanvas.drawBitmap(result, 0, 0, paint);

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int color = sourceBitmap.getPixel(x, y);
                int alpha = Color.alpha(color);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);

                if (red > 185 && green > 185 && blue > 185) {
                    result.setPixel(x, y, color);
                } else {
                    // Writes 0, meaning alpha and all three channels are zero.
                    result.setPixel(x, y, 0);
                }
            }
        }
        pageBitmap = result;
    }


}
