package unnamed;

import calrarel.CalraRel;

/**
 * Holds a packet's header values and an ordered array of entries. Every lookup treats a null
 * entries array as empty and returns null, -1 or 0 instead of throwing. The getter and setter
 * share the array reference, so changes a caller makes to its elements show up in the packet.
 */
public final class Packet {
    private long timestamp;

    /**
     * Length of the packet.
     */
    private int length;

    /**
     * Non-zero when entries are printed by label and text instead of by type and payload length.
     */
    private int mode;

    /**
     * Service identifier of the packet.
     */
    private int serviceType;
    private Packet2[] entries;

    static {
        CalraRel.classLoaded("jx");
    }

    /**
     * The type argument is stored with the entry. Each call allocates a new array one longer and copies the
     * old entries, so adding n entries copies on the order of n squared elements.
     */
    public final void addEntry(short type, byte[] entryPiece) {
        // New entries get the given type and are placed in front.
        if (entries == null) {
            entries = new Packet2[1];
            entries[0] = new Packet2();
            entries[0].type = type;
            entries[0].payload = entryPiece;
            return;
        }
        // Old entries shift up by one, so an index obtained before this call points one entry
        // lower afterwards. For example, [A, B] plus C gives [C, A, B], and A moves from 0 to 1.
        Packet2[] allEntries = new Packet2[entries.length + 1];
        allEntries[0] = new Packet2();
        allEntries[0].type = type;
        allEntries[0].payload = entryPiece;
        System.arraycopy(entries, 0, allEntries, 1, entries.length);
        entries = allEntries;
    }

    public final int getLength() {
        return length;
    }

    public final void setLength(int l) {
        length = l;
    }

    public final int getServiceType() {
        return serviceType;
    }

    public final void setServiceType(int identifier) {
        serviceType = identifier;
    }

    public final Packet2[] getEntries() {
        return entries;
    }

    public final void setEntries(Packet2[] l) {
        entries = l;
    }

