package com.melvelin.tappal.imageloader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The threads image loads run on.
 */
public class TaskExecutor {

	/** Three loads at a time; the rest wait in line. */
	public static final Executor THREAD_POOL = Executors.newFixedThreadPool(3);
}
