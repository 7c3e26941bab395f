/*
 * Starts QueryNewMessageService when the device finishes booting, but only if the new-message
 * service flag from DefaultProperty is on; other broadcasts are ignored.
 */
package cn.briletia.tuan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.briletia.tuan.property.DefaultProperty;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DefaultProperty.getNewMsgServiceFlag(context)
				&& intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Intent i = new Intent(context, QueryNewMessageService.class);
			context.startService(i);
		}
	}

}
