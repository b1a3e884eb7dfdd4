/* Stand-in for Google's on-device text recognition, which cannot be had here: only the members
 * that the app calls. */
package com.google.mlkit.vision.text.internal;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Recognises the text of an image on its executor. */
public final class TextRecognizerImpl implements v3.b_2 {
    private final x3.c_2 backend;
    private final Executor executor;

    public TextRecognizerImpl(x3.c_2 backend, Executor executor, y1.ye logger, y3.a_2 options) {
        this.backend = backend;
        this.executor = executor;
    }

    public Task<v3.a_2> r(t3.a_2 image) {
        TaskCompletionSource<v3.a_2> completion = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                completion.setResult(new v3.a_2(backend.a(image.a)));
            } catch (Exception e) {
                completion.setException(e);
            }
        });
        return completion.getTask();
    }
}
