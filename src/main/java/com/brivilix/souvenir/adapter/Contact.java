/*
 * Plain holder for one address-book entry, a name and a phone number, both null until set;
 * ContactAdapter shows them as the two lines of a row.
 */
package com.brivilix.souvenir.adapter;

/**
 * 通讯录中的一个号码
 */
public class Contact {
	private String contactName;
	private String contactNumber;

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
}
