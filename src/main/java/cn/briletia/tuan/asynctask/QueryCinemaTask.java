/*
 * Loads the details of one cached cinema, by id, on a background thread. The cinema must already
 * be in GlobalValue. If it has no details yet, they are fetched, parsed and filled into that same
 * object. The result is 1 when details are present afterwards, the parse exception when the reply
 * is bad, and null when the id is not cached.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.model.MTimeCinema;
import cn.briletia.tuan.model.json.JMTimeCinema;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

public class QueryCinemaTask extends HandlerMessageTask {

    private int cinemaId;

    public QueryCinemaTask(BaseActivity context, int id) {
        super(context);

        cinemaId = id;
        showDialog = true;
    }

    @Override
    protected Object doInBackground(Void... params) {

        MTimeCinema cinema = GlobalValue.getMCinemaById(cinemaId);

        Object returnValue;
        if (cinema == null) {
            LogUtils.Loge(LogTag.GLOBALVALUE, "Error in get cinema. CinemaId: " + cinemaId);
            // Null is returned here, which is neither the success code 1 nor an exception.
            returnValue = null;
        } else if (cinema.hasDetails() == false) {
            String result = HttpsManager.queryCinema(cinemaId);
            try {
                JMTimeCinema jm = (JMTimeCinema)JSONParser.parseWithCodeMessage(ServerApi.QueryCinema, result);
                // The details go into the cached object, so every holder of that cinema sees them.
                cinema.fillDetails(jm);
                returnValue = 1;
            } catch (JSONParseException e) {
                returnValue = e;
            }
        } else {
            // Details are already there, so no request is made.
            returnValue = 1;
        }

        return returnValue;
    }

}
