/*
 * Makes sure an activity model has its detail JSON and is initialised before it is shown. For the
 * four listed sources the detail comes from queryActivity by source and id. For GroupOn it comes
 * from getGroupDetail by id. Any other source is not fetched at all. Then init runs once if it has
 * not run yet. The result is 1 on success and -1 when the model is null or the fetch or parse
 * fails.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;

import org.json.JSONObject;

public class PrepareActivityTask extends HandlerMessageTask {

    private MActivity ma;

    public PrepareActivityTask(BaseActivity context, MActivity ma) {
        super(context);

        this.ma = ma;
        showDialog = true;
    }

    @Override
    protected Object doInBackground(Void... params) {
        Integer resultCode = null;

        // A null model is logged and reported as -1, and no request is made.
        if (ma == null) {
            LogUtils.Loge(LogTag.GLOBALVALUE, "Error in get CActivity.");
            resultCode= -1;
        } else {
            String result;

            switch (ma.getSource()) {
                case MTime:
                case Damai:
                case Dianpin:
                case Douban:
                    // The network call is skipped when raw data is already present, so running the
                    // task a second time costs no request.
                    if (ma.hasRawData() == false) {
                        result = HttpsManager.queryActivity(ma.getSource(), ma.getId());

                        try {
                            JSONObject jobj = new JSONObject(result);
                            // Only the first entry of the "activities" array is kept. An empty
                            // array makes activity[0] throw, and the catch below turns that into
                            // -1.
                            String[] activity = JSONParser.getJSONArray(jobj, "activities");
                            ma.setRawData(new JSONObject(activity[0]));
                        } catch (Exception e) {
                            // Returning here skips init, so a failed fetch leaves the model
                            // uninitialised.
                            return -1;
                        }
                    }
                    break;
                case GroupOn:
                    if (ma.hasRawData() == false) {
                        result = HttpsManager.getGroupDetail(ma.getId());
                        try {
                            // For GroupOn the whole response body is the raw data, with no
                            // wrapping array.
                            ma.setRawData(new JSONObject(result));
                        } catch (Exception e) {
                            return -1;
                        }
                    }
                    break;
                default:
                    break;
            }

            // Sources that reach this point without any raw data are still initialised from
            // whatever the model already holds.
            if (ma.isInited() == false) {
                ma.init();
            }

            resultCode= 1;
        }

        return resultCode;
    }

}
