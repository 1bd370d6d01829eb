/*
 * Page of licence entries: a row count and a list of items, each with a licence id, a name, and
 * full and thumbnail media references. No serialVersionUID is declared, so the runtime computes
 * one from the class shape.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;
import java.util.List;

public class QualificatiosInfo implements Serializable {
		private String total_rows;
		private List<ItemsBean> items;
		
		public String getTotal_rows() {
			return total_rows;
		}
		public void setTotal_rows(String total_rows) {
			this.total_rows = total_rows;
		}
		/**
		 * Returns the stored list itself, which is null until it is set.
		 */
		public List<ItemsBean> getItems() {
			return items;
		}
		/**
		 * Keeps the caller's list, so later changes to it show through getItems.
		 */
		public void setItems(List<ItemsBean> items) {
			this.items = items;
		}

		/**
		 * A static nested class, so items can be created without an enclosing page object.
		 */
		public static class ItemsBean implements Serializable {
			private String license_id;
			private String media_gallery;
			private String license_name;
			private String media_gallery_thumb;
			
			public String getLicense_id() {
				return license_id;
			}
			public void setLicense_id(String license_id) {
				this.license_id = license_id;
			}
			public String getMedia_gallery() {
				return media_gallery;
			}
			public void setMedia_gallery(String media_gallery) {
				this.media_gallery = media_gallery;
			}
			public String getLicense_name() {
				return license_name;
			}
			public void setLicense_name(String license_name) {
				this.license_name = license_name;
			}
			public String getMedia_gallery_thumb() {
				return media_gallery_thumb;
			}
			public void setMedia_gallery_thumb(String media_gallery_thumb) {
				this.media_gallery_thumb = media_gallery_thumb;
			}
			
		}
}
