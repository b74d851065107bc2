/*
 * Holds one dictionary entry as a code string and a value string, with snake_case accessors that
 * only read or write their field; looking up an entry by code is left to callers.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class DicInfo implements Serializable {
    private String key_code;
    private String key_value;

    public String getKey_code() {
        return key_code;
    }

    public void setKey_code(String key_code) {
        this.key_code = key_code;
    }

    public String getKey_value() {
        return key_value;
    }

    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }
}
