/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package v0;

/** Builds a log record. */
public final class j {
    public w1.k7 e;
}
