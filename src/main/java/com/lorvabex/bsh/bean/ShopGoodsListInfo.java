/*
 * Read-only three-level tree: a string code, then a list of named groups, and in each group a list
 * of ProductsBean entries with id, name, price, exchange points and thumbnail. With no setters
 * anywhere, every level is filled only reflectively.
 */
package com.lorvabex.bsh.bean;

import java.util.List;

public class ShopGoodsListInfo {
	private String code;
	private List<DataBean> data;

	public String getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String name;
		private List<DataBean.ProductsBean> products;

		public String getName() {
			return name;
		}

		public List<DataBean.ProductsBean> getProducts() {
			return products;
		}

		public static class ProductsBean {
			/**
			 * exchangePoint and price are strings, so callers must parse them before comparing or
			 * adding.
			 */
			private String exchangePoint;
			private String id;
			private String name;
			private String price;
			private String thumbnail;

			public String getExchangePoint() {
				return exchangePoint;
			}

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public String getPrice() {
				return price;
			}

			public String getThumbnail() {
				return thumbnail;
			}
		}
	}
}
