/*
 * A growable list of Object references kept in an array that is allocated on first use and
 * extended ten slots at a time. add appends, insert shifts later elements right, removeAt shifts
 * them left, and get and peekLast read without throwing. count marks how many leading slots hold
 * live elements.
 */
package unnamed;

import calrarel.CalraRel;

public final class EntryVector {
    private Object items[];
    private int count = 0;
    
    public EntryVector() {
    }
    
    /**
     * Presizes the array; a size of zero still works, because the first add finds it full and
     * grows it to 10.
     */
    public EntryVector(int i) {
        this();
        items = new Object[i];
    }
    
    public final void add(Object obj) {
        if(items == null) {
            items = new Object[10];
        }
        // When full, the array grows by ten: 10 slots holding 10 items become 20 before the
        // eleventh is stored.
        if(count >= items.length) {
            Object[] old = items;
            items = new Object[items.length + 10];
            System.arraycopy(old, 0, items, 0, old.length);
        }
        items[count] = obj;
        count++;
    }
    
    public final void insert(Object obj, int index) {
        if(index < 0 || index > count) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            if(items == null) {
                items = new Object[10];
            }
            // Every insert copies into a new array and grows by ten only when full; for count 10
            // in 10 slots and index 3, slots 0-2 stay, 3-9 move to 4-10 and obj lands in 3.
            int l = count >= items.length ? items.length + 10 : items.length;
            Object[] old = items;
            items = new Object[l];
            System.arraycopy(old, 0, items, 0, index);
            System.arraycopy(old, index, items, index + 1, count - index);
            items[index] = obj;
            count++;
        }
    }
    
    /**
     * Index must be below count; an index equal to count or beyond throws
     * ArrayIndexOutOfBoundsException.
     */
    public final Object removeAt(int index) {
        // A list whose array was never allocated returns null before the bounds check, so no
        // exception is thrown then.
        if(items == null) {
            return null;
        }
        if(index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException();
        }
        Object obj = items[index];
        items[index] = null;
        count--;
        if(index < items.length - 1) {
            System.arraycopy(items,index + 1, items,index, count - index);
        }
        return obj;
    }
    
    public final void clear() {
        items = null;
        count = 0;
    }
    
    public final Object peekLast() {
        if(items == null) {
            return null;
        }
        if(count > 0) {
            return items[count - 1];
        } else {
            return null;
        }
    }
    
    public final Object get(int index) {
        if(items == null) {
            return null;
        }
        if(index >= count || index < 0) {
            return null;
        } else {
            return items[index];
        }
    }
    
    public final int size() {
        return count;
    }
    static {
        CalraRel.classLoaded("ix");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ix");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
