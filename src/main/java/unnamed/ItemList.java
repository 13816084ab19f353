/*
 * Keeps a list of Item3 entries in two arrays: sourceItems, which edits change, and items, the
 * displayed array that reload copies in and that the cursor indexes. Edits raise dirtyCount
 * instead of reloading at once. tick reloads when dirtyCount reaches 10, or on every tenth tick
 * while it is positive, and sets dirty. Entries of kind 2 are ChatGroups; the alias lookups search
 * the children of any entry.
 */
package unnamed;

import calrarel.CalraRel;

public class ItemList
{

    /**
     * Set after each reload; nothing in this class clears it.
     */
    public boolean dirty = false;
    public Item3 items[];
    protected int cursor;
    public Item3 sourceItems[];
    /**
     * Number of pending changes; 10 or more forces a reload on the next tick.
     */
    protected int dirtyCount = 0;
    /**
     * Cycles from 0 to 99, so a small dirtyCount is flushed within at most 10 ticks.
     */
    private int tickCounter = 0;
    private ItemOwner owner = null;
    private Action handler = null;

    /**
     * Returns null for an empty list or an index past the end. A negative index throws; the error
     * is logged and null is returned.
     */
    public final Item3 getItem(int i)
    {
        try
        {
            if (items == null || items.length == 0)
            {
                return null;
            }
            if (i >= items.length)
            {
                return null;
            }
            return items[i];
        }
        catch (Throwable t)
        {
            LogForm.logError(ItemList.class, t);
        }
        return null;
    }

    public final int size()
    {
        if (items == null || items.length == 0)
        {
            return 0;
        }
        else
        {
            return items.length;
        }
    }

    /**
     * Searches from the end and skips kind-2 entries, so the last matching non-group entry wins;
     * returns −1 when there is none.
     */
    public final int indexOfItem(String s)
    {
        for (int i = items.length - 1; i >= 0; i--)
        {
            if (items[i].getId().equals(s) && items[i].getKind() != 2)
            {
                return i;
            }
        }

        return -1;
    }

    public final boolean isEmpty()
    {
        return size() == 0;
    }

    public final int getCursor()
    {
        return cursor;
    }

    /**
     * An index out of range is ignored and the cursor stays where it was.
     */
    public final void setCursor(int i)
    {
        if (items == null || items.length == 0)
        {
            return;
        }
        if (i >= 0 && i < items.length)
        {
            cursor = i;
        }
    }

    public final void tick()
    {
        tickCounter = (tickCounter + 1) % 100;
        // Example: dirtyCount 3 waits until tickCounter is a multiple of 10, while setItems,
        // addItem or markDirty reach 10 and reload on the next tick.
        if (dirtyCount >= 10 || dirtyCount > 0 && tickCounter % 10 == 0)
        {
            reload();
            dirty = true;
            dirtyCount = 0;
        }
        if (handler != null)
        {
            // The handler runs once, after any reload in the same tick, and is then cleared.
            handler.execute();
            handler = null;
        }
    }

    public final void setHandler(Action action)
    {
        handler = action;
    }

    protected void reload()
    {
        // items is pointed at the same array, not a copy. It stays in step with sourceItems only
        // until an edit replaces that array.
        items = sourceItems;
        clampCursor();
    }

    /**
     * Example: cursor 7 with 5 items becomes 4, and −2 becomes 0.
     */
    protected final void clampCursor()
    {
        if (items == null || items.length == 0)
        {
            return;
        }
        if (cursor < 0)
        {
            cursor = 0;
            return;
        }
        if (cursor >= items.length)
        {
            cursor = items.length - 1;
        }
    }

    /**
     * A null or empty input clears sourceItems without raising dirtyCount, so items keeps its old
     * array until another change triggers a reload.
     */
    public void setItems(ChatGroup groups[])
    {
        if (groups == null || groups.length == 0)
        {
            sourceItems = null;
            return;
        }
        EntryVector vector = new EntryVector();
        for (int i = 0; i < groups.length; i++)
        {
            vector.add(groups[i]);
        }

        sourceItems = new Item3[vector.size()];
        for (int j = 0; j < vector.size(); j++)
        {
            sourceItems[j] = (Item3)vector.get(j);
        }

        dirtyCount += 10;
    }

