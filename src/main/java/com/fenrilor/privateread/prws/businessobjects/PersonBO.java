/*
 * Serializable summary of one chat party: its name, the latest message text, an id and an unread
 * count. PrivateReadDbHelper builds these from the messages table, where the name is the message
 * title.
 */
package com.fenrilor.privateread.prws.businessobjects;

import com.fenrilor.privateread.prws.utilities.Utils;

import java.io.Serializable;

public class PersonBO implements Serializable {
    private String name;
    private String lastReceivedMessage;
    private String id;
    private Integer unreadMsgCount;

    /**
     * The only constructor that generates an id, a random UUID from Utils; this one and the others
     * leave unreadMsgCount null unless it is passed in.
     */
    public PersonBO(String name, String lastReceivedMessage) {
        this.name = name;
        this.lastReceivedMessage = lastReceivedMessage;
        this.id = Utils.getRandomUUID();
    }

    /**
     * Used for the chat list; id stays null, so getId returns null for these objects.
     */
    public PersonBO(String name, String lastReceivedMessage, Integer unreadMsgCount) {
        this.name = name;
        this.lastReceivedMessage = lastReceivedMessage;
        this.unreadMsgCount = unreadMsgCount;
    }

    public PersonBO() {
    }

    /**
     * Takes the id as given, with no generation.
     */
    public PersonBO(String id, String name, String lastReceivedMessage) {
        this.id = id;
        this.name = name;
        this.lastReceivedMessage = lastReceivedMessage;
    }

    public String getLastReceivedMessage() {
        return lastReceivedMessage;
    }

    public void setLastReceivedMessage(String lastReceivedMessage) {
        this.lastReceivedMessage = lastReceivedMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String personId) {
        this.id = personId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(Integer unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