    /**
     * Retrieves the value associated with a given key in the packet.
     * @param type the key of the field to retrieve the value for.
     * @return the value of the field, or null if not found.
     */
    public final byte[] getValueByKey(short type) {
        if (entries == null) {
            return null;
        }
        // The first match wins. Because addEntry prepends, the most recently added entry of that
        // type is the one returned.
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].type == type) {
                return entries[i].payload;
            }
        }
        return null;
    }

    /**
     * Retrieves the text value associated with a given name in the packet.
     * @param label the name of the field to retrieve the value for.
     * @return the value of the field, or null if not found.
     */
    public final String getString(String label) {
        if (entries == null) {
            return null;
        }
        for (int i = 0; i < entries.length; i++) {
            // The comparison calls equals on the stored label, so a null label on any entry
            // scanned throws NullPointerException. A null argument never matches.
            if (entries[i].label.equals(label)) {
                return entries[i].text;
            }
        }
        return null;
    }

    /**
     * Retrieves the index of the next entry with a given key, following a specified index.
     * The method searches for the next occurrence of the specified key after the given index.
     * If the next entry with the specified key is not found, returns -1.
     * A negative index starts the search at the first entry.
     * An index past the end is clamped to the last entry.
     *
     * @param type The key to search for.
     * @param index The index to start searching from.
     * @return The index of the next entry with the specified key, or -1 if not found.
     */
    public final int indexOfKeyAfter(short type, int index) {
        if (entries == null) {
            return -1;
        }
        // The search starts strictly after index. With 5 entries, index 2 searches 3 and 4. Index
        // 9 is clamped to 4, so the loop starts at 5 and the result is -1.
        if (index < 0) {
            index = -1; // So that we loop from the first one.
        } else {
            if (index >= entries.length) { // Out of range last entry.
                index = entries.length - 1;
            }
        }
        for (int i = index + 1; i < entries.length; i++) {
            if (entries[i].type == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Retrieves the index of the next entry with a given name, following a specified index.
     * The method searches for the next occurrence of the specified name after the given index.
     * If the next entry with the specified name is not found, returns -1.
     * A negative index starts the search at the first entry.
     * An index past the end is clamped to the last entry.
     *
     * @param label The name to search for.
     * @param index The index to start searching from.
     * @return The index of the next entry with the specified name, or -1 if not found.
     */
    public final int nextIndexOf(String label, int index) {
        if (entries == null) {
            return -1;
        }
        // Same start rules as indexOfKeyAfter. A start at or past the end always yields -1.
        if (index < 0) {
            index = -1; // So that we loop from the first one.
        } else {
            if (index >= entries.length) { // Out of range last entry.
                index = entries.length - 1;
            }
        }
        for (int i = index + 1; i < entries.length; i++) {
            if (entries[i].label.equals(label)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Retrieves the index of the next entry with a given key within a specified range of indices.
     * The method searches for the next occurrence of the specified key after the given start index and before the given end index.
     * If the next entry with the specified key is not found within the range, returns -1.
     * A negative start index starts the search at the first entry.
     * A start index past the end is clamped to the last entry.
     * If the given end index is negative, the method will search to the end of the array.
     *
     * @param type The key to search for.
     * @param start The index to start searching from.
     * @param end The index to stop searching at.
     * @return The index of the next entry with the specified key within the specified range, or -1 if not found.
     */
    public final int indexOfKeyInRange(short type, int start, int end) {
        if (entries == null) {
            return -1;
        }
        if (start < 0) {
            start = -1; // So that we loop from the first one.
        } else {
            if (start >= entries.length) { // Out of range last entry.
                start = entries.length - 1;
            }
        }
        // The end is exclusive. With start -1 and end 3, indices 0 to 2 are searched. An end
        // beyond the array is bounded by the loop condition.
        if (end < 0) {
            end = entries.length; // Search to the end.
        }
        // Empty ranges return early. For example, start 2 and end 3 leave nothing between them.
        if (start + 1 >= end) {
            return -1;
        }
        for (int i = start + 1; i < entries.length && i < end; i++) {
            if (entries[i].type == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Retrieves the index of the next entry with a given name within a specified range of indices.
     * The method searches for the next occurrence of the specified name after the given start index and before the given end index.
     * If the next entry with the specified name is not found within the range, returns -1.
     * A negative start index starts the search at the first entry.
     * A start index past the end is clamped to the last entry.
     * If the given end index is negative, the method will search to the end of the array.
     *
     * @param label The name to search for.
     * @param start The index to start searching from.
     * @param end The index to stop searching at.
     * @return The index of the next entry with the specified name within the specified range, or -1 if not found.
     */
    public final int nextIndexOf(String label, int start, int end) {
        if (entries == null) {
            return -1;
        }
        if (start < 0) {
            start = -1; // So that we loop from the first one.
        } else {
            if (start >= entries.length) { // Out of range last entry.
                start = entries.length - 1;
            }
        }
        // Same range rules as indexOfKeyInRange. A negative end means the array length.
        if (end < 0) {
            end = entries.length; // Search to the end.
        }
        if (start + 1 >= end) {
            return -1;
        }
        for (int i = start + 1; i < entries.length && i < end; i++) {
            if (entries[i].label.equals(label)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Retrieves the index of the N-th entry with a specific key.
     * Starts searching from the beginning of the entries list and
     * returns the index of the N-th occurrence of an entry with the
     * given key.
     *
     * @param type The key to search for.
     * @param n The occurrence index starting from 0 (0 for the first occurrence, 1 for the second, etc.).
     * @return The index of the N-th entry with the specified key, or -1 if not found.
     */
    public final int indexOfNthKey(short type, int n) {
        if (entries == null) {
            return -1;
        }
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].type == type) {
                // n is decremented once per match. A negative n never reaches zero, so the result
                // is -1.
                if (n == 0) {
                    return i;
                }
                n--;
            }
        }
        return -1;
    }

    /**
     * Retrieves the index of the first entry with a specific name.
     * Match is case sensitive. The occurrence index n is not used.
     *
     * @param label The name to search for.
     * @param n Not used.
     * @return The index of the first entry with the specified name, or -1 if not found.
     */
    public final int firstIndexOf(String label, int n) {
        if (entries == null) {
            return -1;
        }
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].label.equals(label)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts the number of entries that have the specified key.
     */
    public final int countKey(short n) {
        // Zero is returned both when no entry matches and when there are no entries.
        int count = 0;
        if (entries == null) {
            return 0;
        }
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].type == n) {
                count++;
            }
        }
        return count;
    }

    public final int countOf(String s) {
        int count = 0;
        if (entries == null) {
            return 0;
        }
        for (int i = 0; i < entries.length; i++) {
            // Same null-label rule as getValueByName applies to every entry, because all of them
            // are scanned.
            if (entries[i].label.equals(s)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Retrieves the payload stored in the specified entry of this packet.
     * The payload is returned as a byte array. If the index is valid, the method
     * returns the payload of the entry at that index.
     *
     * @param index The index of the entry for which to retrieve the payload.
     *              Must be a non-negative integer less than the number of entries.
     * @return A byte array containing the payload of the specified entry,
     *         or null if the index is out of bounds or there are no entries at all.
     */
    public final byte[] getValueAt(int index) {
        if (entries == null) {
            return null;
        }
        // Any index outside 0 to length-1 gives null rather than an exception. A null result can
        // also mean the entry itself holds a null payload.
        if (index < 0) {
            return null;
        }
        if (index >= entries.length) {
            return null;
        }
        return entries[index].payload;
    }

    /**
     * Retrieves the string value of the packet entry at the specified index.
     * This method returns the text part of the packet entry located at the given index.
     * If the index is valid, the text value of the entry is returned.
     * Otherwise, a null value is returned.
     *
     * @param index The zero-based index of the entry to retrieve. Must be a non-negative
     *              integer less than the number of entries.
     * @return The string value of the packet entry at the specified index, or null
     *         if the index is out of bounds or there are no entries.
     */
    public final String valueAt(int index) {
        if (entries == null) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        if (index >= entries.length) {
            return null;
        }
        // May be null even for a valid index if the entry has no text.
        return entries[index].text;
    }

    /**
     * Counts entries of the given type within the specified range of indices,
     * excluding the endpoints.
     *
     * @param type the key to count
     * @param p1 the index before the range (exclusive); out of range values are adjusted to valid bounds
     * @param p2 the end of the range (exclusive); negative means the end of the array
     * @return the number of entries of the given type within the range
     */
    public final int countKeyInRange(short type, int p1, int p2) {
        int count = 0;
        if (entries == null) {
            return 0;
        }
        // Same clamping as indexOfKeyInRange. With 6 entries, p1 1 and p2 4 count indices 2 and 3
        // only.
        if (p1 < 0) {
            p1 = -1;
        } else {
            if (p1 >= entries.length) {
                p1 = entries.length - 1;
            }
        }
        if (p2 < 0) {
            p2 = entries.length;
        }
        if (p1 + 1 >= p2) {
            return 0;
        }
        for (int i = p1 + 1; i < entries.length && i < p2; i++) {
            // Matches the type argument.
            if (entries[i].type == type) {
                count++;
            }
        }
        return count;
    }

    public final int countIn(String label, int p1, int p2) {
        int count = 0;
        if (entries == null) {
            return 0;
        }
        // Same range rules as countKeyInRange, with entries matched by label instead of type.
        if (p1 < 0) {
            p1 = -1;
        } else {
            if (p1 >= entries.length) {
                p1 = entries.length - 1;
            }
        }
        if (p2 < 0) {
            p2 = entries.length;
        }
        if (p1 + 1 >= p2) {
            return 0;
        }
        for (int i = p1 + 1; i < entries.length && i < p2; i++) {
            if (entries[i].label.equals(label)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Concatenates the entries of the specified packet to the current packet's entries.
     * If the specified packet is null or contains no entries, the method does nothing.
     * If the current packet has no entries, the entries of the specified packet are assigned to it.
     * Otherwise, the method creates a new array containing the entries of both packets,
     * with the entries of the current packet first, and sets the combined array as the
     * entries of the current packet.
     *
     * @param p the packet containing the entries to be merged with the current packet.
     */
    public final void append(Packet p) {
        if (p == null) {
            return;
        }
        // Only the other packet's entries are taken. Its header values, mode and timestamp are
        // left as they are on this packet.
        Packet2[] p2 = p.entries;
        if (p2 == null || p2.length <= 0) {
            return;
        }
        // An empty array here is replaced as if it were null. In that case both packets end up
        // referencing the same array object.
        if (entries == null || entries.length == 0) {
            entries = p2;
        } else {
            // The entry objects are not copied in either branch, so both packets share the same
            // Packet2 instances after the merge.
            Packet2[] allEntries = new Packet2[entries.length + p2.length];
            System.arraycopy(entries, 0, allEntries, 0, entries.length);
            System.arraycopy(p2, 0, allEntries, entries.length, p2.length);
            entries = allEntries;
        }
    }

    /**
     * Returns a string representation of this packet.
     * The representation includes the service type, length, and number of keys in the packet.
     * If the packet has entries, the method also includes information about each entry,
     * including its key and value. If the packet has no entries (i.e. the entries array is null),
     * the representation simply includes the service type, length, and number of keys with a value
     * of "Null".
     *
     * @return a string representation of this packet
     */
    public final String toString() {
        // The key count prints "Null" for a null array and "0" for an empty one, so the two cases
        // can be told apart.
        String result = "[Service]: " + serviceType + " [Length]: " + length + " [Number Of Keys]: " + (entries != null ? String.valueOf(entries.length) : "Null");
        if (entries != null) {
            result += "\n";
            for (int i = 0; i < entries.length; i++) {
                // Mode is read each time toString runs, so setMode changes only later output.
                // Entries are appended after a single newline with just a leading space between
                // them.
                if (mode != 0) {
                    result += " [Key]: " + entries[i].label + " [Value]: " + entries[i].text;
                } else {
                    // Requires a non-null payload on every entry while mode is zero.
                    result += " [Key]: " + entries[i].type + " [Value length]: " + entries[i].payload.length;
                }
            }
        }
        return result;
    }

    public final long getSubtype() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Sends the same "jx" notification as the static initializer.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jx");
    }

    public static void staticSuperCleaningRoutine() {}
}
