/*
 * Fetches a single status by its id, parses it and adds it to the statuses held in GlobalValue.
 * The result is 1 on success. If parsing throws a CustomException, that exception object is
 * returned instead of a code.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.CustomException;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

public class QueryStatusTask extends HandlerMessageTask {
    private StatusWithProfile status;
    private String statusId;


    public QueryStatusTask(BaseActivity context, String statusId) {
        super(context);
        showDialog = true;
        this.statusId = statusId;
    }

    @Override
    protected Object doInBackground(Void... params) {
        String result = HttpsManager.queryStatus(statusId);
        Object returnValue;
        try {
            // The parsed object is kept in the status field as well as added to GlobalValue.
            status = (StatusWithProfile) JSONParser.parseWithCodeMessage(
                    ServerApi.QueryStatus, result);
            GlobalValue.addStatus(status);
            returnValue = 1;
        } catch (CustomException e) {
            returnValue = e;
        }
        return returnValue;
    }

}
