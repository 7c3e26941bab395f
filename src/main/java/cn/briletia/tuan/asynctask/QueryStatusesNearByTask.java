/*
 * Loads one page of nearby statuses between sinceTime and maxTime and appends it to GlobalValue.
 * The result is 1 when statuses came back, and 15 for an empty page. A reply that cannot be parsed
 * returns the JSONParseException.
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

public class QueryStatusesNearByTask extends HandlerMessageTask {
    private List<StatusWithProfile> status;
    public final static Date MAX_DATE = new Date(3000, 0, 0);
    private Date sinceTime, maxTime;

    public QueryStatusesNearByTask(BaseActivity context, Date sinceTime, Date maxTime) {
        // showDialog is left at the base task's value, so this page load sets no dialog of its
        // own.
        super(context);
        this.sinceTime = sinceTime;
        this.maxTime = maxTime;
    }

    @Override
    protected Object doInBackground(Void... params) {
        String result = HttpsManager.statusesNearby(sinceTime, maxTime);
        Object returnValue;
        try {
            status = (List<StatusWithProfile>) JSONParser.parseWithCodeMessage(
                    ServerApi.StatusNearby, result);
            // The empty-page case is reported as 15 and adds nothing, so GlobalValue keeps its
            // current nearby list unchanged.
            if (status.size() == 0) {
                // nothing more to load
                returnValue = 15;
            } else {
                GlobalValue.addStatusNearby(status);
                returnValue = 1;
            }

        } catch (JSONParseException e) {
            returnValue = e;
        }
        return returnValue;
    }

}
