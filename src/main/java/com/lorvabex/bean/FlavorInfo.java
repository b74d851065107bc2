/*
 * Pairs a group id and name with a label id and name, all settable Strings.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * Serializable, so an instance can be written with java.io object serialization. All its fields
 * are Strings, which are serializable too.
 */
public class FlavorInfo implements Serializable {
	private String groupId;
	private String groupName;
	private String labelId;
	private String labelName;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
}
