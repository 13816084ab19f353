package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class JsrFileAccess implements FileStore {
    /**
     * Replaced by each openConnection call; it is null after close() or after a failed open.
     * Methods that use it either test for null or catch the resulting exception.
     */
    private FileConnection connection;
    private String path;
    /**
     * Kept apart from connection so that path-based calls, which reopen connection, never close
     * it. openPath must succeed first; until then the aux methods throw NullPointerException.
     */
    private FileConnection auxConnection;

    static {
        calrarel.CalraRel.classLoaded("x");
    }

    public JsrFileAccess() {
        this.path = "";
    }

    public final void setPath(final String path) {
        if (AppState.isRequired) {
            this.path = AppUtil.encodePath(path);
            return;
        }
        this.path = path;
    }

    public final String getPath() {
        if (AppState.isRequired) {
            return AppUtil.decodePath(this.path);
        }
        return this.path;
    }

    /**
     * Closing a null connection throws NullPointerException, which is swallowed here, so this can
     * be called when nothing is open.
     */
    public final void close() {
        try {
            this.connection.close();
        } catch (Throwable t) {}
        this.connection = null;
    }

    /**
     * n is the Connector access mode: 1 is read, 2 is write and 3 is read-write. Any earlier
     * connection is closed first, and a failed open leaves connection null instead of throwing.
     */
    private void openConnection(final int n) {
        this.close();
        try {
            this.connection = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(this.path).toString(), n);
        }
        catch (Throwable t) {
            this.connection = null;
        }
    }

    /**
     * Like the other read-only getters, this returns its default (-1 here) when the open fails.
     * close() runs only on the success branch because nothing is open otherwise.
     */
    public final long getAvailableSize() {
        long availableSize = -1L;
        this.openConnection(1);
        if (this.connection != null) {
            availableSize = this.connection.availableSize();
            this.close();
        }
        return availableSize;
    }

    public final boolean canRead() {
        boolean canRead = false;
        this.openConnection(1);
        if (this.connection != null) {
            canRead = this.connection.canRead();
            this.close();
        }
        return canRead;
    }

    public final boolean canWrite() {
        boolean canWrite = false;
        this.openConnection(1);
        if (this.connection != null) {
            canWrite = this.connection.canWrite();
            this.close();
        }
        return canWrite;
    }

    public final boolean create() {
        boolean b = false;
        // If the open fails, connection is null, the NullPointerException is caught and the result
        // stays false.
        this.openConnection(2);
        try {
            this.connection.create();
            b = true;
        }
        catch (Throwable t) {}
        this.close();
        return b;
    }

    /**
     * b only decides whether a progress line is shown and the cancel flag is checked before a
     * single file is deleted. Directories always go through deleteRecursive, which reports
     * progress for every entry.
     */
    public final boolean deleteFile(final boolean b) {
        try {
            boolean deleteByPath;
            if (!AppUtil.isFile(this.path)) {
                deleteByPath = this.deleteRecursive(this.path);
            }
            else {
                if (b) {
                    AppUtil.progress.show(AppState.getVersionString(15), this.path);
                    if (AppUtil.cancelled) {
                        return false;
                    }
                }
                this.openConnection(2);
                this.connection.delete();
                deleteByPath = true;
            }
            return deleteByPath;
        }
        catch (Throwable t) {
            return false;
        }
    }

    /**
     * Deletes directory s depth-first. Children are listed with s as their prefix, files are
     * deleted directly, subdirectories are handled by recursion, and s is removed last, because a
     * JSR-75 directory cannot be deleted while it still has entries.
     */
    private boolean deleteRecursive(final String s) {
        try {
            AppUtil.progress.show(AppState.getVersionString(15), s);
            if (AppUtil.cancelled) {
                return false;
            }
            final FileConnection fileConnection = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(s).toString());
            // The true argument includes hidden entries, so a hidden file cannot keep the
            // directory from being emptied. The listing connection is closed before any child is
            // touched.
            final String[] paths = AppUtil.toPathArray(fileConnection.list("*", true), s);
            fileConnection.close();
            // A cancel ends the loop, and the check after the loop then returns false without
            // deleting s.
            for (int i = 0; i < paths.length && !AppUtil.cancelled; ++i) {
                AppUtil.progress.show(AppState.getVersionString(15), paths[i]);
                if (AppUtil.cancelled) {
                    break;
                }
                final FileConnection fileConnection2 = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(paths[i]).toString());
                if (!AppUtil.isFile(new StringBuffer().append("file:///").append(paths[i]).toString())) {
                    fileConnection2.close();
                    // A failed subdirectory aborts the whole delete and leaves s and its remaining
                    // entries in place.
                    if (!this.deleteRecursive(paths[i])) {
                        return false;
                    }
                }
                else {
                    fileConnection2.delete();
                    fileConnection2.close();
                }
            }
            AppUtil.progress.show(AppState.getVersionString(15), s);
            if (AppUtil.cancelled) {
                return false;
            }
            return this.deleteByPath(s);
        }
        catch (Exception ex) {
            return false;
        }
    }

    public final long getDirectorySize(final boolean b) {
        long directorySize = -1L;
        this.openConnection(1);
        try {
            directorySize = this.connection.directorySize(true);
        }
        catch (Throwable t) {}
        this.close();
        return directorySize;
    }

    public final boolean exists() {
        boolean exists = false;
        this.openConnection(1);
        if (this.connection != null) {
            exists = this.connection.exists();
            this.close();
        }
        return exists;
    }

    public final long getFileSize() {
        long fileSize = -1L;
        this.openConnection(1);
        try {
            fileSize = this.connection.fileSize();
        }
        catch (Throwable t) {}
        this.close();
        return fileSize;
    }

    public final boolean isHidden() {
        boolean hidden = false;
        this.openConnection(1);
        if (this.connection != null) {
            hidden = this.connection.isHidden();
            this.close();
        }
        return hidden;
    }

    public final long getLastModified() {
        long lastModified = -1L;
        this.openConnection(1);
        if (this.connection != null) {
            lastModified = this.connection.lastModified();
            this.close();
        }
        return lastModified;
    }

    /**
     * AppState.isSubmitted decides whether hidden entries are listed. toPathArray gets an empty
     * prefix here, unlike in deleteRecursive. Any failure yields an empty array.
     */
    public final String[] listFiles() {
        String[] names;
        this.openConnection(1);
        try {
            names = AppUtil.toPathArray(this.connection.list("*", AppState.isSubmitted), "");
        }
        catch (Exception ex) {
            names = new String[0];
        }
        this.close();
        return names;
    }

    /**
     * In mode 2, a fixed set of drive names is returned without querying the registry.
     */
    public final String[] listRoots() {
        String[] array;
        if (AppState.backlightMode == 2) {
            // fixed drive roots in this mode
            array = new String[] { "0:/", "1:/", "2:/", "4:/" };
        }
        else {
            final Vector vector = new Vector();
            final Enumeration listRoots = FileSystemRegistry.listRoots();
            while (listRoots.hasMoreElements()) {
                vector.addElement(listRoots.nextElement());
            }
            array = new String[vector.size()];
            // Roots are filtered only in mode 0 with isSubmitted false, and null names and names
            // of six or more characters are dropped. Given the roots "C:/" and "SDCard/", the
            // second has seven characters, so n ends at 1 and the array is trimmed to one entry.
            if (AppState.backlightMode == 0 && !AppState.isSubmitted) {
                // keep only short root names
                int n = 0;
                for (int i = 0; i < vector.size(); ++i) {
                    final String s;
                    if ((s = (String)vector.elementAt(i)) != null && s.length() < 6) {
                        array[n++] = s;
                    }
                }
                if (n < vector.size()) {
                    final String[] array2 = new String[n];
                    System.arraycopy(array, 0, array2, 0, n);
                    array = array2;
                }
            }
            else {
                vector.copyInto(array);
            }
        }
        return array;
    }

    public final boolean mkdir() {
        boolean b = false;
        this.openConnection(2);
        try {
            this.connection.mkdir();
            b = true;
        }
        catch (Throwable t) {}
        this.close();
        return b;
    }

    /**
     * The new name is encoded the same way as the stored path.
     */
    public final boolean rename(String newName) {
        boolean b = false;
        this.openConnection(2);
        try {
            if (AppState.isRequired) {
                newName = AppUtil.encodePath(newName);
            }
            this.connection.rename(newName);
            b = true;
        }
        catch (Throwable t) {}
        this.close();
        return b;
    }

    /**
     * Returns null when the file cannot be opened, or when it ends before fileSize bytes are
     * read.
     */
    public final byte[] readBytes() {
        this.openConnection(1);
        byte[] array;
        try {
            final long fileSize = this.connection.fileSize();
            final InputStream inputStream = this.connection.openInputStream();
            try {
                // A size above Integer.MAX_VALUE turns negative in the cast, so the allocation
                // throws and null is returned.
                array = new byte[(int)fileSize];
                new DataInputStream(inputStream).readFully(array);
            }
            finally {
                inputStream.close();
            }
        }
        catch (Throwable t) {
            array = null;
        }
        this.close();
        return array;
    }

    public final boolean writeBytes(final byte[] array) {
        return this.writeBytes(array, 0, array.length);
    }

    /**
     * The file is opened read-write because it is checked, deleted and recreated before the write.
     * The result therefore holds exactly n2 bytes taken from array[n]; writing 4 bytes over a
     * 10-byte file leaves a 4-byte file.
     */
    public final boolean writeBytes(final byte[] array, final int n, final int n2) {
        boolean b = false;
        this.openConnection(3);
        try {
            if (this.connection.exists()) {
                this.connection.delete();
            }
            this.connection.create();
            final OutputStream outputStream = this.connection.openOutputStream();
            outputStream.write(array, n, n2);
            outputStream.flush();
            outputStream.close();
            b = true;
        }
        catch (Throwable t) {}
        this.close();
        return b;
    }

    public final void setHidden(final boolean hidden) {
        this.openConnection(2);
        try {
            this.connection.setHidden(hidden);
        }
        catch (Throwable t) {}
        this.close();
    }

    public final void setReadable(final boolean b) {
        this.openConnection(2);
        try {
            this.connection.setReadable(b);
        }
        catch (Exception ex) {}
        this.close();
    }

    public final void setWritable(final boolean writable) {
        this.openConnection(2);
        try {
            this.connection.setWritable(writable);
        }
        catch (Throwable t) {}
        this.close();
    }

    public final long getTotalSize() {
        long totalSize = -1L;
        this.openConnection(1);
        if (this.connection != null) {
            totalSize = this.connection.totalSize();
            this.close();
        }
        return totalSize;
    }

    // Returns 3 when cancelled, 0 on failure, 1 on success, or the answer of the conflict check.
    private int transferFile(final String s, final String s2, final boolean b) {
        // Copies s to s2, or moves it when b is true; b also picks the progress label. copyFile
        // has already encoded both paths, so the recursive calls pass child paths without encoding
        // them again.
        FileConnection source = null;
        FileConnection target = null;
        try {
            AppUtil.progress.show(AppState.getVersionString(b ? 201 : 190), s);
            if (AppUtil.cancelled) {
                return 3;
            }
            // A missing source throws to the outer catch, which returns 0.
            source = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(s).toString(), 1);
            if (!source.exists()) {
                throw new Exception();
            }
            if (!AppUtil.isFile(s)) {
                // Keeping this connection in target lets the outer catch close it if a later step
                // throws.
                final FileConnection targetDir = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(s2).toString());
                target = targetDir;
                // A file that already sits where the directory should go must pass the conflict
                // check. Only answer 1 deletes it so the directory can be created; any other
                // answer is returned as it is.
                if (targetDir.exists() && AppUtil.isFile(s2)) {
                    int answer;
                    if ((answer = AppUtil.resolveConflict(s, source.fileSize(), s2, targetDir.fileSize())) != 1) {
                        closeQuietly(targetDir);
                        closeQuietly(source);
                        return answer;
                    }
                    targetDir.delete();
                }
                if (!targetDir.exists()) {
                    try {
                        targetDir.mkdir();
                    }
                    catch (IOException ex) {}
                }
                // Both connections are closed before the children are processed, so no handle
                // stays open at each directory level.
                closeQuietly(targetDir);
                closeQuietly(source);
                int result = 0;
                try {
                    final FileConnection listing = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(s).toString(), 1);
                    // Each child path is the parent path with the listed name appended, on both
                    // the source and the target side.
                    final String[] names = AppUtil.toPathArray(listing.list("*", true), "");
                    listing.close();
                    result = 1;
                    // Copying goes on while each child returns 1 or 2 and no cancel is set. Any
                    // other answer, such as 0 or 3, stops the loop and becomes this directory's
                    // result. An empty directory gives 1.
                    for (int i = 0; i < names.length && (result == 1 || result == 2) && !AppUtil.cancelled; ++i) {
                        result = this.transferFile(new StringBuffer().append(s).append(names[i]).toString(), new StringBuffer().append(s2).append(names[i]).toString(), b);
                        // In a move, each child that copied with result 1 is removed from the
                        // source.
                        if (b && result == 1) {
                            this.deleteByPath(new StringBuffer().append(s).append(names[i]).toString());
                        }
                    }
                }
                catch (Exception ex) {}
                // The source directory is deleted last, and the return value of deleteByPath is
                // not checked.
                if (b) {
                    this.deleteByPath(s);
                }
                return result;
            }
        }
        catch (Exception ex) {
            closeQuietly(target);
            closeQuietly(source);
            return 0;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Only a file source reaches this point, and its connection is still open from the
            // first block.
            target = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(s2).toString());
            if (target.exists() && AppUtil.isFile(s2)) {
                int answer;
                if ((answer = AppUtil.resolveConflict(s, source.fileSize(), s2, target.fileSize())) != 1) {
                    return answer;
                }
                // An accepted overwrite truncates the existing file instead of recreating it.
                target.truncate(0L);
            }
            else {
                target.create();
            }
            inputStream = source.openInputStream();
            outputStream = target.openOutputStream();
            ActionTask.copyStream(inputStream, outputStream, (int)source.fileSize(), null);
            outputStream.close();
            inputStream.close();
        }
        catch (Exception ex) {
            AppState.closeQuietly(outputStream);
            AppState.closeQuietly(inputStream);
            return 0;
        }
        finally {
            // The finally block closes both connections on success, on failure and on an early
            // conflict answer.
            closeQuietly(target);
            closeQuietly(source);
        }
        // In a move, the source file is deleted only after the copy has completed.
        if (b) {
            this.deleteByPath(s);
        }
        return 1;
    }

    public final boolean deleteByPath(final String s) {
        FileConnection connection = null;
        try {
            (connection = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(s).toString())).delete();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
        finally {
            closeQuietly(connection);
        }
    }

    public final int copyFile(String s, String s2, final boolean b) {
        // Encoding happens once here and not in transferFile, because recursive calls build child
        // paths from parents that are already encoded.
        if (AppState.isRequired) {
            s = AppUtil.encodePath(s);
            s2 = AppUtil.encodePath(s2);
        }
        return this.transferFile(s, s2, b);
    }

    /**
     * The connection is left open for the stream and is released by the next close() or
     * openConnection. Returns null on failure.
     */
    public final InputStream openInputStream() {
        this.openConnection(1);
        try {
            return this.connection.openInputStream();
        }
        catch (Throwable t) {
            return null;
        }
    }

    /**
     * Opens in write mode and returns a stream that starts at byte offset n, or null on failure.
     * The connection stays open as in openInputStream.
     */
    public final OutputStream openOutputStream(final long n) {
        OutputStream openOutputStream;
        try {
            this.openConnection(2);
            openOutputStream = this.connection.openOutputStream(n);
        }
        catch (Exception ex) {
            openOutputStream = null;
        }
        return openOutputStream;
    }

    /**
     * Catches any Exception, including the NullPointerException for a null argument, so it can be
     * given connections that were never opened.
     */
    private static void closeQuietly(final FileConnection fileConnection) {
        try {
            fileConnection.close();
        }
        catch (Exception ex) {}
    }

    public final boolean openPath(String url) throws IOException {
        if (AppState.isRequired) {
            url = AppUtil.encodePath(url);
        }
        this.auxConnection = (FileConnection)Connector.open(url, 3);
        return this.auxConnection != null;
    }

    public final boolean auxExists() {
        return this.auxConnection.exists();
    }

    public final void reset() throws IOException {
        this.auxConnection.delete();
    }

    public final void truncate() throws IOException {
        this.auxConnection.create();
    }

    public final long getStoredSize() throws IOException {
        return this.auxConnection.fileSize();
    }

    /**
     * Reports the free space on the file system that holds the aux path.
     */
    public final long getFreeSpace() {
        return this.auxConnection.availableSize();
    }

    public final OutputStream openOutput(final long n) throws IOException {
        return this.auxConnection.openOutputStream(n);
    }

    public final void release() throws IOException {
        this.auxConnection.close();
    }

    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("x");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
