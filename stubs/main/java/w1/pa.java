/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package w1;

import java.util.Objects;

/** A logger's key: the library's name and two settings. */
public final class pa {
    final String a;
    final boolean b;
    final int c;

    public pa(String name, boolean enabled, int eventType) {
        a = name;
        b = enabled;
        c = eventType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof pa && ((pa) o).a.equals(a) && ((pa) o).b == b && ((pa) o).c == c;
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b, c);
    }
}
