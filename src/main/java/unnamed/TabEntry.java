package unnamed;

/**
 * One tab of a TabPanel: the screen it shows, the key it is opened by, the title drawn under the
 * icons, the icon cells in the large and small icon strips, and the order that places it in the
 * strip and numbers its title.
 */
final class TabEntry {
    public String key;
    public BaseScreen screen;
    public String title;
    public int largeIconIndex;
    public int smallIconIndex;
    public int order;

    TabEntry(TabPanel panel, BaseScreen screen, String key, String title, int largeIcon, int smallIcon, int order) {
        this.screen = screen;
        this.key = key;
        this.title = title;
        this.largeIconIndex = largeIcon;
        this.smallIconIndex = smallIcon;
        this.order = order;
    }
}
