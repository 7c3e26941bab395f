/*
 * Runs image downloads on a pool of 5 to 10 threads with a 10-slot queue and merges requests for a
 * url already loading. The new request's handlers join the existing LoadSameImgThread instead of
 * starting another. tasks tracks submitted downloads, pruning finished ones on each execute, and
 * clearAllTasks cancels them all. A separate queue executor runs other threads through
 * executeInQueue.
 */
package cn.briletia.tuan.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 *
 */
public class ThreadPool {

	public static final int CorePoolSize = 5;
	public static final int MaxiMumPoolSize = 10;
	public static final int KeepAliveTime = 500;
	public static final int BlockQueueSize = 10;
	
	private static final List<LoadSameImgThread> tasks = new ArrayList<LoadSameImgThread>();
	
	/**
	 * 使用的线程池
	 */
	private static ThreadPoolExecutor poolExector = new ThreadPoolExecutor(
			CorePoolSize, 
			MaxiMumPoolSize, 
			KeepAliveTime,
			TimeUnit.MILLISECONDS,
			new ArrayBlockingQueue<Runnable>(BlockQueueSize),
			new RejectedExecutionHandler() {
				// The oldest queued download is dropped for the new one, and it ends, so a later
				// request for its url starts a new download.
				public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
					// After shutdown the new task is discarded without running.
					if (!executor.isShutdown()) {
						Runnable oldest = executor.getQueue().poll();
						if (oldest instanceof LoadSameImgThread)
							((LoadSameImgThread) oldest).interrupt();
						executor.execute(r);
					}
				}
			});

	/**
	 * 执行线程
	 * @param command 可运行的线程任务
	 */
	public static void execute(LoadSameImgThread command){
		final List<LoadSameImgThread> deleteList = new ArrayList<LoadSameImgThread>();
		boolean hasSameThread = false; 
		// A finished instance, whose url is cleared, is pruned rather than matched.
		for(LoadSameImgThread l : tasks){
			if(!l.isRunning())
				deleteList.add(l);
			else if(l.hasSameImgUrl(command)){
				l.addSuccessHandler(command.getHandlerList());
				hasSameThread = true;
			}
		}
		tasks.removeAll(deleteList);
		if(!hasSameThread){
			tasks.add(command);
			poolExector.execute(command);
		}
	}

	/**
	 * 终止所有已加入的线程
	 */
	public static void clearAllTasks(){
		// The static type is Thread, but the overridden interrupt and isInterrupted of
		// LoadSameImgThread are the ones called.
		for(Thread task : tasks)
			if(!task.isInterrupted())
				task.interrupt();
		tasks.clear();
	}
	
	/** Queue使用 **/
	private static final ThreadQueueExecutor queueExecutor = new ThreadQueueExecutor();
	
	public static void executeInQueue(Thread t) {
		queueExecutor.execute(t);
	}
	
}
