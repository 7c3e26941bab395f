/*
 * Brings the message store up to date before the message screens are used. On a cold start, when
 * GlobalValue holds no conversations, it first loads every stored message from the local message
 * table. When the new-message counter is above zero, or a full load was asked for, it fetches page
 * 1 from the server. Messages that insert into the local table are added to GlobalValue, and the
 * ids of unread ones are handed to a ChangeMessageModeThread. The result is 1, or the
 * JSONParseException when the server reply cannot be parsed.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Conversation;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.thread.ChangeMessageModeThread;
import cn.briletia.tuan.util.GlobalValue;

import java.util.ArrayList;
import java.util.List;

public class PrepareMessageTask extends HandlerMessageTask {
    /**
     * Page sizes for the two server request modes: 100 when only new messages are wanted, 300 for
     * a full load.
     */
    public static final int MAX_NEW_MESSAGE_COUNT = 100;
    public static final int MAX_MESSAGE_COUNT = 300;

    /**
     * Flag values sent to retrieveMessage to pick between new-only and all messages.
     */
    public static final int FLAG_ONLY_NEW_MESSAGE = 0;
    public static final int FLAG_ALL_MESSAGES = 1;

    private boolean loadAllMessages = false;

    private List<Conversation> conversations;

    public PrepareMessageTask(BaseActivity context) {
        this(context, false);
    }

    public PrepareMessageTask(BaseActivity context, boolean loadAllMessages) {
        super(context);
        this.loadAllMessages = loadAllMessages;
        showDialog = true;
        // Turned off for this task, so the base task does not show the server's code message for
        // it.
        setShowCodeMsg(false);
    }


    @Override
    protected Object doInBackground(Void... params) {
        // An empty conversation list is taken to mean the local table has not been loaded into
        // memory yet.
        conversations = GlobalValue.getConversations();

        if (conversations.size() == 0) {
            List<SimpleMessage> messages = DBAdapter.getMsgDB().fetchAllMessages();
            GlobalValue.addMessages(messages);
        }

        if (GlobalValue.getNewMessageCount() > 0 || loadAllMessages) {
            // The counter is reset before the request, so it stays at 0 even if the request or
            // parse below fails.
            GlobalValue.setNewMessageCount(0);
            String result;
            if (loadAllMessages) {
                result = HttpsManager.retrieveMessage(1, MAX_MESSAGE_COUNT, FLAG_ALL_MESSAGES);
            } else {
                result = HttpsManager.retrieveMessage(1, MAX_NEW_MESSAGE_COUNT, FLAG_ONLY_NEW_MESSAGE);
            }
            try {
                List<SimpleMessage> messages = (List<SimpleMessage>) JSONParser.parseWithCodeMessage(ServerApi.RetrieveMessage, result);

                for (SimpleMessage message : messages) {
                    long insertId = DBAdapter.getMsgDB().insertData(message);
                    // Only messages the local table accepts (insert id 0 or more) are added in
                    // memory, which keeps memory and the database in step.
                    if (insertId >= 0) {
                        GlobalValue.addMessage(message);
                    }
                }
                List<Integer> unreadList = new ArrayList<Integer>();
                // The unread ids are taken from every parsed message, including any whose database
                // insert was rejected above.
                for (SimpleMessage msg : messages) {
                    if (!msg.isReaded()) {
                        unreadList.add(msg.getMessageId());
                    }
                }
                // This runs on its own thread, so doInBackground returns 1 without waiting for it
                // to finish.
                new ChangeMessageModeThread(unreadList, null).start();

            } catch (JSONParseException e) {
                return e;
            }
        }

        return 1;
    }
}
