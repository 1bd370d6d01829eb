/*
 * Seller profile held in two parts: base holds company, fund, store and customer info, while tmp
 * holds company, fund and store info only. Both parts are reachable as public fields and through
 * accessors. The nested Customer, Base and Temp are non-static inner classes, so each needs an
 * enclosing SellerInfo to be created and carries it along when serialized.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

public class SellerInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public Base base;
	/**
	 * The field is named tmp but its accessors are getTemp and setTemp, so property-based and
	 * field-based tools see different names.
	 */
	public Temp tmp;

	public Base getBase() {
		return base;
	}

	public void setBase(Base base) {
		this.base = base;
	}

	public Temp getTemp() {
		return tmp;
	}

	public void setTemp(Temp temp) {
		this.tmp = temp;
	}

	/**
	 * Two avatar fields and an entity id, all held as text.
	 */
	public class Customer implements Serializable{
		private static final long serialVersionUID = 1L;
		private String midentity_avatar ;
		private String avatar ;
		private String entity_id ;

		public String getMidentity_avatar() {
			return midentity_avatar;
		}

		public void setMidentity_avatar(String midentity_avatar) {
			this.midentity_avatar = midentity_avatar;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getEntity_id() {
			return entity_id;
		}

		public void setEntity_id(String entity_id) {
			this.entity_id = entity_id;
		}
	}

	/**
	 * Differs from Temp only by the extra Customer field.
	 */
	public class Base implements Serializable {
		private static final long serialVersionUID = 1L;
		private CompanyInfo company;
		private FundInfo fund;
		private StoreInfo store;
		private Customer customer;

		public CompanyInfo getCompany() {
			return company;
		}

		public void setCompany(CompanyInfo company) {
			this.company = company;
		}

		public FundInfo getFund() {
			return fund;
		}

		public void setFund(FundInfo fund) {
			this.fund = fund;
		}

		public StoreInfo getStore() {
			return store;
		}

		public void setStore(StoreInfo store) {
			this.store = store;
		}

		public Customer getCustomer() {
			return customer;
		}

		public void setCustomer(Customer customer) {
			this.customer = customer;
		}
	}

	/**
	 * Has no customer field, unlike Base.
	 */
	public class Temp implements Serializable {
		private static final long serialVersionUID = 1L;
		private CompanyInfo company;
		private FundInfo fund;
		private StoreInfo store;

		public CompanyInfo getCompany() {
			return company;
		}

		public void setCompany(CompanyInfo company) {
			this.company = company;
		}

		public FundInfo getFund() {
			return fund;
		}

		public void setFund(FundInfo fund) {
			this.fund = fund;
		}

		public StoreInfo getStore() {
			return store;
		}

		public void setStore(StoreInfo store) {
			this.store = store;
		}
	}
}
