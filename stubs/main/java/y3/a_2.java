/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package y3;

import java.util.concurrent.Executor;

/** Recogniser options. */
public final class a_2 {
    /** The default options: the recogniser's own executor, Latin script. */
    public static final a_2 c = new a_2(null);
    /** The executor to recognise on, or null for the recogniser's own. */
    public final Executor b;

    public a_2(Executor executor) {
        b = executor;
    }

    public String h() {
        return "latin";
    }
}
