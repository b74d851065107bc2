/*
 * Generic message envelope pairing an id and a MessageType with a payload of any type T.
 */
package com.lorvabex.live.bean;

public class Message<T> {

    private String msgId;
    private MessageType msgType;
    private T msgContent;

    public Message() {
    }

    public Message(String msgId, MessageType msgType, T msgContent) {
        this.msgId = msgId;
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Accessor names differ from the fields, so a field-based JSON mapper uses the keys msgType
     * and msgContent, not type and message.
     */
    public MessageType getType() {
        return msgType;
    }

    public void setType(MessageType type) {
        this.msgType = type;
    }

    public T getMessage() {
        return msgContent;
    }

    public void setMessage(T message) {
        this.msgContent = message;
    }
}
