/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package z0;

/** Builds the metadata of an input image. */
public final class k_2 {
    public long b;
    public w1.j7 c;
    public w1.e7 d;
    public int e;
    public int f;
    public int g;
    public int h;
}
