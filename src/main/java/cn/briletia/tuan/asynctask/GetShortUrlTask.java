/*
 * Requests a short URL for a given suffix, then passes the trimmed text to successHandler, or null
 * to failHandler when the suffix is empty or the request returns null.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.net.HttpsManager;

public class GetShortUrlTask extends BackableHandlerTask<Void, Void, String> {

	private String shortUrlAppend;
	
	public GetShortUrlTask(BaseActivity context,String shortUrlAppend) {
		super(context);
		this.shortUrlAppend = shortUrlAppend;
		showDialog = true;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		// A null or empty suffix skips the network call and is reported as a failure.
		if(shortUrlAppend == null || shortUrlAppend.length() == 0)
			return null;
		String url = HttpsManager.getShortUrl(shortUrlAppend);
		return url == null ? null : url.trim();
	}

	@Override
	protected void onPostExecute(String result) {
		if(result != null){
			if(successHandler != null)
				successHandler.process(result);
		}else{
			if(failHandler != null)
				failHandler.process(result);
		}
		// Both handlers run before the base class's onPostExecute.
		super.onPostExecute(result);
	}
}
