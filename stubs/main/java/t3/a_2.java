/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package t3;

import android.graphics.Bitmap;

/** The input image. */
public final class a_2 {
    public final Bitmap a;

    public a_2(Bitmap bitmap) {
        a = bitmap;
    }
}
