/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package y0;

import android.util.Log;

/** Logs one event of a logger. */
public final class a_2 implements Runnable {
    private final w1.va record;
    private final w1.p7 eventType;
    private final String taskName;

    public a_2(w1.ua logger, w1.va record, w1.p7 eventType, String taskName, int count) {
        this.record = record;
        this.eventType = eventType;
        this.taskName = taskName;
    }

    @Override
    public void run() {
        Log.d(taskName, eventType + ": " + record);
    }
}
