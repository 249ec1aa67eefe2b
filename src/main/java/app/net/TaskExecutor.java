/*
 * Hands runnables to one static cached thread pool, reached either through the singleton's execute
 * or directly through getExecutor.
 */
package app.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work (requests, payments) off the calling thread.
 */
public class TaskExecutor {

	public static TaskExecutor instance;

	/**
	 * A cached pool starts a thread when none is idle and reuses idle ones, so tasks never queue
	 * behind each other.
	 */
	public static ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public static ExecutorService getExecutor() {
		return executor;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
