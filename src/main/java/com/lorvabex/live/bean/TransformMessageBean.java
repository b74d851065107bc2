/*
 * Groups a user id, a group id, a numeric type and a payload of type T in private fields.
 */
package com.lorvabex.live.bean;

public class TransformMessageBean<T> {
    private String userId;
    private String groupId;
    private int type;
    private T body;
}
