package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * One page document and the connection that fetches it from the page server.
 *
 * A request is one string ("0/" + address for a page, "0/server:test" or "0/server:t0" for the
 * probe), an optional form query and the page it comes from. It goes to a server entry of
 * AppState.urls: an http:// entry gets it as the body of a POST, a socket:// entry over a stream
 * socket; both are written as writeUTF(request) writeUTF(query or "") writeUTF(referer or "")
 * writeShort(n), then n files of the form's file inputs, each writeUTF(input name)
 * writeUTF(file name) writeInt(length) and that many bytes (a chosen file is read as it is sent).
 * The reply is read through InflatingInputStream in record mode, raw when AppState.plainMode is
 * set.
 *
 * Page reply (all DataOutputStream, big-endian):
 *   writeUTF(title) writeUTF(page url after redirects) writeShort(n), then n elements, each a kind
 *   byte and its fields:
 *     'T' text      writeUTF(text)
 *     'B' break     (no fields)
 *     'L' link      writeUTF(absolute href) writeUTF(text)
 *     key           one byte, 128 + the key of the link that follows it, 160 (a space) for a link
 *                   with no key; no fields (BrowserCanvas.updateSoftKeys reads it)
 *     'F' form      writeUTF(absolute action) writeUTF(method "get"/"post")
 *     'I' input     writeByte(InputCallback kind: 'x' text, 'p' password, 'a' textarea,
 *                   'c' checkbox, 'r' radio, 's' select, 'h' hidden, 'b' submit, 'e' reset,
 *                   'U' file)
 *                   writeUTF(name) writeUTF(value) writeBoolean(checked / multiple for 's')
 *                   writeShort(m), then m options: writeUTF(label) writeUTF(value)
 *                   writeBoolean(selected)
 *     'P' image     writeUTF(alt) writeInt(length) and that many bytes (PNG, JPEG or GIF)
 *   An input belongs to the last form before it; each link comes after its key element.
 */
public final class Connection2 {

    static {
        CalraRel.classLoaded("");
    }

    public Connection2(BrowserCanvas canvas, AppState page, String url, String title, String query,
            Object payload, boolean parse) {
        this.canvas = canvas;
        this.session = page;
        this.url = url;
        this.title = title;
        this.items = new Object[14];
        this.items[0] = url;
        this.items[3] = query;
        this.items[13] = payload;
        this.byteBuffer = new ExposedByteStream();
        this.errorCode = -1;
        this.lastError = this.lastFocus = -1;
    }

