/*
 * Pairs a comment tag's name and id as strings, with plain accessors and no checks. It holds the
 * same two values as CommentTAGInfo, but under camelCase names and without a count field.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class CheckCommentTAGInfo implements Serializable {

    private String commentTagName;
    private String commentTagId;

    public String getCommentTagName() {
        return commentTagName;
    }

    public void setCommentTagName(String commentTagName) {
        this.commentTagName = commentTagName;
    }

    public String getCommentTagId() {
        return commentTagId;
    }

    public void setCommentTagId(String commentTagId) {
        this.commentTagId = commentTagId;
    }
}
