/*
 * Callback that passes a list position together with a comment id string.
 */
package com.lorvabex.interfaces;

public interface DeleteCommentListener {
    void onSucceedSpot(int pos,String commentId);
}
