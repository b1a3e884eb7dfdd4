/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package y1;

/** The recogniser's logger, by name. */
public final class ye {
    public final String a;

    ye(String name) {
        a = name;
    }
}
