/*
 * Sends the edited profile to the server in the background.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.net.HttpsManager;

public class SetProfileTask extends HandlerMessageTask {
    private Profile profile;
    public SetProfileTask(BaseActivity context, Profile profile) {
        super(context);
        this.profile = profile;
        showDialog = true;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String result = HttpsManager.setProfile(profile);
        // Success is 1 only when the reply text is exactly "true". A null reply or any other text
        // gives -1.
        return result != null && result.equals("true") ? 1 : -1;
    }
}
