/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package r3;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Holds the recogniser's background executor. */
public final class d_2 {
    public final Once a = new Once();

    /** Makes the executor on first use: one daemon thread. */
    public static final class Once {
        private Executor executor;

        public synchronized Object b() {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(r -> {
                    Thread thread = new Thread(r, "text-recognition");
                    thread.setDaemon(true);
                    return thread;
                });
            }
            return executor;
        }
    }
}
