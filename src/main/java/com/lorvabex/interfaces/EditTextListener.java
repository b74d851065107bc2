/*
 * Callback that hands one string value to its implementer.
 */
package com.lorvabex.interfaces;

public interface EditTextListener {
    void onSucceedStr(String name);
}
