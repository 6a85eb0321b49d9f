/*
 * Process-wide handler for uncaught exceptions. Crashes on threads whose name starts with AdWorker
 * are logged as warnings and do not reach the default handler. Every other crash goes to the
 * previously installed handler or, when there was none, is rethrown wrapped in a RuntimeException.
 */
package com.priremex.cacheclear;

import android.util.Log;

final class ExceptionHandler
    implements Thread.UncaughtExceptionHandler
{
    final CacheClearApplication application;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    ExceptionHandler(CacheClearApplication application, Thread.UncaughtExceptionHandler defaultHandler)
    {
        this.application = application;
        this.defaultHandler = defaultHandler;
    }

    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        if(thread.getName().startsWith("AdWorker"))
            Log.w("ADMOB", "AdWorker thread thrown an exception.", throwable);
        else
        if(defaultHandler == null)
            throw new RuntimeException("No default uncaught exception handler.", throwable);
        else
            defaultHandler.uncaughtException(thread, throwable);
    }
}
