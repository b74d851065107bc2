/*
 * Read-only pair of a table name and a table id.
 */
package com.lorvabex.bean;

public class TableInfo {
	private String tableName;
	private String tableId;

	public String getTableName() {
		return tableName;
	}

	public String getTableId() {
		return tableId;
	}
}
