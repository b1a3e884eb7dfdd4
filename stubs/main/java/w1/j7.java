/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package w1;

public enum j7 {
    BITMAP
}
