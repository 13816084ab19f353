/*
 * Emulates a file tree on top of MIDP record stores. A shared static index maps each virtual path,
 * the part after "RMS:/", to the real name of the record store holding that file, and the index
 * itself is saved as one record in the "FatRms" store. A file is a store with one record laid out
 * as 'P', an int length, then the bytes; a directory made by mkdir holds a single 'F' byte.
 * Callers set the path first; most methods then resolve it with findEntry, which also records the
 * matching slot in entryIndex for removal and rename. The index is loaded lazily and rewritten
 * after every change.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RmsStorage implements FileStore {
    /**
     * Name of the index store; several methods below use the same literal directly.
     */
    static final String RMS_TABLE = "FatRms";
    private String uri;
    private String path;
    /**
     * Shared by all instances; each element is a two-element array holding the real store name and
     * then the virtual path. It is null until loaded, and releaseCache or the cleaning routine
     * drops it so the next use reloads it from storage.
     */
    private static Vector entries;
    /**
     * Set by findEntry to the matched slot, or -1 when nothing matched; removal and rename use it
     * right after a findEntry call.
     */
    private int entryIndex;

    static {
        calrarel.CalraRel.classLoaded("c");
    }

    public static void releaseCache() {
        if (entries != null) {
            entries.removeAllElements();
            entries = null;
        }
    }

    public RmsStorage() {
        entryIndex = -1;
        if (entries == null) {
            loadEntries();
        }
        this.uri = "";
        this.path = "";
    }

    /**
     * The uri is kept as given, and path is its normalized form minus the first five characters,
     * which assumes the normalized uri starts with "RMS:/". Most methods resolve the raw uri,
     * while listing and renaming use path.
     */
    public final void setPath(String uri) {
        this.uri = uri;
        this.path = AppState.normalize(this.uri).substring("RMS:/".length());
    }

    public final String getPath() {
        return this.uri;
    }

    public final void close() {
    }

    /**
     * Returns -1 when the index store cannot be opened.
     */
    public final long getAvailableSize() {
        RecordStore rms;
        long size;
        rms = null;
        size = -1;
        try {
            rms = calrarel.CalraRel.openRecordStore(RMS_TABLE, false, "c");
            size = (long)rms.getSizeAvailable();
            return size;
        } catch (RecordStoreException ignored) {
            return size;
        } finally {
            AppState.closeQuietly(rms);
        }
    }

    /**
     * A new file is a 'P' record with length 0 and no content.
     */
    public final boolean create() {
        return writeBytes(new byte[0]);
    }

    /**
     * With a non-blank uri this deletes every indexed entry whose path begins with the name,
     * together with its store. A blank uri goes to removeEntry instead. Any throwable yields
     * false.
     */
    public final boolean deleteFile(boolean sd) {
        boolean altered;
        String name;
        String realName;
        String child;
        boolean ok;
        int i;
        altered = false;
        if (entries == null) {
            loadEntries();
        }
        name = this.uri.substring("RMS:/".length());
        try {
            if (isValidPath()) {
                ok = false;
                i = 0;
                while (i < entries.size()) {
                    child = (String)((Object[])entries.elementAt(i))[1];
                    if (child.startsWith(name)) {
                        // findEntry is called again for the child so that entryIndex points at its
                        // slot; after removing that slot, i is stepped back so the element that
                        // moved into slot i is still checked.
                        realName = findEntry(child);
                        if (!(realName.equals("-"))) {
                            boolean delok = AppState.deleteStore(realName);
                            if ((entryIndex != -1) && (entryIndex < entries.size())) {
                                entries.removeElementAt(entryIndex);
                                entries.trimToSize();
                                i--;
                            }
                            altered = true;
                            // The result reflects only the last store deletion made in the loop.
                            ok = delok;
                        }
                    }
                    i++;
                }
                // The index is rewritten once, after all removals, and only if something changed.
                if (altered) {
                    saveEntries();
                }
                return ok;
            } else {
                return removeEntry(name);
            }
        } catch (Throwable ignored) {
            return false;
        }
    }

    public final boolean deleteByPath(String name) {
        return removeEntry(name.substring("RMS:/".length()));
    }

    /**
     * Returns false when the name is not indexed. Otherwise it deletes the store, drops the index
     * slot, saves the index, and returns the deleteStore result.
     */
    private boolean removeEntry(String name) {
        String realName;
        boolean ok;
        ok = false;
        realName = findEntry(name);
        if (!(realName.equals("-"))) {
            boolean delok = AppState.deleteStore(realName);
            if ((entryIndex != -1) && (entryIndex < entries.size())) {
                entries.removeElementAt(entryIndex);
                saveEntries();
            }
            ok = delok;
        }
        return ok;
    }

    /**
     * Sums getFileSize over the listed children that do not end in '/'. Because it calls setPath
     * for each child and counts down, the instance is left pointing at the first listed child
     * afterwards. Any exception gives -1, and a missing or blank path also gives -1.
     */
    public final long getDirectorySize(boolean readonly) {
        String[] list;
        long cnt;
        int i;
        cnt = 0;
        if (exists() && isValidPath()) {
            try {
                list = listFiles();
                String dir = "RMS:/" + path;
                for (i = list.length; --i >= 0;) {
                    String child = list[i];
                    setPath(dir + child);
                    if (child.charAt(child.length() - 1) != '/') {
                        cnt += getFileSize();
                    }
                }
            } catch (Exception ignored) {
                cnt = -1;
            }
            return cnt;
        }
        return -1;
    }

    /**
     * True only if the path is indexed and its store opens.
     */
    public final boolean exists() {
        boolean exists;
        RecordStore rms;
        String realName;
        exists = false;
        rms = null;
        if (entries == null) {
            loadEntries();
        }
        realName = findEntry(this.uri.substring("RMS:/".length()));
        if (realName.equals("-")) {
            return exists;
        } else {
            try {
                rms = calrarel.CalraRel.openRecordStore(realName, false, "c");
                exists = (rms != null);
                return exists;
            } catch (RecordStoreException ignored) {
                return exists;
            } finally {
                AppState.closeQuietly(rms);
            }
        }
    }

    /**
     * Reads the int that follows the flag byte without checking the flag. A directory record holds
     * only its flag byte, so readInt fails there and -1 is returned.
     */
    public final long getFileSize() {
        RecordStore rms;
        DataInputStream dis;
        long size;
        RecordEnumeration e;
        byte[] data;
        ByteArrayInputStream bais;
        String realFileName;
        rms = null;
        dis = null;
        size = -1;
        if (entries == null) {
            loadEntries();
        }
        realFileName = findEntry(this.uri.substring("RMS:/".length()));
        if (realFileName.equals("-")) {
            return size;
        } else {
            try {
                rms = calrarel.CalraRel.openRecordStore(realFileName, false, "c");
                e = rms.enumerateRecords(null, null, false);
                if (e.hasNextElement()) {
                    data = e.nextRecord();
                    bais = new ByteArrayInputStream(data);
                    dis = new DataInputStream(bais);
                    dis.readUnsignedByte();
                    size = (long)dis.readInt();
                }
                return size;
            } catch (Exception ignored) {
                return size;
            } finally {
                AppState.closeQuietly(dis);
                AppState.closeQuietly(rms);
            }
        }
    }

    private boolean isValidPath() {
        return AppUtil.isBlank(this.uri) ? (false) : (true);
    }

    public final boolean isHidden() {
        return false;
    }

    public final boolean canWrite() {
        return true;
    }

    public final boolean canRead() {
        return true;
    }

    public final long getLastModified() {
        RecordStore rms;
        long lm;
        String realName;
        lm = -1;
        rms = null;
        if (entries == null) {
            loadEntries();
        }
        realName = findEntry(this.uri.substring("RMS:/".length()));
        if (realName.equals("-")) {
            return lm;
        } else {
            try {
                rms = calrarel.CalraRel.openRecordStore(realName, false, "c");
                lm = rms.getLastModified();
                return lm;
            } catch (RecordStoreException ignored) {
                return lm;
            } finally {
                AppState.closeQuietly(rms);
            }
        }
    }

    /**
     * Returns the distinct next path component under path, with a trailing '/' kept for
     * subdirectories. For example, with path "a/" and entries "a/b.txt", "a/c/d" and "a/c/e", the
     * result is "b.txt" and "c/".
     */
    public final String[] listFiles() {
        int cnt;
        int i;
        int size;
        boolean skip;
        String[] result;
        String[] arr1;
        cnt = 0;
        if (entries == null) {
            loadEntries();
        }
        size = entries.size();
        result = new String[size];
        for (i = 0; i < size; i++) {
            String name = (String)((Object[])entries.elementAt(i))[1];
            String short_name;
            String full_name;
            // Matching uses the normalized name, but the cut below is taken from the stored name.
            if (AppState.normalize(name).startsWith(path)) {
                full_name = (name).substring(path.length());
                // 47 is the code of '/', so a name with no further slash is a file and one with a
                // slash is cut just after it.
                int pos = full_name.indexOf(47);
                short_name = pos == -1 ? full_name : full_name.substring(0, pos + 1);
                if (short_name.length() > 0) {
                    String checkName = short_name;
                    int checkSize = cnt;
                    String[] checkArray = result;
                    skip = false;
                    // Linear scan over the components already collected, so each component appears
                    // only once.
                    if ((checkName != null) && (checkArray.length >= 1)) {
                        int j;
                        j = checkSize;
                        while (--j >= 0) {
                            if ((checkArray[j] == null) || !checkName.equals(checkArray[j])) {
                            } else {
                                skip = true;
                                break;
                            }
                        }
                    } else {
                        skip = false;
                    }
                    if (!skip) {
                        result[cnt++] = short_name;
                    }
                }
            }
        }
        // result was sized for every index entry; only the first cnt slots are copied out.
        arr1 = new String[cnt];
        System.arraycopy(result, 0, arr1, 0, cnt);
        return arr1;
    }

    public final String[] listRoots() {
        String[] roots;
        roots = new String[1];
        roots[0] = "RMS:/";
        return roots;
    }

    /**
     * Does nothing and returns true for an already indexed path. Otherwise it creates a store
     * holding a single 'F' record, and adds the index entry only after that record is written. On
     * a throwable it closes the store and returns false without indexing.
     */
    public final boolean mkdir() {
        String finalName;
        String realName;
        RecordStore rms;
        ByteArrayOutputStream baos;
        DataOutputStream dos;
        rms = null;
        boolean ok;
        if (entries == null) {
            loadEntries();
        }
        finalName = AppState.normalize(this.uri);
        finalName = finalName.substring("RMS:/".length());
        realName = findEntry(finalName);
        if (realName.equals("-")) {
            Object[] obj;
            ok = false;
            // The current time in milliseconds, raised past any name already indexed, becomes the
            // real store name.
            realName = newStoreName();
            obj = new Object[2];
            obj[0] = realName;
            obj[1] = finalName;
            try {
                rms = calrarel.CalraRel.openRecordStore(realName, true, "c");
                if (rms == null) {
                    AppState.closeQuietly(rms);
                    return false;
                }
                baos = new ByteArrayOutputStream();
                dos = new DataOutputStream(baos);
                // readBytes accepts only the 'P' flag, so reading a directory path returns null.
                dos.writeByte('F');
                rms.addRecord(baos.toByteArray(), 0, baos.size());
                ok = true;
            } catch (Throwable e) {
                AppState.closeQuietly(rms);
                return ok;
            }
            putEntry(obj, -1);
            AppState.closeQuietly(rms);
            return ok;
        } else {
            return true;
        }
    }

    /**
     * Returns null when the path is not indexed, when the flag is not 'P', when fewer than the
     * stored length of bytes are read, or when a throwable occurs.
     */
    public final byte[] readBytes() {
        RecordStore rms;
        DataInputStream dis;
        String realFileName;
        rms = null;
        byte[] content;
        byte[] tmp;
        content = null;
        tmp = null;
        if (entries == null) {
            loadEntries();
        }
        realFileName = findEntry(this.uri.substring("RMS:/".length()));
        if (realFileName.equals("-")) {
            return content;
        } else {
            try {
                rms = calrarel.CalraRel.openRecordStore(realFileName, false, "c");
                rms.getSizeAvailable();
                RecordEnumeration e = rms.enumerateRecords(null, null, false);
                if (e.hasNextElement()) {
                    tmp = e.nextRecord();
                    dis = new DataInputStream(new ByteArrayInputStream(tmp));
                    int checkFlag;
                    checkFlag = dis.readUnsignedByte();
                    if (checkFlag != 80) {
                    } else {
                        int realSize = dis.readInt();
                        content = new byte[realSize];
                        if (dis.read(content) != realSize) {
                        } else {
                            return content;
                        }
                    }
                }
                return content;
            } catch (Throwable e) {
                AppState.closeQuietly(rms);
                rms = null;
                return content;
            } finally {
                AppState.closeQuietly(rms);
            }
        }
    }

    /**
     * data must be non-null, since its length is read here.
     */
    public final boolean writeBytes(byte[] data) {
        return writeBytes(data, 0, data.length);
    }

    /**
     * An indexed file keeps its real name, and its store is deleted and recreated so the new
     * record replaces the old one. A new file gets a fresh name from newStoreName, and it is
     * indexed only after the record is added. Writing 3 bytes stores a record of 8 bytes: 1 flag
     * byte, 4 length bytes and the 3 data bytes.
     */
    public final boolean writeBytes(byte[] data, int offset, int len) {
        RecordStore rms;
        ByteArrayOutputStream baos;
        DataOutputStream dos;
        String finalName;
        String realFileName;
        boolean isNew;
        Object[] entryObj;
        rms = null;
        entryObj = null;
        boolean ok;
        if (entries == null) {
            loadEntries();
        }
        ok = false;
        isNew = false;
        finalName = this.uri.substring("RMS:/".length());
        realFileName = findEntry(finalName);
        if (realFileName.equals("-")) {
            realFileName = newStoreName();
            entryObj = new Object[2];
            entryObj[0] = realFileName;
            entryObj[1] = finalName;
            isNew = true;
        }
        if (!isNew) {
            AppState.deleteStore(realFileName);
        }
        try {
            rms = calrarel.CalraRel.openRecordStore(realFileName, true, "c");
            if (rms != null) {
                baos = new ByteArrayOutputStream();
                dos = new DataOutputStream(baos);
                dos.writeByte('P');
                dos.writeInt(len);
                dos.write(data, offset, len);
                dos.flush();
                rms.addRecord(baos.toByteArray(), 0, baos.size());
                if (isNew) {
                    putEntry(entryObj, -1);
                }
                ok = true;
            }
            return ok;
        } catch (Throwable e) {
            AppState.closeQuietly(rms);
            rms = null;
            return ok;
        } finally {
            AppState.closeQuietly(rms);
        }
    }

    public final void setHidden(boolean hide) {
    }

    public final void setWritable(boolean writable) {
    }

    public final void setReadable(boolean readable) {
    }

    /**
     * Reports the size of record 1 in the index store, which is created if absent; it returns -1
     * on any throwable.
     */
    public final long getTotalSize() {
        RecordStore rms;
        rms = null;
        int size = -1;
        try {
            rms = calrarel.CalraRel.openRecordStore("FatRms", true, "c");
            size = rms.getRecordSize(1);
            return size;
        } catch (Throwable ignored) {
            return (long)size;
        } finally {
            AppState.closeQuietly(rms);
        }
    }

    public final boolean rename(String childName) {
        String realName;
        Object[] obj;
        if (entries == null) {
            loadEntries();
        }
        // A non-blank uri renames through the index: path is treated as the old prefix, and its
        // last component is replaced by childName for the entry and everything under it.
        if (isValidPath()) {
            if (entries == null) {
                loadEntries();
            }
            renameEntries(path, childName, true);
            return true;
        }
        String finalName = this.uri.substring("RMS:/".length());
        realName = findEntry(finalName);
        if (realName.equals("-")) {
            return false;
        } else {
            obj = new Object[2];
            obj[0] = realName;
            obj[1] = path + childName;
            // Keeps the same real store and replaces the slot found by findEntry with the new
            // virtual path.
            putEntry(obj, entryIndex);
            return true;
        }
    }

    /**
     * Only virtual paths change; real store names and their data stay the same. With
     * onlyLastParent and old prefix "a/b/" renamed to "c/", the parent "a/" gives base "a/c/", so
     * "a/b/x" becomes "a/c/x". Without it, the old prefix is simply swapped for the new one. The
     * index is rebuilt into a new Vector, sorted and saved.
     */
    private void renameEntries(String oldStartingString, String newStartingString, boolean onlyLastParent) {
        int idx;
        Vector newEntries;
        String oldName, newName, filename;
        StringBuffer sb;
        String base;
        int oldPrefixLen;
        base = null;
        idx = 0;
        oldPrefixLen = 0;
        if (onlyLastParent) {
            oldName = oldStartingString;
            sb = new StringBuffer();
            String path = (oldName != null) && (oldName.length() >= 1) ? (oldName.substring(0, oldName.lastIndexOf('/', oldName.length() - 2) + 1)) : "";
            base = sb.append(path).append(newStartingString).toString();
            oldPrefixLen = oldStartingString.length();
        }
        newEntries = new Vector(0);
        sb = new StringBuffer(0);
        for (idx = entries.size(); --idx >= 0;) {
            Object[] entry = (Object[])entries.elementAt(idx);
            filename = (String)entry[1];
            // Reuses oldName to hold the real store name; this call also resets entryIndex.
            oldName = findEntry(filename);
            if (filename.startsWith(oldStartingString)) {
                sb.setLength(0);
                if (onlyLastParent) {
                    newName = sb.append(base).append(filename.substring(oldPrefixLen)).toString();
                } else {
                    newName = sb.append(newStartingString).append(filename.substring(oldStartingString.length())).toString();
                }
                filename = newName;
            }
            Object[] newEntry = new Object[2];
            newEntry[0] = oldName;
            newEntry[1] = filename;
            newEntries.addElement(newEntry);
        }
        AppState.sort(newEntries, 0, newEntries.size());
        entries = newEntries;
        saveEntries();
    }

    /**
     * Returns 0 with no change unless overwrite is true. Otherwise it rewrites index paths from
     * the old prefix to the new one, so the entries are moved in the index and no store data is
     * duplicated.
     */
    public final int copyFile(String oldName, String newName, boolean overwrite) {
        if (overwrite == false) {
            return 0;
        } else {
            if (entries == null) {
                loadEntries();
            }
            renameEntries(oldName.substring("RMS:/".length()), newName.substring("RMS:/".length()), false);
            return 1;
        }
    }

    /**
     * Starts from the current time and restarts the scan after each clash. For example, if t is
     * 1000 and some entry already uses "1000", t becomes 1001 and every entry is checked again,
     * until a full pass finds no match.
     */
    private static String newStoreName() {
        long t = System.currentTimeMillis();
        for (int i = entries.size(); --i >= 0;) {
            if (String.valueOf(t).equals(((Object[])entries.elementAt(i))[0])) {
                t++;
                i = entries.size();
            }
        }
        return String.valueOf(t);
    }

    /**
     * An index of -1 only appends; any other index removes that slot first, so the entry is
     * replaced. Sorting afterwards may move entries, so slot numbers found earlier can no longer
     * be relied on.
     */
    private static void putEntry(Object[] entry, int index) {
        if (index != -1) {
            entries.removeElementAt(index);
        }
        entries.addElement(entry);
        AppState.sort(entries, 0, entries.size());
        saveEntries();
    }

    /**
     * When readBytes returns null, building the stream fails and null is returned.
     */
    public final InputStream openInputStream() {
        ByteArrayInputStream bais;
        InputStream is;
        try {
            bais = new ByteArrayInputStream(readBytes());
            is = bais;
            return is;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a fresh in-memory stream with no link to any store; bytes reach storage only through
     * writeBytes.
     */
    public final OutputStream openOutputStream(long length) {
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            return baos;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Always starts from a new empty Vector, so a missing or unreadable index store leaves an
     * empty index rather than null. It reads a flag byte, a count, and then that many pairs of UTF
     * strings holding the real name and the path.
     */
    private static void loadEntries() {
        RecordStore rms;
        DataInputStream dis;
        entries = new Vector();
        String[] entry;
        int count, i;
        ByteArrayInputStream bais;
        byte[] data;
        rms = null;
        try {
            rms = calrarel.CalraRel.openRecordStore("FatRms", false, "c");
            rms.getSizeAvailable();
            RecordEnumeration e = rms.enumerateRecords(null, null, false);
            if (e.hasNextElement()) {
                data = e.nextRecord();
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);
                int checkFlag;
                checkFlag = dis.readUnsignedByte();
                // A first byte other than 'F' leaves the index empty.
                if (checkFlag != 70) {
                    return;
                }

                count = dis.readInt();
                i = 0;
                while (i < count) {
                    entry = new String[2];
                    entry[0] = dis.readUTF();
                    entry[1] = dis.readUTF();
                    entries.addElement(entry);
                    i++;
                }
            }
        } catch (Throwable ignored) {
        } finally {
            AppState.closeQuietly(rms);
        }
    }

    /**
     * Does nothing while the index is not loaded. Otherwise it deletes the whole index store and
     * writes it again as one record: 'F', the entry count, then two encoded UTF strings per entry.
     */
    private static void saveEntries() {
        Object[] entry;
        RecordStore rms;
        ByteArrayOutputStream baos;
        DataOutputStream dos;
        int i;
        if (entries == null) {
        } else {
            rms = null;
            AppState.deleteStore("FatRms");
            try {
                rms = calrarel.CalraRel.openRecordStore("FatRms", true, "c");
                if (rms != null) {
                    baos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(baos);
                    dos.writeByte('F');
                    int size = entries.size();
                    dos.writeInt(size);
                    for (i = 0; i < size; i++) {
                        entry = (Object[])entries.elementAt(i);
                        dos.writeUTF(AppState.encodeName((String)entry[0]));
                        dos.writeUTF(AppState.encodeName((String)entry[1]));
                    }
                    rms.addRecord(baos.toByteArray(), 0, baos.size());
                }
            } catch (Throwable ignored) {
            } finally {
                AppState.closeQuietly(rms);
            }
        }
    }

    /**
     * Searches from the end, so when paths repeat the last match wins. It returns "-" when nothing
     * matches, and every caller compares the result against "-".
     */
    private String findEntry(String pathStr) {
        if (entries == null) {
            loadEntries();
        }
        entryIndex = -1;
        if (entries != null) {
            int i;
            i = entries.size();
            while (--i >= 0) {
                Object[] obj;
                obj = (Object[])entries.elementAt(i);
                if (obj[1].equals(pathStr)) {
                    entryIndex = i;
                    return (String)obj[0];
                }
            }
        }
        return "-";
    }

    /**
     * Always reports success, whether or not the path exists.
     */
    public final boolean openPath(String argUri) {
        setPath(argUri);
        return true;
    }

    public final boolean auxExists() {
        return exists();
    }

    public final void reset() {
        // Deletes the current path the same way as deleteFile.
        deleteFile(false);
    }

    public final void truncate() {
        // Replaces the content with an empty file through create.
        create();
    }

    public final long getStoredSize() {
        return getFileSize();
    }

    public final long getFreeSpace() {
        return getAvailableSize();
    }

    public final OutputStream openOutput(long contentLength) {
        return null;
    }

    public final void release() {
    }

    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("c");
    }

    public static void staticSuperCleaningRoutine() {
        // Drops the cached index so the next access reloads it from the index store.
        entries = null;
    }
}
