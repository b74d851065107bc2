package com.lorvabex.interfaces;

/**
 * toggle, isChecked and setChecked all read or change one boolean state.
 */
public interface Checkable {
    /**
     * 改变状态
     */
    void toggle();

    /**
     * 状态
     */
    boolean isChecked();

    /**
     * 设置状态
     * @param checked
     */
    void setChecked(boolean checked);
}
