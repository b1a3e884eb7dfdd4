/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package j1;

/** Names the log task of a library. */
public final class l_2 {
    public static final l_2 c = new l_2();

    public String a(String library) {
        return library + "-log";
    }
}
