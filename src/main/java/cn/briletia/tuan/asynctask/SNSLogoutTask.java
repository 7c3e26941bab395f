/*
 * Unbinds a social-network account. For the qq category this is done only on the device: the three
 * stored qq preferences are removed, the account is dropped from the SNS profile in GlobalValue,
 * and the result is always 1. Every other category is removed on the server first, and the local
 * account is dropped only when the server confirms. That path returns 1 on confirm, -1 on refusal,
 * or the JSONParseException.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.enumeration.SNSCategory;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;

public class SNSLogoutTask extends HandlerMessageTask {
    private SNSCategory category;

    public SNSLogoutTask(BaseActivity context, SNSCategory category) {
        super(context);
        this.category = category;
        showDialog = true;
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object returnValue;
        if (category == SNSCategory.qq) {
            PropertyArray.removePreference("pre_key_qq_name");
            PropertyArray.removePreference("pre_key_qq_token");
            PropertyArray.removePreference("pre_key_qq_token_secket");

            // No server request is made for qq, so this path cannot fail.
            GlobalValue.getSNSProfile().removeSNSAccount(category);
            returnValue = 1;
        } else {
            String result = HttpsManager.removeSNSAccount(category.toString());
            try {
                boolean success = ((Boolean) JSONParser.parseWithCodeMessage(ServerApi.RemoveSNSAccount, result)).booleanValue();
                if (success) {
                    // The local account is removed only after the server confirms, so on -1 or an
                    // exception the device still shows the account as bound.
                    GlobalValue.getSNSProfile().removeSNSAccount(category);
                    returnValue = 1;
                } else {
                    returnValue = -1;
                }
            } catch (JSONParseException e) {
                returnValue = e;
            }
        }
        return returnValue;
    }
}
