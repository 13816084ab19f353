/*
 * Manages a vector of entry arrays whose slot 1 holds a name and slot 4 the path of the containing
 * folder, together with a current path string and a queue of entries waiting to be removed.
 * Display row numbers reach the entries through entryIndices, shifted by one whenever the current
 * path is not the root "/". Every method that changes entries sets dirty. normalize adds missing
 * type 4 entries for each ancestor path and updates the static expired flag. makeUnique picks a
 * name that no type 4 or 6 entry already uses and can then rewrite the paths below the old name.
 */
package unnamed;

import java.util.Vector;

import calrarel.CalraRel;

public final class Listing {

    /**
     * Integer positions into entries, one per display row, in display order.
     */
    public Vector entryIndices;
    public int level;
    public boolean modified;
    public Vector entries;
    public PagedTextBox owner;
    public boolean loaded;
    public String currentPath;
    public boolean dirty;
    private String rootName;
    public boolean dirtyIndex;
    public Vector pending;
    public String name;
    public String filter;
    public byte sortOrder;
    public boolean hasChanges;
    public int selectedIndex;
    public boolean pendingFlag;
    public String pendingName;
    /**
     * Set by normalize and reset by staticSuperCleaningRoutine.
     */
    public static boolean expired;

    static {
        CalraRel.classLoaded("u");
    }

    /**
     * Starts at the root "/". rootName is read once here from AppState.getVersionString(version),
     * and getPath returns it whenever the trimmed path is empty.
     */
    public Listing (int level, int version) {
        currentPath = "/";
        filter = "";
        sortOrder = -1;
        selectedIndex = -1;
        pending = new Vector(0);
        this.level = level;
        this.rootName = AppState.getVersionString(version);
    }

    /**
     * Removes one leading '/' and one trailing '/' (char 47). For example "/a/b/" becomes "a/b",
     * while "/" trims to "" and so returns rootName.
     */
    public final String getPath() {
        String result = AppState.startsWithChar(this.currentPath, (char) 47)
                        ? this.currentPath.substring(1)
                        : this.currentPath;
        if (AppState.endsWithChar(result, (char) 47)) {
            result = result.substring(0, result.length() - 1);
        }
        if (result.length() == 0) {
            result = this.rootName;
        }
        return result;
    }

    /**
     * Drops the last segment of currentPath and returns it with its slash. "/a/b/" searches from
     * position 3, finds '/' at 2, returns "b/" and leaves "/a/". "/a/" finds '/' at 0, so it
     * returns "a/" and resets the path to "/". A null path, or one of two characters or fewer,
     * becomes "/" and returns "".
     */
    public final String popName() {
        String removed = "";
        if (this.currentPath == null || this.currentPath.length() <= 2) {
            this.currentPath = "/";
        } else {
            int slash = this.currentPath.lastIndexOf(47, this.currentPath.length() - 2);
            removed = this.currentPath.substring(slash + 1);
            if (slash > 0) {
                this.currentPath = this.currentPath.substring(0, slash + 1);
            } else {
                this.currentPath = "/";
            }
        }
        return removed;
    }

    // removePending removes the pending entries, and for folders also everything below them
    public final void removePending(int index) {
        Object[] d;
        // The entry at index is queued only when pendingFlag is clear; when the flag is set, index
        // is ignored and only the entries already queued are removed.
        if (!this.pendingFlag && (d = this.getEntry(index)) != null) {
            this.pending.addElement(d);
            this.pendingFlag = true;
        }

        int i = 0;
        while (true) {
            if (i >= this.pending.size()) {
                // Emptying the queue also clears pendingFlag, so the next call takes its index
                // again.
                this.clearPending();
                return;
            }
            Listing vector = this;
            d = (Object[]) this.pending.elementAt(i);
            if (this.entries != null && d != null) {
                this.entries.removeElement(d);
                this.dirty = true;
                // For a type 4 entry, every entry whose path starts with currentPath plus its name
                // is removed as well; j steps back after each removal so the element that shifts
                // into slot j is still checked.
                if (Connection2.getType(d) == 4) {
                    String path = vector.currentPath + d[1];
                    int j = 0;

                    while (true) {
                        if (j >= vector.entries.size()) {
                            break;
                        }

                        d = (Object[]) vector.entries.elementAt(j);
                        if (((String)d[4]).startsWith(path)) {
                            vector.entries.removeElementAt(j);
                            --j;
                        }
                        ++j;
                    }
                }
            }

            ++i;
        }
    }

