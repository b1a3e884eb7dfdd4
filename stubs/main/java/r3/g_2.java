/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package r3;

public final class g_2 {
    /** The logging component. */
    public static final g_2 b = new g_2();
}
