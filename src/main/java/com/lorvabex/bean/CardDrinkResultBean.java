/*
 * Has the same nesting as CardBuyListResultBean: a body list of groups, each with a name and a
 * count string. Its detail records here carry only a creation time.
 */
package com.lorvabex.bean;

import java.util.List;

public class CardDrinkResultBean {
	private List<BodyBean> body;

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean {
		private String name;
		private String num;
		private List<BodyBean.DetailListBean> detailList;

		public String getName() {
			return name;
		}

		public String getNum() {
			return num;
		}

		public List<BodyBean.DetailListBean> getDetailList() {
			return detailList;
		}

		public static class DetailListBean {
			private String createTime;

			public String getCreateTime() {
				return createTime;
			}
		}
	}
}
