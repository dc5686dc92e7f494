/*
 * Keeps one chat-lock flag; lock and unlock return true only when they actually change it, and
 * false when it already had the requested value.
 */
package dev.limon.limoncore.managers;

public class ChatManager {

    private boolean chatLocked = false;

    public boolean isLocked() {
        return chatLocked;
    }

    public boolean lock() {
        if (chatLocked) return false;
        chatLocked = true;
        return true;
    }

    public boolean unlock() {
        if (!chatLocked) return false;
        chatLocked = false;
        return true;
    }
}
