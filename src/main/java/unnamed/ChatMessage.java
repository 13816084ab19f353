/*
 * Holds one chat message: sender and receiver ids, text, media id, timestamp, a flag byte, an
 * attachment array and a size in bytes, each set and read through plain accessors. toString is the
 * only method that combines fields, and it leaves out the flags, attachments and size.
 */
package unnamed;

import calrarel.CalraRel;

public final class ChatMessage {
    private String senderId;
    private String receiverId;
    private String message;
    private String mediaId;
    private long time;
    private byte flags;
    /**
     * This field is the array that getAttachments returns and setAttachments replaces.
     */
    private Attachment[] recipients;
    private long sizeBytes;

    static {
        CalraRel.classLoaded("co");
    }

    public ChatMessage() {
        // flags starts at 0; the other fields keep Java defaults, null for the strings and array
        // and 0 for the numbers.
        this.flags = (byte) 0;
    }

    /**
     * Returns the sender id; there is no separate name field.
     */
    public final String getName() {
        return this.senderId;
    }

    public final void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public final void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public final String getMediaId() {
        return this.mediaId;
    }

    public final String toString() {
        // Null fields print as "null"; 50 is only the starting capacity, and the buffer grows as
        // needed.
        return new StringBuffer(50).append("[Sender Id]: ").append(this.senderId).append(" [Receiver Id]: ").append(this.receiverId).append(" [Message]: ").append(this.message).append(" [Media Id]: ").append(this.mediaId).append(" [Time]: ").append(this.time).toString();
    }

    public final Attachment[] getAttachments() {
        // The stored array reference itself is returned, so a caller that changes its elements
        // changes this message.
        return this.recipients;
    }

    public final void setAttachments(Attachment[] recipients) {
        this.recipients = recipients;
    }

    public final long getSizeBytes() {
        return this.sizeBytes;
    }

    public final void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public final byte getFlags() {
        return this.flags;
    }

    public final void setFlags(byte flags) {
        this.flags = flags;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("co");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
