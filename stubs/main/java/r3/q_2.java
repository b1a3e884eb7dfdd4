/* Stand-in for a logging part of Google's text recognition: it may log the event; nothing is
 * sent anywhere. */
package r3;

import java.util.concurrent.Executor;

/** Runs each log record on a thread of its own. */
public enum q_2 implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        Thread thread = new Thread(command, "log");
        thread.setDaemon(true);
        thread.start();
    }
}
