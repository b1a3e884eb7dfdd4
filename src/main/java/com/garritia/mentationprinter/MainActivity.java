/*
 * Launcher screen showing activity_main; other screens read and write its static print width and
 * bitmaps without passing them through intents.
 */
package com.garritia.mentationprinter;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * The launcher screen. Its statics carry the printer width and the bitmaps that one screen hands
 * to another.
 */
public class MainActivity extends NavDrawerActivity {
    /**
     * The printer's width in dots.
     */
    public static int printWidth = 384;
    /**
     * Null until a screen stores a picture here.
     */
    public static Bitmap originalImage;
    public static Bitmap printImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_main, null, false));
    }
}
