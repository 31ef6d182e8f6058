/*
 * Stand-in for the RongIM chat SDK's conversation model: its types.
 */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, DISCUSSION, CHATROOM, SYSTEM
    }
}
