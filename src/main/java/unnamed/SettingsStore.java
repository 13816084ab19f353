/*
 * Keeps 41 string settings in a static array that is mirrored to a 41-record settings RecordStore,
 * while fields 2 and 5 are held separately in an encoded three-record music store. getInstance
 * builds the single instance, and its constructor runs load, which fills values from both stores;
 * save writes them back. openStore, addRecord, readRecord, writeRecord and closeStore share the
 * static recordStore handle and storeOpen flag, so the record helpers only act between an
 * openStore call and a closeStore call. The other accessors read or set single fields, and
 * setPlayerName, setSavePath and saveHistory call save so their change is persisted at once.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.rms.RecordStore;

import calrarel.CalraRel;

public class SettingsStore {

    /**
     * Indexed 0..40, where settings record i+1 holds values[i]. It is static, so all callers share
     * it; it stays null until load runs and again after staticSuperCleaningRoutine.
     */
    public static String[] values;

    /**
     * Set to false at the start of load and to true when load finishes.
     */
    private boolean loaded = false;

    /**
     * Handle shared by the record helpers; it is only usable while storeOpen is true.
     */
    private static RecordStore recordStore;

    private static SettingsStore instance;

    /**
     * True between a successful openStore and the next closeStore. addRecord, readRecord and
     * writeRecord check it, and print a message and return when it is false.
     */
    private static boolean storeOpen;

    /**
     * Set by load when the listed record stores include the settings store name; openStore reads
     * it to decide whether the store may be created.
     */
    private static boolean storeExists;

    /**
     * Get the singleton instance of SettingsStore.
     */
    public static SettingsStore getInstance() {
        // Lazy and unsynchronized creation; the first call also triggers load through the
        // constructor.
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    /**
     * Protected constructor. Loads settings from RMS on construction.
     */
    protected SettingsStore() {
        // Static accessors depend on values, which stays null until this constructor has run load.
        load();
    }

    /**
     * Load all settings from RecordStore into memory array.
     * Creates empty records if the store doesn't exist.
     * Fields 2 and 5 come from the music record store, which is dropped
     * when field 30 no longer matches the MIDlet's current tag.
     */
    private void load() {
        int i;
        // Every slot starts as "", so a newly created store leaves all fields empty.
        values = new String[41];
        loaded = false;
        for (i = 0; i < values.length; i++) {
            values[i] = "";
        }
        synchronized (this) {
            if (!loaded) {
                LogForm.logMessage(SettingsStore.class, "Load all setting begin");
                // storeExists must be decided before openStore runs, because openStore passes the
                // create flag only when storeExists is false.
                final String[] recordStores = CalraRel.listRecordStores("ak");
                storeExists = false;
                if (recordStores != null && recordStores.length > 0) {
                    for (i = 0; i < recordStores.length; i++) {
                        if (recordStores[i].equals("ola3_setting_record_name_38")) {
                            storeExists = true;
                            break;
                        }
                    }
                }
                openStore();
                if (!storeExists) {
                    // On a new store the 41 empty records take ids 1..41, and values keeps its ""
                    // entries.
                    for (i = 0; i < 41; ++i) {
                        addRecord("");
                    }
                } else {
                    try {
                        // A store with fewer records is padded so that reads of ids 1..41 succeed;
                        // for example, 38 records means records 39, 40 and 41 are added. Errors
                        // here are ignored.
                        if (SettingsStore.recordStore.getNumRecords() < 41) {
                            for (i = SettingsStore.recordStore.getNumRecords() + 1; i <= 41; ++i) {
                                addRecord("");
                            }
                        }
                    } catch (Throwable t) {}
                    for (i = 0; i < 41; ++i) {
                        // Record i+1 becomes field i. readRecord gives "" for a record with no
                        // data or a failed read, and null when the store is not open.
                        values[i] = readRecord(i + 1);
                    }
                }
                closeStore();
                // Field 30 holds the data tag that was in effect the last time the fields were
                // set; null counts as "".
                final String s = values[30] == null ? "" : values[30];
                // The music store is kept only when field 30 equals OlaMEMIDlet.dataTag, or when
                // the tag is null and the field is empty. For example, tag null with field ""
                // keeps it, and tag "x" with field "" takes the else branch.
                if ((OlaMEMIDlet.dataTag == null && s.length() == 0) || s.equals(OlaMEMIDlet.dataTag)) {
                    RecordStore openRecordStore = null;
                    try {
                        openRecordStore = CalraRel.openRecordStore("ola3_music_record_name_38", true, "ak");
                        String firstValue = "";
                        String secondValue = "";
                        // Only a store of exactly 3 records is decoded, with record 1 as the key
                        // and records 2 and 3 as the encoded fields; any other count sets both
                        // fields to "".
                        if (openRecordStore.getNumRecords() == 3) {
                            final byte[] record = openRecordStore.getRecord(1);
                            final byte[] record2 = openRecordStore.getRecord(2);
                            final byte[] record3 = openRecordStore.getRecord(3);
                            // save writes a one-byte array when encoding yields null, so a length
                            // of at most 1 is read as an empty field.
                            if (record2.length <= 1) {
                                firstValue = "";
                            } else {
                                firstValue = RecordCodec.decode(record, record2);
                            }
                            if (record3.length <= 1) {
                                secondValue = "";
                            } else {
                                secondValue = RecordCodec.decode(record, record3);
                            }
                        }
                        values[2] = firstValue;
                        values[5] = secondValue;
                    } catch (Exception ex) {
                        // If this throws before the assignments above, fields 2 and 5 keep what
                        // was read from the settings records.
                        ex.printStackTrace();
                    } finally {
                        if (openRecordStore != null) {
                            try {
                                openRecordStore.closeRecordStore();
                            } catch (Exception ex4) {}
                        }
                    }
                } else {
                    try {
                        try {
                            // On a tag mismatch the music store is dropped, fields 2 and 5 are
                            // cleared and field 30 takes the current tag; this change reaches
                            // storage only on the next save.
                            CalraRel.deleteRecordStore("ola3_music_record_name_38", "ak");
                        } catch (Exception ex2) {}
                        values[2] = "";
                        values[5] = "";
                        if (OlaMEMIDlet.dataTag == null) {
                            values[30] = "";
                        } else {
                            values[30] = OlaMEMIDlet.dataTag;
                        }
                    } catch (Exception ex3) {}
                }
                loaded = true;
                LogForm.logMessage(SettingsStore.class, "Load all setting end");
            }
        }
    }

    /**
     * Save all settings to RecordStore.
     * Fields 2 and 5 are written as placeholders there and kept encoded
     * with a new key in the music record store instead.
     */
    public final synchronized void save() {
        try {
            openStore();
            // Pads short stores the same way load does, so every setRecord below has a record to
            // hit.
            if (recordStore.getNumRecords() < 41) {
                for (int i = recordStore.getNumRecords() + 1; i <= 41; ++i) {
                    addRecord("");
                }
            }
            for (int i = 1; i <= 41; ++i) {
                // Fields 2 and 5 (records 3 and 6) get a fixed placeholder here; their real values
                // go to the music store below.
                if (i - 1 == 2 || i - 1 == 5) {
                    writeRecord(i, "ilovemaya");
                } else {
                    writeRecord(i, values[i - 1]);
                }
            }
        }
        catch (Throwable t2) {}
        finally {
            // Runs even when a write throws, so the settings store is never left open after save.
            closeStore();
        }
        RecordStore openRecordStore = null;
        try {
            openRecordStore = CalraRel.openRecordStore("ola3_music_record_name_38", true, "ak");
            // A new key is made on each save, so all three records are rewritten together; load
            // can only decode records 2 and 3 with the record 1 key written in the same save.
            final byte[] key = RecordCodec.createKey();
            byte[] firstData = RecordCodec.encode(key, values[2]);
            byte[] secondData = RecordCodec.encode(key, values[5]);
            // A null encoding becomes one byte, which load reads back as an empty field.
            if (firstData == null) {
                firstData = new byte[1];
            }
            if (secondData == null) {
                secondData = new byte[1];
            }
            // A store that already has exactly 3 records is updated in place.
            if (openRecordStore.getNumRecords() == 3) {
                openRecordStore.setRecord(1, key, 0, key.length);
                openRecordStore.setRecord(2, firstData, 0, firstData.length);
                openRecordStore.setRecord(3, secondData, 0, secondData.length);
            } else {
                // The store is deleted and created again, so the new records get ids 1..3.
                openRecordStore.closeRecordStore();
                openRecordStore = null;
                CalraRel.deleteRecordStore("ola3_music_record_name_38", "ak");
                openRecordStore = CalraRel.openRecordStore("ola3_music_record_name_38", true, "ak");
                openRecordStore.addRecord(key, 0, key.length);
                openRecordStore.addRecord(firstData, 0, firstData.length);
                openRecordStore.addRecord(secondData, 0, secondData.length);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (openRecordStore != null) {
                try {
                    openRecordStore.closeRecordStore();
                } catch (Exception ex2) {}
            }
        }
    }

    /**
     * Open the settings RecordStore.
     * Creates a new store if one doesn't exist.
     */
    private static void openStore() {
        // A call while the store is already open does nothing, so no second handle is opened.
        if (SettingsStore.storeOpen) {
            return;
        }
        try {
            // An existing store is opened without the create flag; otherwise it is created.
            // storeOpen stays false if opening throws, and the helpers then refuse to act.
            if (SettingsStore.storeExists) {
                SettingsStore.recordStore = CalraRel.openRecordStore("ola3_setting_record_name_38", false, "ak");
                SettingsStore.storeOpen = true;
            } else {
                SettingsStore.recordStore = CalraRel.openRecordStore("ola3_setting_record_name_38", true, "ak");
                SettingsStore.storeOpen = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Add a UTF-8 encoded string record to the settings store.
     */
    private static void addRecord(final String value) {
        if (!SettingsStore.storeOpen) {
            CalraRel.out.println("addRecord error: Record store is not opened");
            return;
        }
        try {
            byte[] array;
            try {
                // UTF-8 bytes are preferred. An empty UTF-8 result retries the default encoding,
                // and an unsupported-encoding exception falls back to the default encoding; a
                // failure in the fallback is ignored.
                if ((array = value.getBytes("UTF-8")) == null || array.length == 0) {
                    array = value.getBytes();
                }
                SettingsStore.recordStore.addRecord(array, 0, array.length);
            }
            catch (Exception ex) {
                final byte[] bytes = value.getBytes();
                SettingsStore.recordStore.addRecord(bytes, 0, bytes.length);
            }
        }
        catch (Exception ex2) {}
    }

    /**
     * Close the settings RecordStore.
     */
    private static void closeStore() {
        if (SettingsStore.recordStore == null) {
            return;
        }
        if (!SettingsStore.storeOpen) {
            return;
        }
        try {
            SettingsStore.recordStore.closeRecordStore();
            SettingsStore.storeOpen = false;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Read a record from the settings store by 1-based index.
     * Returns UTF-8 decoded string.
     */
    private static String readRecord(final int index) {
        // Returns null when the store is closed, and "" for a record with no data or a read
        // failure.
        if (!SettingsStore.storeOpen) {
            CalraRel.out.println("addRecord error: Record store is not opened");
            return null;
        }
        try {
            if (SettingsStore.recordStore == null) {
                CalraRel.out.println("NULLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL");
                return null;
            }
            final byte[] record;
            // In MIDP, getRecord returns null for a record stored with zero bytes, which is how
            // empty fields were added.
            if ((record = SettingsStore.recordStore.getRecord(index)) == null) {
                return "";
            }
            try {
                // Decodes UTF-8 and falls back to the platform default encoding, matching how the
                // writers encode.
                return new String(record, 0, record.length, "UTF-8");
            }
            catch (Exception ex) {
                return new String(record, 0, record.length);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    /**
     * Write a UTF-8 encoded string to a record at the given 1-based index.
     */
    private static void writeRecord(final int index, final String value) {
        if (!SettingsStore.storeOpen) {
            CalraRel.out.println("setRecord error: Record store is not opened");
            return;
        }
        try {
            byte[] array;
            try {
                // Same encoding choice and fallback as addRecord, but overwrites the existing
                // record id instead of appending.
                if ((array = value.getBytes("UTF-8")) == null || array.length == 0) {
                    array = value.getBytes();
                }
                SettingsStore.recordStore.setRecord(index, array, 0, array.length);
            }
            catch (Exception ex) {
                final byte[] bytes = value.getBytes();
                SettingsStore.recordStore.setRecord(index, bytes, 0, bytes.length);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns settings fields 4, 5 and 6 when the given name matches field 7;
     * otherwise returns the defaults "", "" and "0".
     */
    public static String[] getAccountFields(final String name) {
        // Case-sensitive match, and name must be non-null. For example, a name equal to field 7
        // returns {field 4, field 5, field 6}.
        if (name.equals(SettingsStore.values[7])) {
            final String[] array = new String[3];
            array[0] = SettingsStore.values[4];
            array[1] = SettingsStore.values[5];
            array[2] = SettingsStore.values[6];
            return array;
        }
        final String[] defaults = new String[3];
        defaults[1] = (defaults[0] = "");
        defaults[2] = "0";
        return defaults;
    }

    /**
     * Serialize the given contacts into field 26. Format:
     *   Line 1: count
     *   Lines 2+: id:displayName pairs, only where the display name
     *   is set and differs from the id
     * The current title and a timestamp are stored as well before saving.
     */
    public final void saveHistory(final Contact[] contacts) {
        String string = null;
        if (contacts == null || contacts.length == 0) {
            string = null;
        } else {
            // The first line counts every contact, including those skipped below. For example, ids
            // "a" and "b" with display names "A" and "Bob" give "2\nb:Bob", because "A" equals "a"
            // ignoring case.
            final StringBuffer buffer = new StringBuffer(contacts.length * 30).append(String.valueOf(contacts.length));
            for (int i = 0; i < contacts.length; ++i) {
                final Contact contact = contacts[i];
                // Display names and ids are compared in lowercase; getId must be non-null whenever
                // a display name is set.
                if (contact.getDisplayName() != null && contact.getDisplayName().length() > 0 && !contact.getDisplayName().toLowerCase().equals(contact.getId().toLowerCase())) {
                    buffer.append(new StringBuffer("\n").append(contact.getId()).append(":").append(contact.getDisplayName()).toString());
                }
            }
            string = buffer.toString();
        }
        final String s = string;
        // Field 27 gets the lowercased current title and field 25 gets the current time in
        // milliseconds as a decimal string; save then persists every field.
        SettingsStore.values[27] = MainCanvas.currentTitle.toLowerCase();
        SettingsStore.values[26] = s;
        SettingsStore.values[25] = String.valueOf(System.currentTimeMillis());
        this.save();
    }

    /**
     * Load the contacts serialized in field 26.
     * Uses TextUtil.parseRecords() to reconstruct Contact objects.
     */
    public static Contact[] loadHistory() {
        // A null or empty field 26, or any parse failure, gives null.
        if (SettingsStore.values[26] != null && SettingsStore.values[26].length() > 0) {
            try {
                return TextUtil.parseRecords(SettingsStore.values[26]);
            } catch (Throwable t) {
                return null;
            }
        }
        return null;
    }

    /**
     * Shows the expiry dialog when the expiry time stored in field 32 is later
     * than the given time. Field 31, if set, replaces the default message text.
     */
    public final boolean checkExpiry(final long time) {
        try {
            // Field 32 must parse as a long; an empty or non-numeric value throws and is caught,
            // giving false. An expiry at or before time also gives false with no dialog. For
            // example, field 32 "1000" and time 999 shows the dialog and returns true.
            if (Long.parseLong(SettingsStore.values[32]) <= time) {
                return false;
            }
            final StringBuffer sb = new StringBuffer();
            String str;
            if (SettingsStore.values[31] != null && SettingsStore.values[31].length() > 0) {
                // A custom message in field 31 is followed by expiryDateLabel; otherwise
                // expiryMessage and a space come first. Both forms end with the formatted expiry
                // time.
                str = sb.append(SettingsStore.values[31]).append(Strings.getInstance().expiryDateLabel).append(TextUtil.formatTimestamp(Long.parseLong(SettingsStore.values[32]))).toString();
            } else {
                str = sb.append(Strings.getInstance().expiryMessage).append(" ").append(TextUtil.formatTimestamp(Long.parseLong(SettingsStore.values[32]))).toString();
            }
            MainCanvas.showChoiceDialog(new StringBuffer(str).append(Strings.getInstance().expiryMessageEnd).toString(), new String[] { Strings.getInstance().exitLabel, Strings.getInstance().expiryActionLabel }, new Action[] { new ExitAction4(this), new DeviceInfo(this) }, 1);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Store the given name in field 33 and save; null is ignored.
     */
    public final void setPlayerName(final String name) {
        // A null name leaves field 33 unchanged and skips the save.
        if (name == null) {
            return;
        }
        SettingsStore.values[33] = name;
        this.save();
    }

    /**
     * Get the name stored in field 33.
     */
    public static String getPlayerName() {
        return SettingsStore.values[33];
    }

    /**
     * Get the mode stored in settings field 37.
     * Returns 1 or 2 for those values, otherwise 0.
     */
    public static int getMode() {
        try {
            // A null field 37 throws and is caught, so it also gives 0.
            if (SettingsStore.values[37].equals("1")) {
                return 1;
            }
            if (SettingsStore.values[37].equals("2")) {
                return 2;
            }
            return 0;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Get the value stored in settings field 38.
     * Returns "null" if not set.
     */
    public static String getServerName() {
        // Returns the four-letter string "null", not a null reference, when field 38 is unset.
        if (SettingsStore.values[38] == null || SettingsStore.values[38].length() == 0) {
            return "null";
        }
        return SettingsStore.values[38];
    }

    /**
     * Store the save path together with the current user
     * (lowercase, or "n" when there is none).
     */
    public final void setSavePath(final String path) {
        CalraRel.out.println(new StringBuffer("Save path: ").append(path).toString());
        if (path == null) {
            // A null path is stored as the text "null", which getSavePath treats as unset.
            SettingsStore.values[39] = "null";
        } else {
            SettingsStore.values[39] = path;
        }
        if (MainCanvas.currentUser == null) {
            // "n" marks a path saved with no current user; getSavePath compares against the same
            // marker.
            SettingsStore.values[40] = "n";
        } else {
            SettingsStore.values[40] = MainCanvas.currentUser.toLowerCase();
        }
        this.save();
    }

    /**
     * Get the save path if the current user matches.
     * Returns null if path was set for a different user.
     */
    public static String getSavePath() {
        // Both the path and its user must be set; the text "null" counts as unset.
        if (SettingsStore.values[39] == null || SettingsStore.values[39].length() == 0 || SettingsStore.values[39].equals("null")) {
            return null;
        }
        if (SettingsStore.values[40] == null || SettingsStore.values[40].length() == 0 || SettingsStore.values[40].equals("null")) {
            return null;
        }
        // Users are compared ignoring case. A null MainCanvas.currentUser is compared as "n", the
        // value setSavePath stores when there is no user.
        final String user = MainCanvas.currentUser == null ? "n" : MainCanvas.currentUser.toLowerCase();
        if (SettingsStore.values[40].toLowerCase().equals(user)) {
            return SettingsStore.values[39];
        }
        return null;
    }

    static {
        // Resets the shared handle, instance and flags when the class loads; values keeps its
        // default of null.
        CalraRel.classLoaded("ak");
        SettingsStore.recordStore = null;
        SettingsStore.instance = null;
        SettingsStore.storeOpen = false;
        SettingsStore.storeExists = false;
    }

    /** Repeats the static initialization. */
    public static void staticClinitSuperClone() {
        // Repeats the static initializer; values is left as it is.
        CalraRel.classLoaded("ak");
        SettingsStore.recordStore = null;
        SettingsStore.instance = null;
        SettingsStore.storeOpen = false;
        SettingsStore.storeExists = false;
    }

    /** Static cleanup */
    public static void staticSuperCleaningRoutine() {
        // Also drops values, so the next getInstance builds a new instance and reloads everything
        // from storage.
        SettingsStore.values = null;
        SettingsStore.recordStore = null;
        SettingsStore.instance = null;
        SettingsStore.storeOpen = false;
        SettingsStore.storeExists = false;
    }

}
