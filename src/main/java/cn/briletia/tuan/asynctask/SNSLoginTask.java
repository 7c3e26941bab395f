/*
 * Binds a social-network account to the user on the server. When the server accepts it, the task
 * fetches the user's profile again and puts that category's account into the GlobalValue account
 * array. The result is 1 when the server accepts, -1 when it refuses, and the JSONParseException
 * when either reply cannot be parsed.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.enumeration.SNSCategory;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

public class SNSLoginTask extends HandlerMessageTask {
    private String email, password;
    private SNSCategory category;

    public SNSLoginTask(BaseActivity context, String email, String password, SNSCategory category) {
        super(context);
        this.email = email;
        this.password = password;
        this.category = category;
        showDialog = true;
    }

    @Override
    protected Object doInBackground(Void... params) {
        String result = HttpsManager.addSNSAccount(email, password, category.toString());
        Object returnValue;
        try {
            // A Boolean true from the parser becomes 1 and false becomes -1; returnValue is an
            // Object holding a boxed Integer.
            returnValue = ((Boolean) JSONParser.parseWithCodeMessage(ServerApi.AddSNSAccount, result) ? 1 : -1);
            // A bound account is added to the profile as the server keeps it (its name and head),
            // so the screens show it bound.
            if (returnValue.equals(1)) {
                Profile me = (Profile) JSONParser.parseWithCodeMessage(ServerApi.GetProfile,
                        HttpsManager.getProfile());
                // The slot written is category.index(), so the array must be long enough for every
                // category's index.
                GlobalValue.getSNSAccounts()[category.index()] = me.getSnsProfile().getSNSAccount(category);
            }
        } catch (JSONParseException e) {
            // This catch also covers the profile fetch, so an unparsable profile reply returns the
            // exception even though the server already accepted the account.
            returnValue = e;
        }
        return returnValue;
    }
}
