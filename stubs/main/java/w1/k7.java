/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package w1;

/** The metadata of an input image. */
public final class k7 {
    final z0.k_2 a;

    public k7(z0.k_2 builder) {
        a = builder;
    }

    @Override
    public String toString() {
        return a.d + " " + a.f + "x" + a.g + ", " + a.e + " bytes, " + a.b + " ms";
    }
}
