/*
 * Loads one page of a single user's status timeline between sinceTime and maxTime. It pairs every
 * parsed status with the profile passed in and appends them to GlobalValue. The result is 1 for a
 * non-empty page and 15 for an empty one. It is -1 when the parser returns null, and the
 * JSONParseException when the reply cannot be parsed.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.model.json.JStatus;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QueryStatusesSomeoneTask extends HandlerMessageTask {
    private List<StatusWithProfile> status;
    public final static Date MAX_DATE = new Date(3000, 0, 0);
    private Profile profile;
    private Date sinceTime, maxTime;

    /**
     * profile must not be null, since its id is read as soon as the task runs.
     */
    public QueryStatusesSomeoneTask(BaseActivity context, Profile profile, Date sinceTime, Date maxTime) {
        super(context);
        this.profile = profile;
        this.sinceTime = sinceTime;
        this.maxTime = maxTime;
    }

    @Override
    protected Object doInBackground(Void... params) {
        String result = HttpsManager.getStatusUserTimeLine(profile.getId(), sinceTime, maxTime);
        Object returnValue;
        try {
            List<JStatus> jstatus = (List<JStatus>) JSONParser.parseWithCodeMessage(
                    ServerApi.StatusUserTimeline, result);
            if (jstatus != null) {
                status = new ArrayList<StatusWithProfile>();
                // Each status is wrapped together with the same profile object passed to the
                // constructor, not with any profile taken from the reply.
                for (JStatus js : jstatus) {
                    StatusWithProfile sp = new StatusWithProfile(js, profile);
                    status.add(sp);
                }
                // A page with no statuses returns 15 and adds nothing to GlobalValue.
                if (status.size() == 0) {
                    // nothing more to load
                    return 15;
                }
                GlobalValue.addStatusOfSomeOne(status);
                return 1;
            }
            // Reached only when the parser gave back null rather than a list.
            returnValue = -1;
        } catch (JSONParseException e) {
            returnValue = e;
        }
        return returnValue;
    }

}
