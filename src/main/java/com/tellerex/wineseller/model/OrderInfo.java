/*
 * Serializable order with its address, refund details, delivery staff, status history and line
 * items nested inside. Every nested type implements Serializable, so the whole order can be
 * carried in an intent or a bundle; a new nested field needs a Serializable type too. Money,
 * quantities and flags are all kept as the reply's text.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;
import java.util.List;

/** A seller order as the order list and order detail replies give it. */
public class OrderInfo implements Serializable {
	/**
	 * Fixed so a serialized order stays readable while the fields match.
	 */
	private static final long serialVersionUID = 1L;
	private String entity_id;
	private String increment_id;
	private String created_at;
	private String customer_id;
	private String customer_company_name;
	private String order_comment;
	private String order_note;
	/**
	 * Only status, status_label and grand_total have setters; every other field is fixed once
	 * filled.
	 */
	private String status;
	private String status_label;
	private String payment_method;
	private String payment_module_code;
	/**
	 * All amounts are text; parse before arithmetic and expect a failure on empty or non-numeric
	 * values.
	 */
	private String cashback_amount;
	private String base_grand_total;
	private String product_discount_total;
	private String base_discount_amount;
	private String coupon_price;
	private String use_pocket_money;
	private String grand_total;
	private String discount_amount;
	/**
	 * A flag kept as text; compare it as a string.
	 */
	private String is_print;
	/**
	 * Nested objects and lists have no initializer, so they are null unless filled; check before
	 * use.
	 */
	private Address address;
	private RefundInfo refund_info;
	private Express express;
	private List<HistoryInfo> history;
	private List<Item> items;

	public String getEntity_id() {
		return entity_id;
	}

	public String getIncrement_id() {
		return increment_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public String getCustomer_company_name() {
		return customer_company_name;
	}

	public String getOrder_comment() {
		return order_comment;
	}

	public String getOrder_note() {
		return order_note;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_label() {
		return status_label;
	}

	public void setStatus_label(String status_label) {
		this.status_label = status_label;
	}

	public String getPayment_method() {
		return payment_method;
	}

	public String getPayment_module_code() {
		return payment_module_code;
	}

	public String getCashback_amount() {
		return cashback_amount;
	}

	public String getBase_grand_total() {
		return base_grand_total;
	}

	public String getProduct_discount_total() {
		return product_discount_total;
	}

	public String getBase_discount_amount() {
		return base_discount_amount;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public String getUse_pocket_money() {
		return use_pocket_money;
	}

	public String getGrand_total() {
		return grand_total;
	}

	public void setGrand_total(String grand_total) {
		this.grand_total = grand_total;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public String getIs_print() {
		return is_print;
	}

	public Address getAddress() {
		return address;
	}

	public RefundInfo getRefund_info() {
		return refund_info;
	}

	public Express getExpress() {
		return express;
	}

	public List<HistoryInfo> getHistory() {
		return history;
	}

	public List<Item> getItems() {
		return items;
	}

	/**
	 * Delivery address in separate parts; joining province, city, county and street for display is
	 * up to the caller.
	 */
	public static class Address implements Serializable {
		private static final long serialVersionUID = 1L;
		private String addressee;
		private String mobilephone;
		private String province;
		private String city;
		private String county;
		private String street;

		public String getAddressee() {
			return addressee;
		}

		public String getMobilephone() {
			return mobilephone;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getCounty() {
			return county;
		}

		public String getStreet() {
			return street;
		}
	}

	/**
	 * Refund state as a status and its label, with comment, note and the reason object.
	 */
	public static class RefundInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String refund_status;
		private String refund_status_label;
		private String comment;
		private String note;
		private RefundReason refund_reason;

		public String getRefund_status() {
			return refund_status;
		}

		public String getRefund_status_label() {
			return refund_status_label;
		}

		public String getComment() {
			return comment;
		}

		public String getNote() {
			return note;
		}

		public RefundReason getRefund_reason() {
			return refund_reason;
		}
	}

	/**
	 * The reason text wrapped in its own object, so reading it goes through getRefund_reason
	 * first.
	 */
	public static class RefundReason implements Serializable {
		private static final long serialVersionUID = 1L;
		private String reason;

		public String getReason() {
			return reason;
		}
	}

	/**
	 * The assigned delivery staff member as a DeliveryerModel.
	 */
	public static class Express implements Serializable {
		private static final long serialVersionUID = 1L;
		private DeliveryerModel staff_info;

		public DeliveryerModel getStaff_info() {
			return staff_info;
		}
	}

	/**
	 * One status history entry: its time and comment text.
	 */
	public static class HistoryInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String created_at;
		private String comment;

		public String getCreated_at() {
			return created_at;
		}

		public String getComment() {
			return comment;
		}
	}

	/**
	 * One line item: its amounts and original price as text, the ordered quantity, the product and
	 * its activity tags.
	 */
	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		private String item_id;
		private String item_discount_amount;
		private String item_amount;
		private String base_item_amount;
		/**
		 * The quantity is text too; parse it before counting.
		 */
		private String ordered_qty;
		private String product_original_price;
		private ProductInfo product_info;
		private List<PromotionInfo> activity_tags;

		public String getItem_id() {
			return item_id;
		}

		public String getItem_discount_amount() {
			return item_discount_amount;
		}

		public String getItem_amount() {
			return item_amount;
		}

		public String getBase_item_amount() {
			return base_item_amount;
		}

		public String getOrdered_qty() {
			return ordered_qty;
		}

		public String getProduct_original_price() {
			return product_original_price;
		}

		public ProductInfo getProduct_info() {
			return product_info;
		}

		public List<PromotionInfo> getActivity_tags() {
			return activity_tags;
		}
	}
}
