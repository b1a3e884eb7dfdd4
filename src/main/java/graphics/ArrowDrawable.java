/*
 * Draws the drawer indicator through AppCompat's DrawerArrowDrawable unchanged; progress 0 shows
 * bars and 1 shows an arrow.
 */
package graphics;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * The drawer indicator: three bars that turn into an arrow as the drawer slides open.
 */
public class ArrowDrawable extends DrawerArrowDrawable {
    public ArrowDrawable(Context context) {
        super(context);
    }
}
