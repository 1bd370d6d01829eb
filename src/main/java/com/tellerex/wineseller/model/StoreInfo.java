/*
 * Serializable holder of only the store name from a reply.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

public class StoreInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String store_name;

	public String getStore_name() {
		return store_name;
	}
}
