/*
 * Rebuilds the in-memory favorites list from the local favorites table on a background thread.
 * Each row's "data" column holds one activity as JSON text; the rows are gathered into one array,
 * parsed into activity models, and each model is swapped for an instance already held in
 * GlobalValue when one matches. onPostExecute then calls the success handler when doInBackground
 * returned 1 and the fail handler otherwise.
 */
package cn.briletia.tuan.asynctask;

import android.database.Cursor;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.util.GlobalValue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadFavoriteActivityTask extends BackableHandlerTask<Void, Void, Integer> {
    private List<MActivity> mActivites;

    public LoadFavoriteActivityTask(BaseActivity context) {
        super(context);
        showDialog = true;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Clearing comes before any parsing, so if parsing fails the favorites stay empty rather
        // than keeping the old entries.
        GlobalValue.clearFavoriteMActivities();

        Cursor cursor = DBAdapter.getFavDB().fetchAllData();
        // The column index is looked up once and reused for every row.
        int numData = cursor.getColumnIndex("data");

        JSONArray actis = new JSONArray();
        while (cursor.moveToNext()) {
            String data = cursor.getString(numData);
            JSONObject job = null;
            try {
                job = new JSONObject(data);
            } catch (JSONException e) {
                // A row that is not valid JSON is only logged; job stays null for that row and the
                // loop goes on to the next one.
                LogUtils.Loge(LogTag.JSONPARSER, "Error in parsing. Error: " + e.getMessage());
            }
            actis.put(job);
        }
        // The cursor is closed before parsing, so a parse failure below does not leave it open.
        cursor.close();
        //parse data
        try {
            mActivites = JSONParser.parseMActivityList(actis);
        } catch (Exception e) {
            LogUtils.Loge(LogTag.JSONPARSER, "Error in parsing. Error: " + e.getMessage());
            // Favorites were already cleared and nothing has been added yet, so this exit leaves
            // the list empty.
            return -1;
        }

        int count = mActivites.size();
        for (int i = 0; i < count; i++) {
            MActivity ma = mActivites.get(i);
            // Reusing the instance GlobalValue already holds keeps a single object per activity,
            // so state set elsewhere is seen through the favorites list too.
            MActivity oldMa = GlobalValue.containMActivity(ma);
            if (oldMa != null) {
                //already known, reuse the existing instance
                ma = oldMa;
            }
            GlobalValue.addFavoriteMActivites(ma);
        }

        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // doInBackground returns only 1 or -1; for either result, a handler that was never set
        // means nothing is called.
        if (1 == result.intValue()) {
            if (successHandler != null) {
                successHandler.process(result);
            }
        } else {
            if (failHandler != null) {
                failHandler.process(result);
            }
        }
    }
}
