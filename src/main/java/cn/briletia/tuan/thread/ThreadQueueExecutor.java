package cn.briletia.tuan.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs threads one at a time in order; a thread equal to one still waiting is dropped.
 */
public class ThreadQueueExecutor {
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());

	public synchronized void execute(Thread t) {
		if (!executor.getQueue().contains(t))
			executor.execute(t);
	}
}
