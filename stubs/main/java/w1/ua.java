/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package w1;

import java.util.HashMap;
import java.util.Map;

/** A logger for one library. */
public final class ua {
    /** When each event type was last logged, in elapsed milliseconds. */
    public final Map<p7, Long> i = new HashMap<>();
    /** A task name that replaces the default one; none here. */
    public final TaskName e = new TaskName();
    /** The library's name. */
    public final String g;

    public ua(pa key) {
        g = key.a;
    }

    public static final class TaskName {
        public boolean e() {
            return false;
        }

        public Object d() {
            return null;
        }
    }
}