    /**
     * True when a kind-2 entry's name or id equals s; other kinds are never matched.
     */
    public final boolean containsItem(String s)
    {
        for (int i = 0; i < sourceItems.length; i++)
        {
            if (sourceItems[i].getKind() == 2)
            {
                if (((ChatGroup)sourceItems[i]).getName().equals(s))
                {
                    return true;
                }
                if (((ChatGroup)sourceItems[i]).getId().equals(s))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public final ChatGroup findItem(String s)
    {
        for (int i = 0; i < sourceItems.length; i++)
        {
            if (sourceItems[i].getKind() == 2)
            {
                if (((ChatGroup)sourceItems[i]).getName().equals(s))
                {
                    return (ChatGroup)sourceItems[i];
                }
                if (((ChatGroup)sourceItems[i]).getId().equals(s))
                {
                    return (ChatGroup)sourceItems[i];
                }
            }
        }

        return null;
    }

    /**
     * The result has the same length as sourceItems; positions holding entries that are not groups
     * stay null.
     */
    public final ChatGroup[] getItems()
    {
        ChatGroup out[] = new ChatGroup[sourceItems.length];
        int i = 0;
        do
        {
            if (i >= sourceItems.length)
            {
                break;
            }
            if (sourceItems[i].getKind() == 2)
            {
                out[i] = (ChatGroup)sourceItems[i];
            }
            i++;
        } while (true);
        return out;
    }

    /**
     * Inserts the group before the first entry whose id is not below its name, ignoring case. For
     * example, ids "a" and "c" with the name "b" give the order a, b, c. The very first insert
     * into an empty list does not raise dirtyCount.
     */
    public final void addItem(ChatGroup group)
    {
        if (sourceItems == null)
        {
            sourceItems = new Item3[1];
            sourceItems[0] = group;
            return;
        }
        int i;
        for (i = 0; i < sourceItems.length && TextLayout.isGreaterIgnoreCase(group.getName(), sourceItems[i].getId()); i++) { }
        Item3 kis[] = new Item3[sourceItems.length + 1];
        for (int j = 0; j < i; j++)
        {
            kis[j] = sourceItems[j];
        }

        kis[i] = group;
        for (int k = i + 1; k < kis.length; k++)
        {
            kis[k] = sourceItems[k - 1];
        }

        sourceItems = kis;
        dirtyCount = 10;
    }

    /**
     * Drops the first entry whose id equals s. dirtyCount is set to 10 and a positive cursor steps
     * back by one even when no entry matched.
     */
    public final void removeItem(String s)
    {
        for (int i = 0; i < sourceItems.length; i++)
        {
            if (sourceItems[i].getId().equals(s))
            {
                Item3 kis[] = new Item3[sourceItems.length - 1];
                for (int j = 0; j < i; j++)
                {
                    kis[j] = sourceItems[j];
                }

                for (int l = i + 1; l <= kis.length; l++)
                {
                    kis[l - 1] = sourceItems[l];
                }

                sourceItems = kis;
                break;
            }
        }

        dirtyCount = 10;
        if (cursor > 0)
        {
            cursor--;
        }
    }

    /**
     * Returns the top-level entry whose id is the current name, or the entry that has a child with
     * that id; the match is cast to ChatGroup.
     */
    public final ChatGroup getCurrentParent()
    {
        for (int i = 0; i < sourceItems.length; i++)
        {
            if (sourceItems[i].getId().equals(getCurrentName()))
            {
                return (ChatGroup)sourceItems[i];
            }
            Item3 kis[];
            if (sourceItems[i].getChildren() != null && (kis = sourceItems[i].getChildren()) != null)
            {
                for (int j = 0; j < kis.length; j++)
                {
                    if (kis[j] != null && kis[j].getId().equals(getCurrentName()))
                    {
                        return (ChatGroup)sourceItems[i];
                    }
                }

            }
        }

        return null;
    }

    /**
     * Relies on the cursor being inside items, which setCursor and clampCursor keep.
     */
    public final String getCurrentName()
    {
        if (items != null && items.length > 0)
        {
            return items[cursor].getId();
        }
        else
        {
            return null;
        }
    }

    public final Item3 getCurrentItem()
    {
        if (items != null && items.length > 0)
        {
            return items[cursor];
        }
        else
        {
            return null;
        }
    }

    /**
     * Removes the first child whose id is s from its parent through removeChild, forces a reload,
     * and steps a positive cursor back by one.
     */
    public final void renameItem(String s)
    {
        for (int i = 0; i < sourceItems.length; i++)
        {
            if (sourceItems[i].getChildren() == null)
            {
                continue;
            }
            for (int j = 0; j < sourceItems[i].getChildren().length; j++)
            {
                if (!s.equals(sourceItems[i].getChildren()[j].getId()))
                {
                    continue;
                }
                sourceItems[i].removeChild(s);
                dirtyCount = 10;
                if (cursor > 0)
                {
                    cursor--;
                }
                return;
            }

        }

    }

    public final boolean hasAlias(String s)
    {
        // s is lowercased and then compared exactly, so child ids match only if they are stored in
        // lowercase. A null sourceItems gives false.
        s = s.toLowerCase();
        for (int i = 0; sourceItems != null && i < sourceItems.length; i++)
        {
            if (sourceItems[i].getChildren() == null || sourceItems[i].getChildren().length <= 0)
            {
                continue;
            }
            for (int j = 0; j < sourceItems[i].getChildren().length; j++)
            {
                if (s.equals(sourceItems[i].getChildren()[j].getId()))
                {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Sets dirtyCount to 10 so the next tick reloads.
     */
    public final void markDirty()
    {
        dirtyCount = 10;
    }

    /**
     * Same lowercase match as hasAlias, but it returns the child itself; any error is logged and
     * null returned.
     */
    public final Item3 findAlias(String s)
    {
        s = s.toLowerCase();
        try
        {
            for (int i = 0; i < sourceItems.length; i++)
            {
                if (sourceItems[i].getChildren() == null)
                {
                    continue;
                }
                for (int j = 0; j < sourceItems[i].getChildren().length; j++)
                {
                    if (sourceItems[i].getChildren()[j].getId().equals(s))
                    {
                        return sourceItems[i].getChildren()[j];
                    }
                }

            }

            return null;
        }
        catch (Throwable t)
        {
            LogForm.logError(ItemList.class, t);
        }
        return null;
    }

    public final ItemOwner getOwner()
    {
        return owner;
    }

    public final void setOwner(ItemOwner g)
    {
        owner = g;
    }

    static 
    {
        CalraRel.classLoaded("gu");
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gu");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
