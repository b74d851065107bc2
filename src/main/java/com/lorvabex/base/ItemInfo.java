/*
 * Serializable holder for one generic item: ten string fields plus checked and enabled flags, all
 * written through setters. Only code, type, value, desc, remark, url and checked have getters.
 * Name, unit, status, extra and enabled can be set but are not read back through this class.
 */
package com.lorvabex.base;

import java.io.Serializable;

/**
 * Marked Serializable, so every field type added here must also be serializable; the current ones
 * are all strings or booleans.
 */
public class ItemInfo implements Serializable{
    private String name;
    private String code;
    private String type;
    private String value;
    private String desc;
    private String unit;
    private String status;
    private String remark;
    private String extra;
    private String url;

    /**
     * Both flags default to false until a setter runs.
     */
    private boolean checked;
    private boolean enabled;

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
