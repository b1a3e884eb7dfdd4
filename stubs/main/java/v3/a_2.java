/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package v3;

/** The recognised text. */
public final class a_2 {
    private final String text;

    public a_2(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }

    /** A block of the recognised text. */
    public static final class a_3 {
    }
}
