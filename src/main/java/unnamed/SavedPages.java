/*
 * Keeps saved copies of pages in a file store. An index blob lists each page's key, url, content
 * type and last-use time, and each page has its own blob holding its base url, fragment, title and
 * raw bytes. run() must execute first: it opens the store, picks the base folder when none is set,
 * creates the index when missing and loads it into entries. fetchAndStore writes a page blob, adds
 * an index record under a fresh key for an unknown url, then evicts least recently used pages
 * while the folder is over the size cap. getEntry reads a blob back and merges layout state from
 * the in-memory recent list when the page is still there; each lookup refreshes the record's
 * timestamp, which drives eviction.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import calrarel.CalraRel;

// Saved pages store: backed by a single store (openedStore) holding a
// "dcache4.url" index blob plus one blob per saved page. `entries` maps a
// url to its blob key and metadata; `recent` caches parsed pages in memory.
// `state`: 1=load on run(), 0=quiescent. `pendingAction` selects follow-up
// work on the UI side after the load.
public final class SavedPages implements Runnable {

    // Opened store holding the index blob and all page blobs.
    FileStore openedStore;
    // In-memory index: [0]=fileKey, [1]=url, [2]=contentType, [3]=last use time (Long).
    Vector entries;
    // In-memory cache of parsed pages: [0]=fileKey, [1]=items array,
    // [2]=entries callbacks, [3]=int[] {backoffFactor, anchorIndex,
    // scrollOffset, fontSize, dragOffset}, [4]=flags boolean[], [5]=selected,
    // [6]=lengths2, [7]=blockEnds, [8]=isCached boolean[].
    Vector recent;
    // Set when a record's timestamp changed; cleared by saveIndex.
    boolean dirty;
    public int sizeLimit;
    // Action performed after run() finishes a load.
    public static int pendingAction;
    // 1 = load entries from the store on run(); 0 = quiescent.
    private int state = 1;
    // Set when at least one entry is marked (toggleMark keeps this in step).
    public boolean hasMarks;
    // Keys of marked entries.
    public Vector marked;

    static {
        CalraRel.classLoaded("z");
    }

    public  SavedPages() {
        marked = new Vector();
        // marked is created before loadSettingsFrom receives this instance, so that call already
        // sees an empty mark list.
        AppState.loadSettingsFrom(this);
    }

    // Opens the index blob and deserializes the entry records into `entries`.
    private synchronized void loadIndex() {
        try {
            // The blob layout is an int count, then per record three UTF strings and a long, in
            // the order saveIndex writes them. Records are appended, so entries must be emptied
            // first or they would be duplicated; run() and clear() do that before calling.
            openIndex();
            byte[] data = this.openedStore.readBytes();
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(byteStream);
            int count = in.readInt();
            int i;
            for(i = 0; i < count; ++i) {
                Object[] record = new Object[4];
                record[0] = in.readUTF();
                record[1] = in.readUTF();
                record[2] = in.readUTF();
                // Any failure, such as an empty or truncated blob, is swallowed below, leaving the
                // records read up to that point.
                record[3] = new Long(in.readLong());
                this.entries.addElement(record);
            }

            in.close();
            byteStream.close();
        }
        catch(Throwable e) {
        }
    }

    // Serialises the record list and rewrites the index blob. Returns whether
    // the write succeeded.
    public final synchronized boolean saveIndex() {
        boolean result;
        try {
            this.openIndex();
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteStream);
            int count = this.entries.size();
            out.writeInt(count);
            int i;
            for(i = 0; i < count; ++i) {
                Object[] record = (Object[])this.entries.elementAt(i);
                // Each field passes through AppState.nullToEmpty before writeUTF, which throws on
                // a null string.
                out.writeUTF(AppState.nullToEmpty(((String)record[0])));
                out.writeUTF(AppState.nullToEmpty(((String)record[1])));
                out.writeUTF(AppState.nullToEmpty(((String)record[2])));
                out.writeLong(((long)(((Long)record[3]))));
            }

            this.openedStore.writeBytes(byteStream.toByteArray());
            out.close();
            byteStream.close();
            // dirty is cleared only when the write succeeds; on any exception it stays set and the
            // method returns false.
            this.dirty = false;
            result = true;
        }
        catch(Throwable e) {
            result = false;
        }

        return result;
    }

    // Stores an in-memory parsed page into the recent-page cache.
    public final boolean store(Connection2 page) {
        int i;
        boolean stored = false;
        try {
            // findUrl goes through matchRecord, so storing also refreshes the index record's
            // timestamp and sets dirty.
            String key = this.findUrl(page.getFullUrl(false), page.getContentType());
            Object[] record = new Object[9];
            record[0] = key;
            record[1] = page.items;
            Connection2 source = page;
            record[2] = source.entries;
            // Slot 3 packs session and font values into a fixed order that readEntry unpacks by
            // position: 0 backoffFactor, 1 anchorIndex, 2 scrollOffset, 3 fontSize, 4 dragOffset.
            record[3] = new int[]{source.session.backoffFactor, source.session.anchorIndex, source.session.scrollOffset, source.fontSize, source.session.dragOffset};
            record[4] = source.flags;
            record[5] = source.selected;
            record[6] = source.lengths2;
            record[7] = source.blockEnds;
            record[8] = new boolean[]{page.isCached};
            int found = -1;
            // An existing cached copy is replaced in place, keeping its position in the list.
            for(i = 0; i < this.recent.size(); ++i) {
                if(((Object[])this.recent.elementAt(i))[0].equals(key)) {
                    found = i;
                    this.recent.setElementAt(record, found);
                    break;
                }
            }

            // The trim also runs after an in-place replace. For example, with rowHeight 3 and
            // three cached pages the list is cut to two, and if the replaced page was first it is
            // dropped.
            while(this.recent.size() >= AppState.rowHeight) {
                this.recent.removeElement(this.recent.firstElement());
            }

            if(found == -1) {
                this.recent.addElement(record);
            }

            stored = true;
        }
        catch(Exception e) {
        }

        return stored;
    }

    // Saves a page under its existing key or a newly generated one, then
    // evicts the oldest entries while the store is over the size limit.
    public final boolean fetchAndStore(Connection2 page) {
        boolean saved;
        try {
            String url = page.getFullUrl(false);
            String contentType = page.getContentType();
            String key = this.findUrl(url, contentType);
            // For a new page, names are tried from counter 0 upward: counter 26 gives "000" + "1a"
            // = "0001a", deleting the first length-4 = 1 chars leaves "001a", so the name is
            // "opr001a.omc". The loop stops at the first name findRecord does not know, or after
            // counter 65534, keeping the name last built.
            if(key == null) {
                StringBuffer name = new StringBuffer();
                StringBuffer digits = new StringBuffer();
                int counter = 0;
                boolean taken;
                do {
                    digits.setLength(0);
                    digits.append("000");
                    digits.append(Integer.toHexString(counter).toLowerCase());
                    digits = digits.delete(0, digits.length() - 4);
                    name.setLength(0);
                    name.append("opr").append(digits).append(".omc");
                    taken = this.findRecord(name.toString()) != null;
                } while((taken && (++counter) < 65535));

                key = name.toString();
                // The return value of writeEntry is not kept; for a new key, saved reports the
                // index write.
                this.writeEntry(page, key);
                // The new record gets the current time, so it is the newest when evictOldest looks
                // for the oldest.
                this.entries.addElement(new Object[]{key, url, contentType, new Long(System.currentTimeMillis())});
                saved = this.saveIndex();
            }
            else {
                // For a known key only the page blob is rewritten; the index blob is not saved
                // here, although findUrl has already set dirty.
                saved = this.writeEntry(page, key);
            }

            // The handle is reopened on the base url before measuring the store. The size is
            // compared in KB against AppState.maxItems, e.g. 2,150,400 bytes >> 10 = 2100. Eviction
            // repeats until the store fits or evictOldest removes nothing.
            do {
                this.openedStore.setPath(AppState.baseUrl);
            }
            while(this.openedStore.getDirectorySize(true) >> 10 > ((long)(AppState.maxItems)) && this.evictOldest());
        }
        catch(Exception e) {
            saved = false;
        }

        return saved;
    }

    public final ParsedPageData getEntry(String url, String contentType) {
        ParsedPageData result;
        try {
            // A url with no matching record makes readEntry return null; any read error also
            // yields null.
            result = this.readEntry(this.matchRecord(url, contentType));
        }
        catch(Exception e) {
            result = null;
        }

        return result;
    }

    public final boolean removeEntry(String url, String contentType, boolean flag) {
        Object[] cached;
        int i;
        boolean removed = false;
        Object[] record = this.matchRecord(url, contentType);
        if(record != null) {
            // The index is rewritten only when the record leaves entries and its blob is deleted;
            // if deletion fails, the record is gone from memory but the stored index still lists
            // it.
            if(this.entries.removeElement(record) && this.deleteResource(((String)record[0]))) {
                removed = this.saveIndex();
            }

            for(i = 0; i < this.recent.size(); ++i) {
                cached = (Object[])this.recent.elementAt(i);
                if(((String)cached[0]).equals(record[0])) {
                    this.recent.removeElementAt(i);
                    // removed becomes true when a cached copy is dropped, even if the index save
                    // failed.
                    removed = true;
                }
            }
        }

        return removed;
    }

    // Writes the page blob (when the page is finished or the blob does not
    // exist yet) and puts the page into the recent cache.
    private synchronized boolean writeEntry(Connection2 page, String key) throws IOException {
        int i;
        this.openedStore.setPath(new StringBuffer(AppState.baseUrl).append(key).toString());
        // A blob is written only when the page reports itself finished or when no blob exists yet,
        // so an unfinished page never overwrites an existing saved copy.
        if(page.isFinished() || !this.openedStore.exists()) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteStream);
            // Without a base url, the value in items[1] is used and stored back on the page.
            if(page.baseUrl == null || (page.baseUrl.length() == 0)) {
                page.baseUrl = (String) page.items[1];
            }

            char[] chars = page.baseUrl.toCharArray();
            // The first call, with a null target, only yields the encoded length used to size the
            // array; the second fills it.
            int length = AppState.encodeUtf8(chars, 0, chars.length, null, 0, true);
            byte[] encoded = new byte[length];
            AppState.encodeUtf8(chars, 0, chars.length, encoded, 0, false);
            // The blob starts with a short length and the UTF-8 base url, followed by the UTF
            // fragment, the UTF title, an int length and the raw bytes; readEntry reads them back
            // in that order.
            out.writeShort(length);
            out.write(encoded);
            String text = page.fragment;
            // A null fragment or title is saved as the text "null", which readEntry turns back
            // into null, so a real title of "null" also comes back as null.
            String nullText = "null";
            if(text == null) {
                text = nullText;
            }

            out.writeUTF(text);
            text = page.title;
            if(text == null) {
                text = nullText;
            }

            out.writeUTF(text);
            out.writeInt(page.byteBuffer.size());
            out.write(page.byteBuffer.toByteArray(), 0, page.byteBuffer.size());
            this.openedStore.writeBytes(byteStream.toByteArray());
            out.close();
            byteStream.close();
        }

        // Same nine-slot layout as in store(), so readEntry can read records from either method.
        Object[] record = new Object[9];
        record[0] = key;
        record[1] = page.items;
        record[2] = page.entries;
        record[3] = new int[]{page.session.backoffFactor, page.session.anchorIndex, page.session.scrollOffset, page.fontSize, page.session.dragOffset};
        record[4] = page.flags;
        record[5] = page.selected;
        record[6] = page.lengths2;
        record[7] = page.blockEnds;
        record[8] = new boolean[]{page.isCached};
        i = 0;
        // Any older copy is removed and the new one is appended, so the list runs from least to
        // most recently written and the trim below drops from the front.
        while(i < this.recent.size()) {
            if(((Object[])this.recent.elementAt(i))[0].equals(key)) {
                this.recent.removeElementAt(i);
                break;
            }

            ++i;
        }

        // Trimming before the append keeps the cache at no more than AppState.rowHeight pages.
        while(this.recent.size() >= AppState.rowHeight) {
            this.recent.removeElement(this.recent.firstElement());
        }

        this.recent.addElement(record);
        return true;
    }

    // Reads a saved page blob and restores its cached state, if any.
    private synchronized ParsedPageData readEntry(Object[] record) throws IOException {
        int found;
        int i;
        if(record == null) {
            return null;
        }

        String key = ((String)record[0]);
        // Path is baseUrl followed by the key, the same path writeEntry wrote.
        this.openedStore.setPath(new StringBuffer(AppState.baseUrl).append(key).toString());
        DataInputStream in = new DataInputStream(this.openedStore.openInputStream());
        ParsedPageData result = new ParsedPageData();
        try {
            result.hint = key;
            // The fields are mapped by position: the saved base url becomes title, the fragment
            // becomes label and the page title becomes description.
            byte[] encoded = new byte[in.readShort()];
            in.readFully(encoded);
            char[] chars = new char[encoded.length];
            int decodedLength = AppState.decodeUtf8(encoded, 0, encoded.length, chars);
            result.title = new String(chars, 0, decodedLength);
            result.label = in.readUTF();
            if("null".equals(result.label)) {
                result.label = null;
            }

            result.description = in.readUTF();
            if("null".equals(result.description)) {
                result.description = null;
            }

            byte[] content = new byte[in.readInt()];
            in.readFully(content);
            result.buffer.write(content);
        }
        finally {
            // The stream and the store handle are closed even when the blob is truncated; the
            // exception still reaches the caller.
            in.close();
            this.openedStore.close();
        }
        found = -1;
        int size = this.recent.size();
        for(i = 0; i < size; ++i) {
            Object[] cached = (Object[])this.recent.elementAt(i);
            if(!cached[0].equals(key)) {
                continue;
            }

            found = i;
            result.data = (Object[])cached[1];
            result.items = (InputCallback[])cached[2];
            // The int array is read by position: 0 is kind, 2 height, 3 count, 4 width; slot 1 is
            // not restored.
            result.kind = ((int[])cached[3])[0];
            result.height = ((int[])cached[3])[2];
            result.count = ((int[])cached[3])[3];
            result.width = ((int[])cached[3])[4];
            result.selected = (boolean[])cached[4];
            result.visible = (boolean[])cached[5];
            result.ids = (int[])cached[6];
            result.positions = (int[])cached[7];
            result.enabled = ((boolean[])cached[8])[0];
            break;
        }

        // Without a cached copy, a fresh 14-slot data array holds the record's url in slot 0, the
        // decoded title in slot 1 and the content type in slot 4.
        if(found == -1) {
            result.data = new Object[14];
            result.data[0] = record[1];
            result.data[1] = result.title;
            result.data[4] = record[2];
        }

        return result;
    }

    // Returns the index record whose key equals the given one, e.g. "opr0001.omc".
    public final Object[] findRecord(String key) {
        // Also returns null before run() has loaded the index, since entries is then null.
        if(this.entries == null || (this.entries.isEmpty())) {
            return null;
        }

        int size = this.entries.size();
        int i;
        for(i = 0; i < size; ++i) {
            Object[] record = (Object[])this.entries.elementAt(i);
            String recordKey = ((String)record[0]);
            if(recordKey != null && (recordKey.equals(key))) {
                return record;
            }
        }

        return null;
    }

    // Finds the record for a url (ignoring any '#' part), else the first record
    // without url and with the same content type; touches its timestamp.
    private Object[] matchRecord(String url, String contentType) {
        if(url == null) {
            url = "";
        }

        if(contentType == null) {
            contentType = "";
        }

        // Example: "a/b#top" is compared as "a/b". The content type is cut the same way below.
        int hashIndex = url.indexOf(35);
        if(hashIndex != -1) {
            url = url.substring(0, hashIndex);
        }

        int typeHashIndex = contentType.indexOf(35);
        if(typeHashIndex != -1) {
            contentType = contentType.substring(0, typeHashIndex);
        }

        // When enabled, both the query and every record are passed through stripIndexPrefix, so
        // matching compares the stripped forms.
        if(AppState.normalizeUrls) {
            url = AppState.stripIndexPrefix(url, true);
            contentType = AppState.stripIndexPrefix(contentType, true);
        }

        Object[] fallback = null;
        int size = this.entries.size();
        int i;
        for(i = 0; i < size; ++i) {
            Object[] record = (Object[])this.entries.elementAt(i);
            String recordUrl = ((String)record[1]);
            String recordType = ((String)record[2]);
            if(AppState.normalizeUrls) {
                recordUrl = AppState.stripIndexPrefix(recordUrl, true);
                recordType = AppState.stripIndexPrefix(recordType, true);
            }

            // An exact url match returns at once, even when an earlier url-less record was already
            // taken as fallback; that record keeps its refreshed timestamp.
            if(recordUrl.equals(url)) {
                record[3] = new Long(System.currentTimeMillis());
                this.entries.setElementAt(record, i);
                this.dirty = true;
                return record;
            }

            // Only the first record with an empty url and the same content type becomes the
            // fallback; later ones are not touched.
            if(contentType.equals(recordType) && fallback == null && (recordUrl.length() == 0)) {
                record[3] = new Long(System.currentTimeMillis());
                this.entries.setElementAt(record, i);
                this.dirty = true;
                fallback = record;
            }
        }

        return fallback;
    }

    private String findUrl(String url, String contentType) {
        // Returns the record's key or null, with the same timestamp update as matchRecord.
        Object[] record = this.matchRecord(url, contentType);
        return record == null ? null : ((String)record[0]);
    }

    private synchronized boolean evictOldest() {
        Object[] oldest = null;
        int size = this.entries.size();
        // Starting at the current time means only records strictly older than now qualify; on
        // equal times the earlier record in the list wins.
        long oldestTime = System.currentTimeMillis();
        int i;
        for(i = 0; i < size; ++i) {
            Object[] record = (Object[])this.entries.elementAt(i);
            if(record == null || (((long)(((Long)record[3])))) >= oldestTime) {
                continue;
            }

            oldestTime = ((long)(((Long)record[3])));
            oldest = record;
        }

        // Removal goes by url and content type through removeEntry, which matches with matchRecord
        // again. A false result, when nothing qualifies or removal fails, ends the eviction loop
        // in fetchAndStore.
        return oldest != null && (this.removeEntry(((String)oldest[1]), ((String)oldest[2]), true)) ? true : false;
    }

    // Deletes a page blob from the store.
    public final synchronized boolean deleteResource(String key) {
        return this.openedStore.deleteByPath(new StringBuffer(AppState.baseUrl).append(key).toString());
    }

    // Clears the in-memory lists (and, if asked, the stored blobs) and reloads the index.
    public final synchronized void clear(boolean deleteStored) {
        int i;
        if(deleteStored) {
            // Walks entries from last to first, deleting each page blob in the loop's update step.
            for(i = this.entries.size(); (--i) >= 0; this.deleteResource(((String)((Object[])this.entries.elementAt(i))[0]))) {
            }

            this.openedStore.deleteByPath(new StringBuffer(AppState.baseUrl).append("dcache4.url").toString());
        }

        this.entries.removeAllElements();
        this.recent.removeAllElements();
        // The index is reopened and created if missing, then reloaded; when deleteStored is false,
        // the stored index is read again, so entries fills back up while recent stays empty.
        this.openIndex();
        if(!this.openedStore.exists()) {
            this.openedStore.create();
        }

        this.loadIndex();
    }

    public void run() {
        try {
            // Loading happens only while state is 1; state is set to 0 afterwards, so later calls
            // only perform the pending action.
            switch(this.state) {
                case 1: {
                    this.openedStore = AppState.openStore(this.openedStore);
                    if(this.openedStore == null) {
                        AppState.flagL = false;
                        AppState.writeMainState(((DataOutputStream)null));
                        // The Error is caught by the Throwable handler below, so state still
                        // becomes 0 and the pending action still runs.
                        throw new Error();
                    }

                    if(AppState.baseUrl.length() == 0) {
                        // No settings screen has chosen the saved-pages folder: "pages/" in the
                        // record store, else on the first root, made when missing.
                        AppState.baseUrl = AppState.storageType == 4 ? "RMS:/pages/"
                                : new StringBuffer(this.openedStore.listRoots()[0]).append("pages/").toString();
                        this.openedStore.setPath(AppState.baseUrl);
                        if(AppState.storageType != 4 && !this.openedStore.exists()) {
                            this.openedStore.mkdir();
                        }
                    }
                    this.openIndex();
                    if(!this.openedStore.exists()) {
                        this.openedStore.create();
                    }

                    // Fresh vectors are created before loadIndex fills entries.
                    this.entries = new Vector(0);
                    this.recent = new Vector(0);
                    this.loadIndex();
                    break;
                }
            }
        }
        catch(Throwable e) {
        }

        this.state = 0;
        // 1 schedules the active canvas on the display thread, 3 reloads the current page, and 2
        // shows AppState.build. Resetting to 0 afterwards makes each request run once.
        switch(SavedPages.pendingAction) {
            case 1: {
                BrowserCanvas.activeInstance.display.callSerially(BrowserCanvas.activeInstance);
                break;
            }
            case 3: {
                BrowserCanvas.activeInstance.currentPage.reloadCurrent(false);
                break;
            }
            case 2: {
                BrowserCanvas.activeInstance.showMessage(AppState.build);
            }
        }

        SavedPages.pendingAction = 0;
    }

    private void openIndex() {
        this.openedStore.setPath(new StringBuffer(AppState.baseUrl).append("dcache4.url").toString());
    }

    public final void toggleMark(String key) {
        if(this.marked.contains(key)) {
            this.marked.removeElement(key);
        }
        else {
            this.marked.addElement(key);
        }

        // hasMarks is true exactly when marked is non-empty after the toggle.
        this.hasMarks = this.marked.isEmpty() ^ true;
    }

    public final void renumberMarks() {
        StringBuffer buffer = new StringBuffer(0);
        int i;
        for(i = 0; i < this.entries.size(); ++i) {
            buffer.setLength(0);
            // Each key is prefixed with its one-based position; for example, the first entry
            // "opr0000.omc" becomes "1.opr0000.omc". The call toggles, so running this twice
            // undoes the first pass.
            this.toggleMark(buffer.append(i + 1).append('.').append(((String)((Object[])this.entries.elementAt(i))[0])).toString());
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("z");
    }

    public static void staticSuperCleaningRoutine() {
        // Drops any pending action, so the next run() does nothing after loading.
        SavedPages.pendingAction = 0;
    }
}
