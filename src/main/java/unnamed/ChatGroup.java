/*
 * Group node in the contact tree that holds a name, a display label, a type and a closed flag.
 * When sortOnlineFirst is set, it keeps its children ordered with status-2 contacts ahead of the
 * rest, and the order is restored on every addChild.
 */
package unnamed;

import calrarel.CalraRel;

public class ChatGroup extends Item3 {

    private String name;
    private String label;
    private short type;
    private boolean closed = false;
    public boolean sortOnlineFirst;
    public int sortIndex;

    /**
     * sortOnlineFirst defaults to true, so groups reorder their children unless a caller clears
     * it.
     */
    public ChatGroup() {
        sortOnlineFirst = true;
        sortIndex = 0;
    }

    public ChatGroup(String name) {
        sortOnlineFirst = true;
        sortIndex = 0;
        this.name = name;
        // Sets the inherited text as well, so the node displays the same name it was built with.
        this.text = name;
        label = name;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Stable partition over a snapshot copy: status-2 children are written first, then all others,
     * each in their original order. Statuses [1,2,0,2] for a,b,c,d become b,d,a,c. Every child
     * must be a Contact or the cast fails.
     */
    public final void sortChildren() {
        if (sortOnlineFirst && ((this.children != null) && (this.children.length != 0))) {
            Item3[] copy = new Item3[this.children.length];

            int ctr;

            for (ctr = 0; ctr < copy.length; ++ctr) {
                copy[ctr] = this.children[ctr];
            }

            // ctr starts at -1 because it is pre-incremented before each write.
            ctr = -1;

            int i;

            for (i = 0; i < copy.length; ++i) {
                if (((Contact) copy[i]).getStatus() == 2) {
                    ++ctr;
                    this.children[ctr] = copy[i];
                }
            }

            for (i = 0; i < copy.length; ++i) {
                if (((Contact) copy[i]).getStatus() != 2) {
                    ++ctr;
                    this.children[ctr] = copy[i];
                }
            }

        }
    }

    /**
     * Sorts after every insert, so the order holds without the caller re-sorting.
     */
    public final void addChild(Item3 child) {
        super.addChild(child);
        this.sortChildren();
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final short getType() {
        return type;
    }

    public final void setType(short type) {
        this.type = type;
    }

    public int getKind() {
        return 2;
    }

    public String toString() {
        return "[Group Name]: " + name + " [Type]: " + type + " [Closed]: " + closed + " [Sort Online First]: " + sortOnlineFirst;
    }

    static {
        CalraRel.classLoaded("jc");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jc");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
