/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package c2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A task that completes once, with a result or an exception, and then tells its listeners. */
public final class t_2<T> {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    /** The listener gets the result on the executor once the task has succeeded. */
    public t_2<T> b(Executor executor, OnSuccess<? super T> listener) {
        return whenDone(() -> {
            if (error == null) {
                executor.execute(() -> listener.onSuccess(result));
            }
        });
    }

    /** The listener gets the exception on the main thread once the task has failed. */
    public t_2<T> a(OnFailure listener) {
        return whenDone(() -> {
            if (error != null) {
                g_2.a.execute(() -> listener.onFailure(error));
            }
        });
    }

    public void succeed(T value) {
        complete(value, null);
    }

    public void fail(Exception e) {
        complete(null, e);
    }

    private synchronized t_2<T> whenDone(Runnable listener) {
        if (done) {
            listener.run();
        } else {
            listeners.add(listener);
        }
        return this;
    }

    private synchronized void complete(T value, Exception e) {
        result = value;
        error = e;
        done = true;
        for (Runnable listener : listeners) {
            listener.run();
        }
        listeners.clear();
    }
}
