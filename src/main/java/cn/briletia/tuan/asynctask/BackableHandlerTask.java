package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.util.MethodHandler;

/**
 * A task with success and failure handlers; subclasses decide when each runs. An interrupted
 * task drops its result.
 */
public abstract class BackableHandlerTask<A, B, C> extends BackableTask<A, B, C> {
	protected MethodHandler<C> successHandler;
	protected MethodHandler<C> failHandler;
	private boolean interrupt = false;

	public BackableHandlerTask(BaseActivity context) {
		super(context);
	}

	public BackableHandlerTask<A, B, C> setOnExecuteSuccessHandler(MethodHandler<C> handler) {
		successHandler = handler;
		return this;
	}

	public BackableHandlerTask<A, B, C> setOnExecuteFailHander(MethodHandler<C> handler) {
		failHandler = handler;
		return this;
	}

	public void interrupt() {
		interrupt = true;
	}

	public boolean isInterrupt() {
		return interrupt;
	}
}
