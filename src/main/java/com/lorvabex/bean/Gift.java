/*
 * Describes one gift: its image, name, price, count, type and id, plus the sending user's
 * nickname, image and id. Every field has a getter and setter.
 */
package com.lorvabex.bean;

public class Gift {
	private String img;
	private String name;
	/**
	 * price is a String while count is an int. So price needs parsing before any arithmetic, and
	 * count defaults to 0.
	 */
	private String price;
	private int count;
	private String sendNick;
	private String sendImg;
	private String id;
	/**
	 * sendId, sendNick and sendImg describe the sender, separately from the gift's own id and img.
	 */
	private String sendId;
	private String type;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getSendNick() {
		return sendNick;
	}

	public void setSendNick(String sendNick) {
		this.sendNick = sendNick;
	}

	public String getSendImg() {
		return sendImg;
	}

	public void setSendImg(String sendImg) {
		this.sendImg = sendImg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
