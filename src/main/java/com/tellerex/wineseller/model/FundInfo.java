package com.tellerex.wineseller.model;

import java.io.Serializable;

/** The seller's fund block of the seller info; the app reads none of it. */
public class FundInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
