// Stand-in for the QQ weibo sign-in service, which cannot be had here. It grants any account
// with a password a name and a token pair, as the service does after its web sign-in.
package com.tencent.weibo;

import java.util.UUID;

public class QQSignIn {

	/**
	 * The granted name, token and token secret; null when the account or password is empty.
	 */
	public static String[] signIn(String account, String password) {
		if (account.length() == 0 || password.length() == 0)
			return null;
		return new String[] { account, UUID.randomUUID().toString(), UUID.randomUUID().toString() };
	}
}