    /**
     * Away from the root, display row 0 has no entry: it maps to -1 and returns null, and row n
     * reads entryIndices position n-1.
     */
    public final Object[] getEntry(int i) {
        if (this.entryIndices != null && this.entries != null && i >= 0) {
            if (!currentPath.equals("/")) {
                --i;
            }
            return i != -1
                   ? (Object[])((Object[]) this.entries.elementAt(((Integer) this.entryIndices.elementAt(i))))
                   : null;
        } else {
            return null;
        }
    }

    /**
     * The display index is mapped first. If the mapped position is past the end, the vector is
     * grown with null padding (mapped 5 on a size of 3 gives setSize(6)) so that setElementAt
     * cannot go out of range.
     */
    public final void setEntry(Vector entries, Object[] entry, int i) {
        i = this.mapIndex(i);
        if (entries != null && i != -1) {
            if (i + 1 > entries.size()) {
                entries.setSize(i + 1);
            }
            entries.setElementAt(entry, i);
            this.dirty = true;
        }
    }

    /**
     * Returns -1 for -1, for row 0 off the root, or for any row outside entryIndices. For example,
     * off the root row 1 gives entryIndices[0].
     */
    public final int mapIndex(int index) {
        if (this.entryIndices != null && index != -1) {
            if (!currentPath.equals("/")) {
                --index;
            }

            if (index >= 0 && index < this.entryIndices.size()) {
                return (Integer) this.entryIndices.elementAt(index);
            }
        }

        return -1;
    }

    /**
     * Builds a new vector in the same order and writes slot 4 back into each existing array, so
     * the arrays themselves are changed. A path "/a/x/" with oldPrefix "/a/" and newPrefix "/b/"
     * becomes "/b/x/".
     */
    public final void replacePrefix(String oldPrefix, String newPrefix) {
        if (this.entries != null) {
            int size = this.entries.size();
            Vector newVector = new Vector(size);

            for (int i = 0; i < size; i++) {
                String path;
                if ((path = (String) ((Object[]) this.entries.elementAt(i))[4]).startsWith(oldPrefix)) {
                    path = newPrefix + path.substring(oldPrefix.length());
                }
                Object[] d = (Object[]) ((Object[]) this.entries.elementAt(i));
                d[4] = path;
                newVector.addElement(d);
            }

            this.entries = newVector;
            this.dirty = true;
        }
    }

    /**
     * Both paths are split with splitPath. The entry whose name and location equal the old pair
     * takes the new pair; "/a/b/" splits into "/a/" and "b/".
     */
    private void replaceEntry(String oldPath, String newPath) {
        String[] old = splitPath(oldPath);
        String[] new_ = splitPath(newPath);

        Object[] d;
        if (this.entries != null) {
            int size = this.entries.size();
            Vector v = new Vector(size);

            for (int i = 0; i < size; i++) {
                d = (Object[]) ((Object[]) this.entries.elementAt(i));
                if (d[1].equals(old[1]) && d[4].equals(old[0])) {
                    d[1] = new_[1];
                    d[4] = new_[0];
                }
                v.addElement(d);
            }

            this.entries = v;
            this.dirty = true;
        }
    }

    /**
     * i steps back after each removal so the next element, now at i, is not skipped.
     */
    public final void removeType(final int type) {
        if (this.entries != null) {
            for (int i = 0; i < this.entries.size(); i++) {
                Object[] e =(Object[]) this.entries.elementAt(i);
                if (Connection2.getType(e) == type) {
                    this.entries.removeElementAt(i);
                    this.dirty = true;
                    i--;
                }
            }
        }
    }

    public final void clearPending() {
        if (this.pending != null) {
            this.pending.removeAllElements();
            this.pendingName = null;
            this.pendingFlag = false;
        }
    }

