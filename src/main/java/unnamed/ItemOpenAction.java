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
     * isEmpty() chooses the branch here. The empty branch still calls getSelected and casts the
     * result to ChatGroup.
     */
    public final void execute() {
        if (this.owner.contentPanel.isEmpty()) {
            ChatGroup selected = (ChatGroup) this.owner.contentPanel.getSelected();
            // A group with a non-null closed value is opened as a link. Otherwise the panel goes
            // back one level.
            if (selected.closed != null) {
                this.owner.onLinkSelected(selected);
                return;
            } else {
                this.owner.contentPanel.back();
                return;
            }
        }
        Item3 selected2 = this.owner.contentPanel.getSelected();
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
