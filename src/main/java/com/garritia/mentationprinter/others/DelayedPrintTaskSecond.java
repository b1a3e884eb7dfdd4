package com.garritia.mentationprinter.others;

// Posted with a delay after a PDF page is prepared; does nothing when it runs.
public final class DelayedPrintTaskSecond implements Runnable {
    /**
     * The body is empty, so the six-second post changes nothing.
     */
    @Override
    public final void run() {
    }
}
