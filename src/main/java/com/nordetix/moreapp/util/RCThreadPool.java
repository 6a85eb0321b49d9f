package com.nordetix.moreapp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the maker's background tasks off the main thread.
 */
public final class RCThreadPool {
	private static RCThreadPool instance;

	/**
	 * Two threads. Further tasks wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	/**
	 * Created on first use. The pool is never shut down.
	 */
	public static synchronized RCThreadPool getInstance() {
		if (instance == null) {
			instance = new RCThreadPool();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		executor.execute(task);
	}
}
