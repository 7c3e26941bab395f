/*
 * Subclasses do their work in run and report with handleSuccess or handleFailure, which call the
 * matching handler on the running thread rather than the UI thread; an unset handler makes the
 * report do nothing.
 */
package cn.briletia.tuan.thread;

import cn.briletia.tuan.util.MethodHandler;

/**
 * A thread that reports to its handlers, on its own thread.
 */
public class ThreadWithHandler<T> extends Thread {
	protected MethodHandler<T> successHandler;
	protected MethodHandler<T> failHandler;

	public void setSuccessHandler(MethodHandler<T> handler) {
		successHandler = handler;
	}

	public void setFailHandler(MethodHandler<T> handler) {
		failHandler = handler;
	}

	protected void handleSuccess(T result) {
		if (successHandler != null)
			successHandler.process(result);
	}

	protected void handleFailure(T result) {
		if (failHandler != null)
			failHandler.process(result);
	}
}
