/*
 * Carries a comment tag's name, id and usage total as strings, named in snake_case with getter and
 * setter names that match.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class CommentTAGInfo implements Serializable {


    private String comment_tag_name;
    /**
     * comment_tag_sum is a String, so totals must be parsed before sorting or adding; compared as
     * text, "10" sorts before "9".
     */
    private String comment_tag_sum;
    private String comment_tag_id;

    public String getComment_tag_name() {
        return comment_tag_name;
    }

    public void setComment_tag_name(String comment_tag_name) {
        this.comment_tag_name = comment_tag_name;
    }

    public String getComment_tag_sum() {
        return comment_tag_sum;
    }

    public void setComment_tag_sum(String comment_tag_sum) {
        this.comment_tag_sum = comment_tag_sum;
    }

    public String getComment_tag_id() {
        return comment_tag_id;
    }

    public void setComment_tag_id(String comment_tag_id) {
        this.comment_tag_id = comment_tag_id;
    }
}
