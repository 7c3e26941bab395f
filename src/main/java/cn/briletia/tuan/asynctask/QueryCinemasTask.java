/*
 * Fetches the cinema list from the server, puts it in distance order and stores it in GlobalValue.
 * The comparator hands the double difference of two distances to MyMath.dcmp, which turns it into
 * the int that Collections.sort needs. The result is 1, or the JSONParseException when the reply
 * cannot be parsed, in which case nothing is stored.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.math.MyMath;
import cn.briletia.tuan.model.MTimeCinema;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QueryCinemasTask extends HandlerMessageTask {

    private List<MTimeCinema> cinemas;

    public QueryCinemasTask(BaseActivity context) {
        super(context);
        showDialog = true;
    }

    @Override
    protected Object doInBackground(Void... params) {
        String result = HttpsManager.queryCinemas();
        Object returnValue;
        try {
            cinemas = (List<MTimeCinema>) JSONParser.parseWithCodeMessage(ServerApi.QueryCinemas, result);
            // Sorting is done before the list is handed to GlobalValue, so later readers see it
            // already in order.
            Collections.sort(cinemas, new Comparator<MTimeCinema>() {
                @Override
                public int compare(MTimeCinema object1, MTimeCinema object2) {
                    return MyMath.dcmp(object1.getDistance() - object2.getDistance());
                }
            });
            GlobalValue.addCurCinema(cinemas);
            returnValue = 1;
        } catch (JSONParseException e) {
            returnValue = e;
        }
        return returnValue;
    }
}
