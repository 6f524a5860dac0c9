/*
 * Event payload that cannot change once built: both values are set only in a constructor and read
 * through getters.
 */
package com.veldenia.imagicliving.common;

/**
 * EventBus 通用消息：message 为事件名（如 "refresh"、"changeDeviceName"），content 为可选的附带内容，
 * 只传事件名时为 null。
 */
public class EventMessage {
    private String message;
    private String content;

    /**
     * Leaves content null, so readers must handle a missing content.
     */
    public EventMessage(String message) {
        this.message = message;
    }

    public EventMessage(String message, String content) {
        this.message = message;
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }
}
