/*
 * Loads one page of the friends' status timeline between sinceTime and maxTime and appends it to
 * GlobalValue. The result is 1 when statuses came back and 15 when the page is empty. A reply that
 * cannot be parsed returns the JSONParseException.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.Date;
import java.util.List;

public class QueryStatusesFriendsTask extends HandlerMessageTask {
    private List<StatusWithProfile> status;
    public final static Date MAX_DATE = new Date(3000, 0, 0);
    private Date sinceTime, maxTime;

    public QueryStatusesFriendsTask(BaseActivity context, Date sinceTime, Date maxTime) {
        // showDialog is not set here, so it keeps whatever value the base task gives it.
        super(context);
        this.sinceTime = sinceTime;
        this.maxTime = maxTime;
    }

    @Override
    protected Object doInBackground(Void... params) {
        String result = HttpsManager.statusesFriends(sinceTime, maxTime);
        Object returnValue;
        try {
            status = (List<StatusWithProfile>) JSONParser.parseWithCodeMessage(
                    ServerApi.StatusFriendsTimeline, result);
            // An empty page returns 15 and leaves GlobalValue as it was, so callers can tell that
            // the end was reached apart from a real update.
            if (status.size() == 0) {
                // nothing more to load
                returnValue = 15;
            } else {
                GlobalValue.addStatusFriends(status);
                returnValue = 1;
            }

        } catch (JSONParseException e) {
            returnValue = e;
        }
        return returnValue;
    }

}
