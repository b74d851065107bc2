package com.lorvabex.bean;

/**
 * Entry of the mine tab menu: id, title and icon resource.
 */
public class MineMenuBean {
	private String name;
	private int id;
	private int imgId;

	public MineMenuBean(int id, String name, int imgId) {
		this.id = id;
		this.name = name;
		this.imgId = imgId;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public int getImgId() {
		return imgId;
	}
}
