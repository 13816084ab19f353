package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import calrarel.CalraRel;

/**
 * Static helpers of the file stores and the downloads: the cancel flag and the progress line of a
 * file operation, paths and file names, the escaping of paths in file URLs, and Base64 for the
 * Basic authorization header.
 */
public final class AppUtil {

    /** Stops the running file operation; the file stores and ActionTask.copyStream test it. */
    public static boolean cancelled;
    /** Shows the step and the file a file operation is at. */
    public static ProgressScreen progress;
    /** The thread of the file operation; ProgressScreen.show waits on it until the line is shown. */
    public static Thread workerThread;
    public static Object sessionCache;
    /** The marked rows of the file manager's current pane, gathered by prepare(). */
    public static Vector matches = new Vector();
    public static boolean hasMatches;

    // Characters other than letters and digits that a file URL keeps as they are
    private static final String URL_SAFE = "/:-_.!~*'()";
    // Characters a file name may not hold
    private static final String NAME_UNSAFE = "\\/:*?\"<>|";
    private static final String HEX = "0123456789ABCDEF";
    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    static {
        CalraRel.classLoaded("");
        progress = new ProgressScreen(null);
    }

    /**
     * Folders end with '/', as list() and listRoots() give them, so "a/b/" is a folder and
     * "file:///a/b.txt" a file.
     */
    public static boolean isFile(String path) {
        return !path.endsWith("/");
    }

    /** Each name of the enumeration with prefix before it. */
    public static String[] toPathArray(Enumeration names, String prefix) {
        Vector paths = new Vector();
        while (names.hasMoreElements()) {
            paths.addElement(new StringBuffer().append(prefix).append(names.nextElement()).toString());
        }
        String[] result = new String[paths.size()];
        paths.copyInto(result);
        return result;
    }

    /**
     * Asks whether the existing target is replaced by the source. The answer is the one of
     * BrowserCanvas.confirm: 1 replace, 2 leave it and go on, 3 cancel, 0 no.
     */
    public static int resolveConflict(String source, long sourceSize, String target, long targetSize) {
        return BrowserCanvas.activeInstance.confirm(new StringBuffer().append(AppState.getVersionString(277)).append('\n')
                .append(target).append(" (").append(targetSize).append(")\n")
                .append(source).append(" (").append(sourceSize).append(')').toString(), true);
    }

    /**
     * The path as a file URL carries it: the UTF-8 bytes, each one other than a letter, a digit or
     * one of URL_SAFE written as %XX, so "a b/é" gives "a%20b/%C3%A9".
     */
    public static String encodePath(String path) {
        byte[] bytes;
        try {
            bytes = path.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = path.getBytes();
        }
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xFF;
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || URL_SAFE.indexOf(c) != -1) {
                sb.append((char) c);
            } else {
                sb.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
            }
        }
        return sb.toString();
    }

    /** Undoes encodePath. */
    public static String decodePath(String path) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(path.length());
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '%' && i + 2 < path.length()) {
                bytes.write(Integer.parseInt(path.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(c);
            }
        }
        try {
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes.toByteArray());
        }
    }

    /** The part after the last '/': "" for a folder. */
    public static String fileNameOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The extension with its dot, or "" when the name has none. */
    public static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot);
    }

    /** True when the path ends in a file name with none of the characters NAME_UNSAFE. */
    public static boolean isNameOk(String path) {
        String name = fileNameOf(path);
        if (name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (NAME_UNSAFE.indexOf(name.charAt(i)) != -1) {
                return false;
            }
        }
        return true;
    }

    /** Each character of NAME_UNSAFE becomes '_', so a date can name a file. */
    public static String sanitizeName(String name) {
        StringBuffer sb = new StringBuffer(name);
        for (int i = 0; i < sb.length(); i++) {
            if (NAME_UNSAFE.indexOf(sb.charAt(i)) != -1) {
                sb.setCharAt(i, '_');
            }
        }
        return sb.toString();
    }

    /**
     * An escaped name kept in ASCII: letters, digits, '.', '-' and '_' stay and the rest goes, so
     * "%D0%B0.txt" gives "D0B0.txt".
     */
    public static String asciiName(String name) {
        StringBuffer sb = new StringBuffer(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '.' || c == '-' || c == '_') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Base64 of len bytes from off, padded with '='. */
    public static byte[] encodeBytes(byte[] data, int off, int len) {
        byte[] out = new byte[(len + 2) / 3 * 4];
        int o = 0;
        for (int i = off; i < off + len; i += 3) {
            int n = (data[i] & 0xFF) << 16;
            if (i + 1 < off + len) {
                n |= (data[i + 1] & 0xFF) << 8;
            }
            if (i + 2 < off + len) {
                n |= data[i + 2] & 0xFF;
            }
            out[o++] = (byte) BASE64.charAt(n >> 18 & 63);
            out[o++] = (byte) BASE64.charAt(n >> 12 & 63);
            out[o++] = (byte) (i + 1 < off + len ? BASE64.charAt(n >> 6 & 63) : '=');
            out[o++] = (byte) (i + 2 < off + len ? BASE64.charAt(n & 63) : '=');
        }
        return out;
    }

    /** A scheme, "://" and at least one character after it. */
    public static boolean isValidUrl(String url) {
        int scheme;
        return url != null && (scheme = url.indexOf("://")) > 0 && url.length() > scheme + 3;
    }

    /** The text as the status line shows it: "" for none. */
    public static String formatText(String text) {
        return text == null ? "" : text;
    }

    public static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }

    private static FilePane currentPane() {
        return BrowserCanvas.activeInstance == null || BrowserCanvas.activeInstance.currentPage == null ? null
                : AppState.formFields[BrowserCanvas.activeInstance.currentPage.decodeMode];
    }

    /** Gathers the current pane's marked rows before a file operation or a report. */
    public static void prepare() {
        FilePane pane = currentPane();
        matches = pane == null ? new Vector() : pane.items;
        hasMatches = !matches.isEmpty();
    }

    /** Undo in file mode: the marks of the current pane are dropped. */
    public static void undoLast() {
        prepare();
        matches.removeAllElements();
        hasMatches = false;
    }

    /** Key 53286: the text open from the file manager goes back to its file; else the settings are written. */
    public static void saveAll() {
        FilePane pane = currentPane();
        if (pane != null && pane.saveText()) {
            return;
        }
        AppState.saveState((java.io.DataOutputStream) null, false);
    }

    /** Both panes read their folders again. */
    public static void refreshAll() {
        for (int i = 0; i < AppState.formFields.length; i++) {
            if (AppState.formFields[i] != null) {
                AppState.formFields[i].refresh();
            }
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
        progress = new ProgressScreen(null);
    }

    public static void staticSuperCleaningRoutine() {
        cancelled = false;
        progress = null;
        workerThread = null;
        matches = new Vector();
        hasMatches = false;
        sessionCache = null;
    }
}
