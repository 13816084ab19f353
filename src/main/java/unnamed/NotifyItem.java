package unnamed;

/**
 * One message queued for the sliding notification bar: its text and the icon drawn beside it
 * (an avatar id when positive, a built-in icon otherwise).
 */
final class NotifyItem {
    public String text;
    public int iconId;

    NotifyItem(String text, int iconId) {
        this.text = text;
        this.iconId = iconId;
    }
}
