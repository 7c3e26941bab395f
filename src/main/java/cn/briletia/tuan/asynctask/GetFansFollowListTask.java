/*
 * Fetches one page of a user's fans or followed users, registers each parsed profile with
 * GlobalValue and appends the page to the shared current profile list. The page number is read
 * from that shared list, so it must be the list for this user and mode before the task runs.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.ProfileWithStatus;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MList;

import java.util.List;

public class GetFansFollowListTask extends HandlerMessageTask {
	private MList<ProfileWithStatus> profiles;
	private int userId;
	/**
	 * 0 requests the fans list; any other value requests the follow list.
	 */
	private int fansOrFollow;
	
	public GetFansFollowListTask(BaseActivity context, int userId, int fansOrFollow) {
		super(context);
		this.userId = userId;
		this.fansOrFollow = fansOrFollow;
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		profiles = GlobalValue.getCurProfileList();
		int page = profiles.getPage();
		String result = null;
		if(fansOrFollow == 0)
			result = HttpsManager.getFansList(userId,page);
		else
			result = HttpsManager.getFollowList(userId,page);
		try{
			// Both modes parse the response with the GetFollowList key.
			List<ProfileWithStatus> pros = (List<ProfileWithStatus>) JSONParser.parseWithCodeMessage(ServerApi.GetFollowList, result);
			// Each profile is also added to GlobalValue on its own, besides being part of the
			// appended page.
			for(ProfileWithStatus p : pros){
				GlobalValue.addProfile(p);
			}
			// There is no interrupt check, so the page is appended even if the task was cancelled.
			return profiles.addNewPageList(pros);
		}catch (JSONParseException e) {
			return e;
		}
	}

}