    /**
     * Sends the request to the server entry serverUrl and returns the reader over its reply. The
     * reply is kept in byteBuffer as it is read, so the page can be saved and parsed again.
     */
    public final AppState open(String request, int offset, int length, boolean record, String serverUrl)
            throws IOException {
        this.state = 1;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.writeUTF(request);
        out.writeUTF(this.items[3] == null ? "" : (String) this.items[3]);
        out.writeUTF(this.items[4] == null ? "" : (String) this.items[4]);
        // the files of the form's file inputs (payload): a count, then each one's name, file name
        // and bytes
        Vector files = new Vector();
        for (int i = 0; this.items[13] instanceof InputCallback[] && i < ((InputCallback[]) this.items[13]).length; i++) {
            InputCallback field = ((InputCallback[]) this.items[13])[i];
            if (field != null && field.type == 'U' && field.payload != null)
                files.addElement(field);
        }
        out.writeShort(files.size());
        for (int i = 0; i < files.size(); i++) {
            InputCallback field = (InputCallback) files.elementAt(i);
            byte[] bytes = fileBytes(field.payload);
            out.writeUTF(AppState.nullToEmpty(field.key));
            out.writeUTF(AppState.nullToEmpty(field.value));
            out.writeInt(bytes.length);
            out.write(bytes);
        }
        out.flush();
        byte[] data = body.toByteArray();
        InputStream in;
        if (serverUrl.startsWith("socket://")) {
            StreamConnection socket = (StreamConnection) Connector.open(serverUrl, Connector.READ_WRITE, true);
            this.socket = socket;
            OutputStream os = socket.openOutputStream();
            this.output = os;
            os.write(data);
            os.flush();
            this.state = 6;
            in = socket.openInputStream();
        } else {
            HttpConnection http = (HttpConnection) Connector.open(serverUrl, Connector.READ_WRITE, true);
            this.socket = http;
            http.setRequestMethod(HttpConnection.POST);
            http.setRequestProperty("Content-Type", "application/octet-stream");
            http.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream os = http.openOutputStream();
            os.write(data);
            os.close();
            this.state = 6;
            if (http.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException(http.getResponseMessage());
            this.total = (int) http.getLength();
            in = http.openInputStream();
        }
        this.stream = in;
        return new AppState(new InflatingInputStream(this, in, record, true), this);
    }

    /**
     * The bytes a file field sends: a file chosen in the file manager has as payload its address
     * (file:///...) with its size between 0x02 and 0x03 (as InputCallback shows it), and is read
     * now; a camera's picture is its own bytes.
     */
    private static byte[] fileBytes(byte[] payload) throws IOException {
        if (payload.length == 0 || payload[0] != 'f')
            return payload;
        String address = new String(payload);
        address = address.substring(0, address.indexOf(2));
        FileStore store = AppState.openStore((FileStore) null);
        store.setPath(address.substring("file:///".length()));
        byte[] bytes = store.readBytes();
        if (bytes == null)
            throw new IOException(address);
        return bytes;
    }

    /** Ends the connection; a read still waiting on it fails. */
    public final void close() {
        AppState.closeQuietly(this.stream);
        this.stream = null;
        try {
            if (this.output != null)
                this.output.close();
        } catch (IOException e) {
        }
        this.output = null;
        try {
            if (this.socket != null)
                this.socket.close();
        } catch (IOException e) {
        }
        this.socket = null;
        if (this.state != 8)
            this.state = 0;
    }

    /**
     * Reads a page reply (format above) from reader into this document. The bytes read are
     * appended to byteBuffer unless the page is being restored from them (insideFrame).
     */
    public final void processSession(AppState reader, boolean live, boolean restore) throws IOException {
        DataInputStream in = this.insideFrame ? reader.input : new DataInputStream(new Recorder(reader.input, this.byteBuffer));
        this.state = 7;
        this.title = in.readUTF();
        this.pageUrl = in.readUTF();
        this.items[1] = this.location = this.pageUrl;
        this.items[2] = this.title;
        int n = in.readShort();
        byte[] data = new byte[n];
        String[] texts = new String[n];
        String[] links = new String[n];
        Vector images = new Vector();
        Vector pictures = new Vector();
        int[] formOf = new int[n];
        Vector fields = new Vector();
        Vector forms = new Vector();
        for (int i = 0; i < n && !this.cancelled; i++) {
            byte code = in.readByte();
            data[i] = code;
            formOf[i] = forms.size() - 1;
            switch (code) {
            case 'T':
                texts[i] = in.readUTF();
                break;
            case 'L':
                links[i] = in.readUTF();
                texts[i] = in.readUTF();
                break;
            case 'F':
                links[i] = in.readUTF();
                texts[i] = in.readUTF();
                forms.addElement(new Integer(i));
                formOf[i] = forms.size() - 1;
                break;
            case 'I': {
                int type = in.readUnsignedByte();
                String name = in.readUTF();
                if (name.length() == 0)
                    name = null;
                String value = in.readUTF();
                boolean checked = in.readBoolean();
                int m = in.readShort();
                // The form's action goes with each of its inputs.
                String action = formOf[i] >= 0 ? links[((Integer) forms.elementAt(formOf[i])).intValue()] : null;
                InputCallback field;
                if (type == 's') {
                    field = new InputCallback(type, name, value, action, 0, this.fieldWidth(), checked, m);
                    for (int j = 0; j < m; j++) {
                        field.optionLabels[j] = in.readUTF();
                        field.optionValues[j] = in.readUTF();
                        field.optionChecked[j] = in.readBoolean();
                        if (field.optionChecked[j] && field.selectedIndex < 0)
                            field.selectedIndex = j;
                    }
                    field.filledCount = m;
                } else {
                    field = new InputCallback(type, name, value, action, checked, 0, this.fieldWidth(), 0);
                    for (int j = 0; j < m; j++) {
                        in.readUTF();
                        in.readUTF();
                        in.readBoolean();
                    }
                }
                links[i] = String.valueOf(fields.size());
                texts[i] = value;
                fields.addElement(field);
                break;
            }
            case 'P': {
                texts[i] = in.readUTF();
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                links[i] = String.valueOf(images.size());
                images.addElement(ActionTask.decodeImage(bytes, 0, bytes.length));
                pictures.addElement(bytes);
                break;
            }
            default:
                break;
            }
            this.progress = i + 1;
            this.total = n;
        }
        this.data = data;
        this.texts = texts;
        this.links = links;
        this.images = new Image[this.frame = images.size()];
        images.copyInto(this.images);
        this.pictures = pictures;
        this.formOf = formOf;
        this.entries = new InputCallback[fields.size()];
        fields.copyInto(this.entries);
        this.hasTitle = true;
        this.state = 8;
        if (this.session != null && live)
            this.session.redraw(true);
    }

    /** Copies what is read from a reply into the page's saved bytes. */
    private static final class Recorder extends InputStream {
        private final InputStream in;
        private final OutputStream copy;

        Recorder(InputStream in, OutputStream copy) {
            this.in = in;
            this.copy = copy;
        }

        public int read() throws IOException {
            int b = this.in.read();
            if (b >= 0)
                this.copy.write(b);
            return b;
        }

        public int read(byte[] buffer, int offset, int length) throws IOException {
            int n = this.in.read(buffer, offset, length);
            if (n > 0)
                this.copy.write(buffer, offset, n);
            return n;
        }
    }

    private int fieldWidth() {
        return this.session != null ? this.session.viewWidth - AppState.scrollbarWidth - 4 : 100;
    }

    /** The page's address, the one the document was opened with. */
    public final String getUrl() {
        return this.url;
    }

    /** Element kind at index, or 0 outside the page. */
    public final int byteAt(int index) {
        return this.data == null || index < 0 || index >= this.data.length ? 0 : this.data[index];
    }

    public final int codeAt(int index) {
        return byteAt(index);
    }

    /** The field an input element holds, or null for other elements. */
    public final InputCallback fieldAt(int index) {
        return byteAt(index) == 'I' ? this.entries[Integer.parseInt(this.links[index])] : null;
    }

    /** The target of link element index, or null. */
    public final String readString(int index) {
        return byteAt(index) == 'L' ? this.links[index] : null;
    }

    /** The target and text of link element index (in the page format's order), or null. */
    public final String[] readStrings(int index) {
        return byteAt(index) == 'L' ? new String[] { this.links[index], this.texts[index] } : null;
    }

    /** The number of the link at element index among the page's links, or -1. */
    public final int findLinkAt(int index) {
        if (byteAt(index) != 'L')
            return -1;
        int n = 0;
        for (int i = 0; i < index; i++)
            if (this.data[i] == 'L')
                n++;
        return n;
    }

    /** The number in entries of the input at element index, or -1. */
    public final int entryIndexAt(int index) {
        return byteAt(index) == 'I' ? Integer.parseInt(this.links[index]) : -1;
    }

    /** The image'th picture of the page (null where it could not be decoded). */
    public final Image getImage(int image) {
        return this.images == null || image < 0 || image >= this.images.length ? null : this.images[image];
    }

    /** The bytes (PNG, JPEG or GIF) of the image'th picture of the page, or null. */
    public final byte[] pictureBytes(int image) {
        return this.pictures == null || image < 0 || image >= this.pictures.size() ? null : (byte[]) this.pictures.elementAt(image);
    }

    /** The picture of image element index, or null. */
    public final Image pictureAt(int index) {
        return byteAt(index) == 'P' ? getImage(Integer.parseInt(this.links[index])) : null;
    }

    /** Where element index starts on the laid-out page (from the page's layout), or 0. */
    public final int offsetOf(int index) {
        return this.blockEnds == null || index < 0 || index >= this.blockEnds.length ? 0 : this.blockEnds[index];
    }

    /** The page's address as UTF-8 bytes (the referer of what is fetched from it). */
    public final byte[] read() {
        try {
            return (this.pageUrl != null ? this.pageUrl : this.url).getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    public final Image getIcon() {
        return this.icon;
    }

    public final String getDisplayName() {
        return getTitle(true);
    }

    /** The referring page the document was opened from; with the full url it keys saved pages. */
    public final String getContentType() {
        return (String) this.items[4];
    }

    public final int getProgress() {
        return this.progress;
    }

    public final int getSize() {
        return this.total;
    }

    public final boolean isDone() {
        return this.state == 8 || this.state == 0;
    }

    public final boolean isFinished() {
        return this.state == 8;
    }

    public final boolean isSpecialPage() {
        return AppState.isSpecialUrl(this.url);
    }

    /** Clears the document so that it can be reused. */
    public final void reset2() {
        close();
        this.data = null;
        this.texts = this.links = null;
        this.images = null;
        this.pictures = null;
        this.frame = 0;
        this.entries = null;
        this.formOf = null;
        this.byteBuffer.reset();
        this.cancelled = this.hasTitle = false;
        this.state = this.progress = this.total = 0;
    }

    /** Stops the connection of doc, if any. */
    public static void removeFromQueue(Connection2 doc) {
        if (doc != null)
            doc.close();
    }

    /** url with query joined on as its query part. */
    public static String joinUrl(String url, String query) {
        if (query == null || query.length() == 0)
            return url;
        return new StringBuffer(url).append(url.indexOf('?') < 0 ? '?' : '&').append(query).toString();
    }

    /** The value of parameter name in query (decoded), or "" when it has none. */
    public static String addParam(String query, String name) {
        int start = 0;
        while (query != null && start < query.length()) {
            int end = query.indexOf('&', start);
            if (end < 0)
                end = query.length();
            if (query.startsWith(name + "=", start))
                return AppState.unescape(query.substring(start + name.length() + 1, end));
            start = end + 1;
        }
        return "";
    }

    /** The kind of a listing row, kept as a Byte in its fourth slot. */
    public static int getType(Object[] row) {
        return ((Byte) row[3]).byteValue();
    }

    public static boolean matchesType(Object[] row, int type) {
        return row != null && getType(row) == type;
    }

    /**
     * Reads a list written by saveList: from record store name, or (fromStore false) from
     * numbered table resource. Each element is a tag byte and a value: 'S' string, 'I' Integer,
     * 'Y' Byte (a listing row's kind, getType), 'A' int[], 'B' byte[], 'O' Object[] of such values, 'N' null. Null when there is none.
     */
    public static Vector loadVector(Vector into, boolean fromStore, String name, int resource) {
        DataInputStream in = null;
        try {
            if (fromStore) {
                javax.microedition.rms.RecordStore store = CalraRel.openRecordStore(name, false, "d");
                byte[] record = store.getNumRecords() > 0 ? store.getRecord(1) : null;
                store.closeRecordStore();
                if (record == null)
                    return null;
                in = new DataInputStream(new java.io.ByteArrayInputStream(record));
            } else if ((in = AppState.openTable(resource)) == null)
                return null;
            Vector v = into != null ? into : new Vector();
            int n = in.readInt();
            for (int i = 0; i < n; i++)
                v.addElement(readValue(in));
            return v;
        } catch (Exception e) {
            return null;
        } finally {
            AppState.closeQuietly(in);
        }
    }

    private static Object readValue(DataInputStream in) throws IOException {
        switch (in.readByte()) {
        case 'S':
            return in.readUTF();
        case 'I':
            return new Integer(in.readInt());
        case 'Y':
            return new Byte(in.readByte());
        case 'A': {
            int[] a = new int[in.readInt()];
            for (int i = 0; i < a.length; i++)
                a[i] = in.readInt();
            return a;
        }
        case 'B': {
            byte[] a = new byte[in.readInt()];
            in.readFully(a);
            return a;
        }
        case 'O': {
            Object[] a = new Object[in.readInt()];
            for (int i = 0; i < a.length; i++)
                a[i] = readValue(in);
            return a;
        }
        default:
            return null;
        }
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof String) {
            out.writeByte('S');
            out.writeUTF((String) value);
        } else if (value instanceof Integer) {
            out.writeByte('I');
            out.writeInt(((Integer) value).intValue());
        } else if (value instanceof Byte) {
            out.writeByte('Y');
            out.writeByte(((Byte) value).byteValue());
        } else if (value instanceof int[]) {
            int[] a = (int[]) value;
            out.writeByte('A');
            out.writeInt(a.length);
            for (int i = 0; i < a.length; i++)
                out.writeInt(a[i]);
        } else if (value instanceof byte[]) {
            out.writeByte('B');
            out.writeInt(((byte[]) value).length);
            out.write((byte[]) value);
        } else if (value instanceof Object[]) {
            Object[] a = (Object[]) value;
            out.writeByte('O');
            out.writeInt(a.length);
            for (int i = 0; i < a.length; i++)
                writeValue(out, a[i]);
        } else
            out.writeByte('N');
    }

    /** Writes items to record store name as one record (format at loadVector). */
    public static void saveList(Object unused, String name, Vector items) {
        javax.microedition.rms.RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(items.size());
            for (int i = 0; i < items.size(); i++)
                writeValue(out, items.elementAt(i));
            byte[] record = bytes.toByteArray();
            store = CalraRel.openRecordStore(name, true, "d");
            if (store.getNumRecords() > 0)
                store.setRecord(1, record, 0, record.length);
            else
                store.addRecord(record, 0, record.length);
            store.closeRecordStore();
        } catch (Exception e) {
            AppState.closeQuietly(store);
        }
    }

    public final String getTitle(boolean orUrl) {
        return this.title != null && this.title.length() > 0 || !orUrl ? this.title : this.url;
    }

    public final String getFullUrl(boolean withQuery) {
        return withQuery && this.items[3] != null ? this.url + "?" + this.items[3] : this.url;
    }

    // These are filled as the document is read.
    public BrowserCanvas canvas;
    public String url;
    public String title;
    public String baseUrl;
    public Object[] items;
    /** The kind of each element of the page (format above). */
    public byte[] data;
    public AppState session;
    public InputCallback[] entries;
    public ExposedByteStream byteBuffer;
    public ByteArrayOutputStream recordStream;
    public static ExposedByteStream display;
    public static boolean debugMode;
    public String[] texts;
    public String[] links;
    public int[] formOf;
    public boolean cancelled;
    public int progress;
    public int total;
    public int state;
    public int kind;
    public int errorCode;
    public int lastError;
    public int lastFocus;
    public boolean hasTitle;
    public boolean confirmed;
    public boolean insideFrame;
    public boolean isCached;
    public boolean aborted;
    public boolean aborted2;
    public boolean blink;
    public boolean debug;
    public boolean hasHeader;
    public boolean hidden2;
    public int headerHeight;
    public int contentHeight;
    public int fontSize;
    public String fragment;
    public String lastUrl;
    public boolean[] flags;
    public boolean[] selected;
    public int[] lengths2;
    public int[] blockEnds;
    public Image icon;
    public Image iconImage;
    public Image[] images;
    private Vector pictures;
    public String pageUrl;
    public AppState parentPage;
    public boolean animate, autoSave, autoScroll, busy, cacheEnabled, checked, clearInput, clearJump, compressed,
            debugMode2, dirty3, dirty4, hasUpload, hidden, inForm, isConnect, isDownload, isFeed, isStartPage,
            isUpload, paused, temporary;
    public int bookmarkId, currentPage, fileLength2, firstPageIndex, focusIndex, frame, lastFocus2, port,
            selectedIndex;
    public int[] heights;
    public String feedUrl, host, location;
    public static boolean clockChanged;
    public static int selectedLink;
    public static String selectedText, selectedTarget;
    public SoftKeyCommand activeTab;
    public SoftKeyCommand activeScreen;
    private InputStream stream;
    private OutputStream output;
    private javax.microedition.io.Connection socket;

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
        display = null;
        debugMode = false;
    }
}