    /**
     * Entries added inside the loop are visited too, because size is read again on each pass. Null
     * or empty paths are set to "/". Each longer path is rebuilt one segment at a time with '/'
     * appended, and every prefix longer than one character is split by splitPath into a location
     * and a name (prefix "/a/" gives "/" and "a/"). A type 4 entry is added for that pair if none
     * exists.
     */
    public static boolean normalize(Vector entries, boolean fix) {
        boolean changed = false;
        boolean hasFolder = false;
        StringBuffer prefixBuf = new StringBuffer(0);

        for (int i = 0; i < entries.size(); i++) {
            Object[] entry = (Object[]) entries.elementAt(i);
            hasFolder |= isFolderEntry(entry);
            String base;
            if ((base = (String) entry[4]) == null || base.length() == 0) {
                base = "/";
                entry[4] = base;
                entries.setElementAt(entry, i);
                changed = true;
            }

            if (base.length() != 1) {
                String[] segments = AppState.split(base, 0, (char) 47);
                prefixBuf.setLength(0);
                prefixBuf.ensureCapacity(base.length());

                for (int j = 0; j < segments.length; j++) {
                    prefixBuf.append(segments[j]).append((char) 47);
                    if (prefixBuf.length() != 1) {
                        String[] parts;
                        if ((parts = splitPath(prefixBuf.toString()))[1].length() > 0 && !containsEntry(entries, parts[1], parts[0], -1)) {
                            Object[] newEntry = new Object[5];
                            newEntry[0] = AppState.charTag(26210);
                            newEntry[1] = parts[1];
                            newEntry[2] = null;
                            newEntry[3] = new Byte((byte) 4);
                            newEntry[4] = parts[0];
                            entries.addElement(newEntry);
                            changed = true;
                        }
                    }
                }
            }
        }

        // expired is true if no entry is of type 3, 6 or 7, if cacheStamp is more than 345600000
        // ms (four days) old, or if the clock is at or before the stamp.
        long age = System.currentTimeMillis() - AppState.cacheStamp;
        expired = !hasFolder || age > 345600000L || age <= 0L;
        return changed;
    }

    /**
     * The search for '/' starts before any trailing slash, so "/a/b/" splits at position 2 into
     * "/a/" and "b/". A string with no slash, such as "name", puts p at the last character and
     * yields "name" and "".
     */
    public static String[] splitPath(String path) {
        int p = path.lastIndexOf(47, path.length() - (AppState.endsWithChar(path, (char) 47) ? 2 : 1));
        if (p == -1) {
            p = path.length() - 1;
        }

        String[] result = new String[2];
        result[0] = path.substring(0, p + 1);
        result[1] = path.substring(p + 1);
        return result;
    }

    /**
     * Scans from the end and skips the position skipIndex (-1 skips nothing). Only type 4 and 6
     * entries match, and both name and location must be equal.
     */
    public static boolean containsEntry(final Vector v, final String name, final String location, final int skipIndex) {
        for (int i = v.size(); --i >= 0;) {
            if (i != skipIndex) {
                Object[] e = (Object[]) ((Object[]) v.elementAt(i));
                if ((Connection2.getType(e) == 4 || Connection2.getType(e) == 6) && e[1].equals(name) && e[4].equals(location)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each attempt is rebuilt from the original name with stripTrailingSlash applied, so the
     * suffixes read [1]/, then [2]/ and so on, without stacking. The loop ends at the first name
     * that containsEntry does not find.
     */
    public final String makeUnique(String name, String _location, boolean updatePending) {
        int sequence = 1;
        String oldName = name;

        StringBuffer buf = new StringBuffer(0);
        while (containsEntry(this.entries, name, _location, -1)) {
            buf.append(AppState.stripTrailingSlash(oldName));
            buf.append('[');
            buf.append(sequence);
            buf.append(']');
            buf.append('/');
            name = buf.toString();
            buf.setLength(0);
            ++sequence;
        }

        if (updatePending) {
            // replacePrefix moves the paths of everything below the old name. replaceEntry then
            // renames the entry itself, which replacePrefix leaves alone because the entry's own
            // location does not start with location plus oldName.
            this.replacePrefix(_location + oldName, _location + name);
            this.replaceEntry(_location + oldName, _location + name);
        }

        return name;
    }

    // canRemove returns true if an entry index is removable
    public final boolean canRemove (final int entryIndex) {
        if (this == AppState.bannerStore && entryIndex >= 0 && entryIndex < this.entries.size()) {
            // Only bannerStore applies a rule: there, entries of type 3, 6 or 7 cannot be removed.
            // Any other Listing, or an index out of range, returns true.
            Object[] e = this.getEntry(entryIndex);
            if (!isFolderEntry(e)) {
                return true;
            }

            return false;
        }

        return true;
    }

    // isFolderEntry returns true if the entry is of type 3, 6 or 7
    public static boolean isFolderEntry (final Object[] metadata) {
        return metadata != null && (Connection2.matchesType(metadata, 3)
                || Connection2.matchesType(metadata, 6)
                || Connection2.matchesType(metadata, 7));
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("u");
    }

    public static void staticSuperCleaningRoutine() {
        expired = false;
    }
}
