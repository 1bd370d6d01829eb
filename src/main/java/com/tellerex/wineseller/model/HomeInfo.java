/*
 * Read-only holder of the home page reply with three nested row types. Its lists start empty, so
 * one that is never filled reads as an empty list, not null; store_name and logo stay null until
 * filled.
 */
package com.tellerex.wineseller.model;

import java.util.ArrayList;
import java.util.List;

/** The seller home page: store name, logo, order counters, function tiles and figures. */
public class HomeInfo {
	private String store_name;
	private String logo;
	/**
	 * Order counters: each gives a count text, a tab label and a code.
	 */
	private List<OrderBean> order = new ArrayList<>();
	/**
	 * Function tiles: each gives a module label, an icon and a code.
	 */
	private List<ColumnListBean> column_list = new ArrayList<>();
	/**
	 * Figures as key and value text pairs.
	 */
	private List<DataAnalysisBean> data_analysis = new ArrayList<>();

	public String getStore_name() {
		return store_name;
	}

	public String getlogo() {
		return logo;
	}

	public List<OrderBean> getOrder() {
		return order;
	}

	public List<ColumnListBean> getColumn_list() {
		return column_list;
	}

	public List<DataAnalysisBean> getData_analysis() {
		return data_analysis;
	}

	public static class OrderBean {
		private String num;
		private String tab;
		private String code;

		public String getNum() {
			return num;
		}

		public String getTab() {
			return tab;
		}

		public String getCode() {
			return code;
		}
	}

	public static class ColumnListBean {
		private String module;
		private String icon;
		private String code;

		public String getModule() {
			return module;
		}

		public String getIcon() {
			return icon;
		}

		public String getCode() {
			return code;
		}
	}

	public static class DataAnalysisBean {
		private String key;
		private String value;

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}
}
