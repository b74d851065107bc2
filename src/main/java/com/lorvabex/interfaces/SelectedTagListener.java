/*
 * Callback that delivers a selected tag as an id and name pair of strings.
 */
package com.lorvabex.interfaces;

public interface SelectedTagListener {
    void onSelectedTagResults(String tag_id, String tag_name);
}
