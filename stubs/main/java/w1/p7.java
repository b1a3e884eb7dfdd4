/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package w1;

public enum p7 {
    INPUT_IMAGE_CONSTRUCTION
}
