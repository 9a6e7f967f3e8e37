package ru.lanranix.ozon.Logging;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception's trace, then hands it on to the handler that was installed before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ru.lanranix.ozon.Logging.ExceptionHandler";

    private final Thread.UncaughtExceptionHandler previous;
    private final String source;

    private ExceptionHandler(Thread.UncaughtExceptionHandler previous, String source) {
        this.previous = previous;
        this.source = source;
    }

    public static void register(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Activities register on every onCreate; install once rather than chain onto ourselves.
        if (current instanceof ExceptionHandler)
            return;
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(current, context.getClass().getName()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "Uncaught exception in " + thread.getName() + " (registered by " + source + ")", ex);
        if (previous != null)
            previous.uncaughtException(thread, ex);
    }
}
