package com.tellerex.wineseller.util;

public class RegexUtil {

	/** A landline (optional area code 0xx(x), dash optional, 7-8 digits, optional extension) or a mobile number. */
	public static boolean isTelephone(String phone) {
		return phone != null && (phone.matches("(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?") || phone.matches("1\\d{10}"));
	}
}
