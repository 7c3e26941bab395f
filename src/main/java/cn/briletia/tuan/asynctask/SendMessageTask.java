/*
 * Sends one text to one or more receivers and records the sent copies locally. The server returns
 * one new message id per receiver. Each id is paired with the receiver at the same position, and a
 * SimpleMessage is built from the receiver's cached profile, then stored in the message table and
 * in GlobalValue. The result is 1 when all ids are recorded, the JSONParseException for a bad
 * reply, and -1 for any other exception.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.ArrayList;
import java.util.Date;

public class SendMessageTask extends HandlerMessageTask {
    private String message;
    private ArrayList<Integer> receiverList;
    private int sender;

    public SendMessageTask(BaseActivity context, String message, int receiver) {
        // The delegated constructor stores the new empty list, so the single receiver is added to
        // that list afterwards.
        this(context, message, new ArrayList<Integer>());
        receiverList.add(receiver);
    }

    public SendMessageTask(BaseActivity context, String message, ArrayList<Integer> receiver) {
        super(context);
        this.message = message;
        // The caller's list is stored as given, so later changes to it by the caller show up in
        // what this task sends.
        this.receiverList = receiver;
        // The sender id is read when the task is built, so GlobalValue must hold the user's
        // profile by then.
        this.sender = GlobalValue.getMyProfile().getId();
        showDialog = true;
    }

    @Override
    protected Object doInBackground(Void... params) {
        String result = HttpsManager.createMessage(sender, receiverList, message);
        Object returnValue;
        try {
            try {
                int[] ids = (int[]) JSONParser.parseWithCodeMessage(ServerApi.CreateMessage, result);
                int length = ids.length;
                for (int i = 0; i < length; i++) {
                    // ids and receiverList are matched by index, so for example ids {7, 9} with
                    // receivers {3, 5} store message 7 for receiver 3 and message 9 for receiver
                    // 5.
                    int receiver = receiverList.get(i);
                    Profile profile = GlobalValue.getProfile(receiver);
                    // A receiver with no cached profile gets empty strings for name, head url and
                    // sex.
                    String name = "", sex = "", url = "";
                    if (profile != null) {
                        name = profile.getName();
                        url = profile.getHeadUrl();
                        sex = profile.getSex().str();
                    }
                    SimpleMessage msg = new SimpleMessage(ids[i], true, receiver, name, url, sex, message, new Date(), true, "");
                    DBAdapter.getMsgDB().insertData(msg);
                    GlobalValue.addMessage(msg);
                }
                return 1;
            } catch (JSONParseException e) {
                returnValue = e;
            }
        } catch (Exception e) {
            // Any other exception, such as an index past the end of receiverList, is reported as
            // -1.
            returnValue = -1;
        }
        return returnValue;
    }

}
