package com.lorvabex.bean;

public class TableBean {
	private String tableId;
	private String tableName;

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/** The table picker shows each entry by this text. */
	@Override
	public String toString() {
		return tableName;
	}
}
