package unnamed;

import calrarel.CalraRel;

final class ItemOpenAction implements Action {
    private BaseChatForm owner;

    static {
        CalraRel.classLoaded("cl");
    }

    ItemOpenAction(BaseChatForm baseChatForm) {
        this.owner = baseChatForm;
    }

    /**
     * A group row (isSelectedGroupOpen) is handled as a ChatGroup; any other row as an item.
     */
    public final void execute() {
        if (this.owner.contentPanel.isSelectedGroupOpen()) {
            ChatGroup selected = (ChatGroup) this.owner.contentPanel.getCurrentItem();
            // A group still showing a status text is opened as a link. Otherwise the group is
            // opened or closed.
            if (selected.statusText != null) {
                this.owner.onLinkSelected(selected);
                return;
            } else {
                this.owner.contentPanel.toggleGroupExpanded();
                return;
            }
        }
        Item3 selected2 = this.owner.contentPanel.getCurrentItem();
        // Only the item whose name matches moreItemName is opened as an item; any other selection
        // triggers a relayout.
        if (selected2.getName().equals(Strings.getInstance().loadMoreKey)) {
            this.owner.onItemSelected(selected2);
        } else {
            this.owner.layoutContent();
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cl");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
