/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package y1;

public final class ef {
    private ef() {
    }

    public static ye g(String name) {
        return new ye(name);
    }
}
