/*
 * Mutable record of a name, a creation-date string and a boxed Long id. The id stays null, not 0,
 * until it is set.
 */
package com.lorvabex.bean;

public class Record {
	private String name;
	private String creatDate;
	private Long id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
