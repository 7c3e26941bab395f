package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.CustomException;
import cn.briletia.tuan.view.MyToast;

import java.util.HashMap;
import java.util.Map;

/**
 * A task whose result is a code, or a CustomException carrying one. Codes 1 and 2 go to the
 * success handler and every other code to the failure handler, each as an Integer. The text
 * registered for the code is shown; a server error with no text shows the server's message.
 * -100 marks an interrupted task and is dropped.
 */
public abstract class HandlerMessageTask extends BackableHandlerTask<Void, Void, Object> {
	private Map<Integer, String> codeMsg = new HashMap<Integer, String>();
	private boolean showCodeMsg = true;

	public HandlerMessageTask(BaseActivity context) {
		super(context);
	}

	public void setCodeMsg(int code, String msg) {
		codeMsg.put(code, msg);
	}

	public void setShowCodeMsg(boolean show) {
		showCodeMsg = show;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		int code = result instanceof Integer ? (Integer) result
				: result instanceof CustomException ? ((CustomException) result).getCode() : -1;
		if (isInterrupt() || code == -100)
			return;
		String msg = codeMsg.get(code);
		if (msg == null && code != -1 && result instanceof CustomException)
			msg = ((CustomException) result).getMessage();
		if (showCodeMsg && msg != null)
			MyToast.makeText(context, msg).show();
		if (code == 1 || code == 2) {
			if (successHandler != null)
				successHandler.process(code);
		} else if (failHandler != null) {
			failHandler.process(code);
		}
	}
}
