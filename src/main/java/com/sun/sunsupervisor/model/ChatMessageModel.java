/*
 * Holds one chat line exactly as the constructor received it: its text, its time as a string, and
 * whether the user sent it. Nothing changes these values afterwards.
 */
package com.sun.sunsupervisor.model;

public class ChatMessageModel {
    private String Message;
    private String DateTime;
    private boolean Self;

    public ChatMessageModel(String message, String dateTime, boolean self) {
        Message = message;
        DateTime = dateTime;
        Self = self;
    }

    public String getMessage() {
        return Message;
    }

    public String getdatetime() {
        return DateTime;
    }

    public boolean isSelf() {
        return Self;
    }
}
