package unnamed;

import calrarel.CalraRel;

/**
 * One action link of a message (wap, call, sms, msg, chatto, replyto, viewme, openphoto,
 * openvideo, openaudio, copy, delme), as built by TextUtil from a message's text or from the
 * server's "type:label:target text|Title#field|kind..." lists. msg and sms links may carry form
 * fields that SubmitForm asks for before sending.
 */
public final class Attachment {
    private String type;
    private String label;
    private String target;
    private String phoneNumber;
    private String description;
    private String formTitle;
    private String text;
    private long timestamp;
    private FormField[] fields;
    private CacheEntry media;

    static {
        CalraRel.classLoaded("");
    }

    public Attachment(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

    public final String getAction() {
        return type;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    public final String getName() {
        return label;
    }

    public final String getDisplayName() {
        return label;
    }

    /** The title of the form of a msg or sms link; links without one show their label. */
    public final String getTitle() {
        return formTitle != null ? formTitle : label;
    }

    public final void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    /** The url of a wap link, the user of a chatto/replyto/viewme link, the number of msg/sms. */
    public final void setTarget(String target) {
        this.target = target;
    }

    public final String getTarget() {
        return target;
    }

    public final void setRecipient(String recipient) {
        this.target = recipient;
    }

    public final String getRecipient() {
        return target;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    /** The text after the target: the message a msg or sms link sends. */
    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getMessageText() {
        return description;
    }

    public final String getBaseText() {
        return description;
    }

    /** The text a copy link puts in the clipboard. */
    public final void setText(String text) {
        this.text = text;
    }

    public final String getCopyText() {
        return text;
    }

    /**
     * The price of a charged link: the visible middle part of a "type:price:target text" link, which
     * a free link leaves out or gives as "FREE".
     */
    public final String getPrice() {
        return label;
    }

    /** The post time that replyto and delme links refer to. */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getItemId() {
        return timestamp;
    }

    public final void setFields(FormField[] fields) {
        this.fields = fields;
    }

    public final FormField[] getFields() {
        return fields;
    }

    public final void setCacheEntry(CacheEntry media) {
        this.media = media;
    }

    public final CacheEntry getMedia() {
        return media;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
