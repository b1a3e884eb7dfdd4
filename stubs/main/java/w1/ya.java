/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package w1;

public final class ya {
    /** The loggers by key, made on first use. */
    public static v1.c0_2 a_4;

    private ya() {
    }
}
