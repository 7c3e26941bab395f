/*
 * Holds a name and phone number; two items are equal when their phone numbers match, whatever the
 * names.
 */
package cn.briletia.tuan.model;

import java.io.Serializable;

/**
 * A phone contact picked to receive a text message.
 */
public class ContactItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String phoneNo;

	public ContactItem(String name, String phoneNo) {
		this.name = name;
		this.phoneNo = phoneNo;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	@Override
	public boolean equals(Object o) {
		// The name is ignored, so the same number saved under two names counts once in a set. A
		// null phoneNo throws here and in hashCode.
		return o instanceof ContactItem && ((ContactItem) o).phoneNo.equals(phoneNo);
	}

	@Override
	public int hashCode() {
		return phoneNo.hashCode();
	}
}
