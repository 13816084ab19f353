/*
 * A Contact that also holds a message's title, body, timestamp and duration. refresh() copies
 * these into the inherited Contact fields that the list shows, so it has to run after the setters.
 * getKind() returns 3, whereas MessageReceiver's merge step looks only at items of kind 1.
 */
package unnamed;

import calrarel.CalraRel;

public final class MessageEntry extends Contact {
    private String title;
    private String text;
    private long timestamp;
    private long duration;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Stores only the message body. Contact's own setText, reached through super in refresh(),
     * receives the title instead.
     */
    public final void setText(String text) {
        this.text = text;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void refresh() {
        // The index becomes the timestamp written in decimal; for example, a timestamp of 42 gives
        // "42".
        this.setIndex(String.valueOf(this.timestamp));
        this.hasHint = false;
        this.statusText = Strings.getInstance().meMessageText;
        super.setText(this.title);
        this.setStatus((short) 2);
        this.stateCode = -13;
    }

    public final int getKind() {
        return 3;
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("qj");
    }

    static {
        staticClinitSuperClone();
    }
}
