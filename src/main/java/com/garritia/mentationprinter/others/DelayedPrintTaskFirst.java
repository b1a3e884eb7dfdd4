package com.garritia.mentationprinter.others;

// Posted with a delay after an image is prepared; does nothing when it runs.
public final class DelayedPrintTaskFirst implements Runnable {
    /**
     * The body is empty, so the six-second post changes nothing.
     */
    @Override
    public final void run() {
    }
}
