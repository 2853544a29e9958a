/*
 * Lazily creates one cached thread pool on the first request and returns that same executor on
 * later calls.
 */
package com.lorberel.nigouwohui.utils;

import com.easemob.util.l;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHolder {
	private static ExecutorService executor;

	public static ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
			l.a().b();
		}
		return executor;
	}
}
