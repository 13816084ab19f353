package unnamed;

/**
 * Base of the rows shown in the contact and room lists: a Contact (kind 1) or a ChatGroup (kind
 * 2) holding Contacts as children. ItemOwner draws each row from text, the status line (hint when
 * hasHint is set, else statusText) and four icon codes; -99 marks an icon that is not drawn.
 */
public abstract class Item3 {
    protected Item3[] children;
    public String id;
    /**
     * Row text.
     */
    public String text;
    public String key;
    /**
     * Paging position sent with open requests, kept as text.
     */
    public String index;
    public String hint;
    /**
     * Room chats (provider 11) only: the room's number, kept as text.
     */
    public String roomId;
    public boolean hasHint = false;
    public String statusText;
    /**
     * Group rows only: whether the children are listed.
     */
    public boolean expanded = false;
    /**
     * Icon drawn at the start of the row: online state for contacts, open or closed for groups.
     */
    public int stateCode = 0;
    /**
     * Device icon drawn over the state icon.
     */
    public int iconCode = -99;
    public int vipIcon = 0;
    /**
     * Style icon drawn at the right end of the row.
     */
    public int errorCode = -99;

    public abstract int getKind();

    public Item3[] getChildren() {
        return this.children;
    }

    public void setChildren(Item3[] children) {
        this.children = children;
    }

    public void addChild(Item3 child) {
        if (this.children == null) {
            this.children = new Item3[1];
            this.children[0] = child;
            return;
        }
        Item3[] grown = new Item3[this.children.length + 1];
        System.arraycopy(this.children, 0, grown, 0, this.children.length);
        grown[this.children.length] = child;
        this.children = grown;
    }

    /**
     * Removes the first child that is the given item; nothing changes when it is not a child.
     */
    public void removeChild(Item3 child) {
        if (this.children == null) {
            return;
        }
        for (int i = 0; i < this.children.length; i++) {
            if (this.children[i] == child) {
                this.removeChildAt(i);
                return;
            }
        }
    }

    /**
     * Removes the first child whose id equals childId.
     */
    public void removeChild(String childId) {
        if (this.children == null || childId == null) {
            return;
        }
        for (int i = 0; i < this.children.length; i++) {
            if (childId.equals(this.children[i].getId())) {
                this.removeChildAt(i);
                return;
            }
        }
    }

    private void removeChildAt(int position) {
        Item3[] shrunk = new Item3[this.children.length - 1];
        System.arraycopy(this.children, 0, shrunk, 0, position);
        System.arraycopy(this.children, position + 1, shrunk, position, this.children.length - 1 - position);
        this.children = shrunk;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The row's key: a contact's id, a cached entry's media id, or the load-more marker.
     */
    public String getName() {
        return this.key;
    }

    public void setDisplayName(String key) {
        this.key = key;
    }

    public String getIndex() {
        return this.index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }
}
