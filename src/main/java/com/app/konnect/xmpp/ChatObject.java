/*
 * Holds one chat entry's id, message and type, all set once in the constructor. Only the message
 * and the type can be read back.
 */
package com.app.konnect.xmpp;

public class ChatObject {
    private int id;
    private String message;
    private String type;

    public ChatObject(int id, String message, String type) {
        this.id = id;
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }
}
