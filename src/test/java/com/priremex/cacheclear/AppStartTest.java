package com.priremex.cacheclear;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startInstallsCrashHandlerAndShowsMainScreen() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CacheClearApplication);
		// Starting the application replaces the default uncaught-exception handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
		MainActivityGroup main = Robolectric.setupActivity(MainActivityGroup.class);
		assertFalse(main.isFinishing());
	}

	@Test
	public void crashHandlerOnlyLogsAdWorkerThreadsAndHandsOnOthers() {
		final Throwable[] handedOn = new Throwable[1];
		ExceptionHandler handler = new ExceptionHandler((CacheClearApplication) RuntimeEnvironment.getApplication(),
				new Thread.UncaughtExceptionHandler() {
					public void uncaughtException(Thread thread, Throwable throwable) {
						handedOn[0] = throwable;
					}
				});
		// A thread named "AdWorker(...)" is only logged; its crash is not handed to the next
		// handler.
		handler.uncaughtException(new Thread("AdWorker(1)"), new IllegalStateException("ad"));
		assertNull(handedOn[0]);
		IllegalStateException crash = new IllegalStateException("app");
		handler.uncaughtException(new Thread("main"), crash);
		assertSame(crash, handedOn[0]);
	}

	@Test
	public void crashWithoutDefaultHandlerIsRethrown() {
		// With no next handler, the crash is rethrown inside a RuntimeException whose cause is the
		// original.
		ExceptionHandler handler = new ExceptionHandler((CacheClearApplication) RuntimeEnvironment.getApplication(), null);
		IllegalStateException crash = new IllegalStateException("app");
		try {
			handler.uncaughtException(new Thread("main"), crash);
		} catch (RuntimeException e) {
			assertSame(crash, e.getCause());
			return;
		}
		// Reached only when uncaughtException returns without throwing.
		throw new AssertionError("not rethrown");
	}
}
