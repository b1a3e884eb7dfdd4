/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package w1;

/** A log record. */
public final class va {
    final v0.j a;

    public va(v0.j builder) {
        a = builder;
    }

    @Override
    public String toString() {
        return String.valueOf(a.e);
    }
}
