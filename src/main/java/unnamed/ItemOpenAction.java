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
        // The "load more" row (loadMoreKey) asks for the next items; any other row is opened.
        if (selected2.getName().equals(Strings.getInstance().loadMoreKey)) {
            this.owner.loadMore(selected2);
        } else {
            this.owner.openSelectedItem();
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cl");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
