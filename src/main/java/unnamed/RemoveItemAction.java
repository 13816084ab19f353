/*
 * An Action bound to a HomeMenu that moves the content list cursor to the entry matching the
 * menu's current page. It scans from the last item to the first and stops at the first kind-2 item
 * that equals that page, then refreshes the menu list.
 */
package unnamed;

import calrarel.CalraRel;

final class RemoveItemAction implements Action {
    private HomeMenu owner;

    static {
        CalraRel.classLoaded("ar");
    }

    RemoveItemAction(HomeMenu m) {
        super();
        this.owner = m;
    }

    public void execute() {
        ItemList m = this.owner.contentPanel;
        ServerInfo o = HomeMenu.getCurrentPage(this.owner);
        ItemList y = m;
        // A null or empty list, or one with no match, leaves the cursor where it was, but the menu
        // list is still refreshed.
        if (m.items != null && y.items.length != 0) {
            int i1 = y.items.length - 1;
            while (i1 >= 0) {
                if (y.items[i1].getKind() == 2) {
                    if (o.equals((ChatGroup) y.items[i1])) {
                        y.setCursor(i1);
                        break;
                    }
                }
                --i1;
            }
        }

        this.owner.menuList.refresh();
    }

    // Repeats the static initialization for CalraRel
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ar");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
