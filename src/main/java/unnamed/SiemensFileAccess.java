package unnamed;

import com.siemens.mp.io.file.FileConnection;
import com.siemens.mp.io.file.FileSystemRegistry;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

public final class SiemensFileAccess implements FileStore {
    /**
     * Replaced by each openConnection call; a failed open leaves it null.
     */
    private FileConnection connection;
    private String path;
    /**
     * Used only by openPath and the aux methods, which throw NullPointerException until openPath
     * has succeeded.
     */
    private FileConnection auxConnection;

    static {
        calrarel.CalraRel.classLoaded("y");
    }

    public SiemensFileAccess() {
        this.path = "";
    }

    public final void setPath(final String path) {
        this.path = path;
    }

    public final String getPath() {
        return this.path;
    }

    /**
     * Closing a null connection throws, which is swallowed, so this can be called when nothing is
     * open.
     */
    public final void close() {
        try {
            this.connection.close();
        } catch (Throwable t) {}
        this.connection = null;
    }

    /**
     * n is the Connector access mode: 1 is read, 2 is write and 3 is read-write. The earlier
     * connection is closed first, and a failed open leaves connection null.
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
     * Returns -1 when the path cannot be opened. close() runs only on the success branch because
     * nothing is open otherwise.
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

    /**
     * A failed open leaves connection null; the NullPointerException is caught and false is
     * returned.
     */
    public final boolean create() {
        boolean b = false;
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
     * Directories are removed through deleteRecursive, and a single file is deleted after an
     * optional progress line. Every exit, including the cancel and failure returns, calls close().
     */
    public final boolean deleteFile(final boolean b) {
        boolean b2 = false;
        try {
            if (!AppUtil.isFile(this.path)) {
                b2 = this.deleteRecursive(this.path);
            }
            else {
                if (b) {
                    AppUtil.progress.show(AppState.getVersionString(15), this.path);
                    if (AppUtil.cancelled) {
                        this.close();
                        return false;
                    }
                }
                // This check runs even when b is false, so a pending cancel also blocks a delete
                // that shows no progress.
                if (AppUtil.cancelled) {
                    this.close();
                    return false;
                }
                this.openConnection(2);
                this.connection.delete();
                b2 = true;
            }
        }
        catch (Throwable t) {
            this.close();
            return false;
        }
        this.close();
        return b2;
    }

    /**
     * Deletes directory s depth-first. Entries are listed with s as their prefix, files are
     * deleted, subdirectories are recursed into, and s is removed last through deleteByPath. A
     * cancel, an exception or a failed subdirectory returns false and leaves whatever remains.
     */
    private boolean deleteRecursive(final String s) {
        try {
            AppUtil.progress.show(AppState.getVersionString(15), s);
            if (AppUtil.cancelled) {
                return false;
            }
            final FileConnection fileConnection = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(s).toString());
            final String[] paths = AppUtil.toPathArray(fileConnection.list("*", true), s);
            fileConnection.close();
            for (int i = 0; i < paths.length; ++i) {
                AppUtil.progress.show(AppState.getVersionString(15), paths[i]);
                // A cancel between entries returns false at once, leaving the later entries and s
                // in place.
                if (AppUtil.cancelled) {
                    return false;
                }
                final FileConnection fileConnection2 = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(paths[i]).toString());
                if (!AppUtil.isFile(new StringBuffer().append("file:///").append(paths[i]).toString())) {
                    fileConnection2.close();
                    if (!this.deleteRecursive(paths[i])) {
                        return false;
                    }
                }
                else {
                    // The finally block closes the connection even when delete throws; the
                    // exception then reaches the outer catch, which returns false.
                    try {
                        fileConnection2.delete();
                    }
                    finally {
                        fileConnection2.close();
                    }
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

    /**
     * b is passed straight to directorySize. A result of -1 means the open or the query failed.
     */
    public final long getDirectorySize(final boolean b) {
        long directorySize = -1L;
        this.openConnection(1);
        try {
            directorySize = this.connection.directorySize(b);
        }
        catch (Throwable t) {}
        this.close();
        return directorySize;
    }

    /**
     * Uses a catch instead of a null test, so both a failed open and a throwing exists() give
     * false.
     */
    public final boolean exists() {
        boolean exists = false;
        this.openConnection(1);
        try {
            exists = this.connection.exists();
        }
        catch (Throwable t) {}
        this.close();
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
     * AppState.isSubmitted supplies the second list argument and toPathArray gets an empty prefix.
     * Any failure gives an empty array.
     */
    public final String[] listFiles() {
        this.openConnection(1);
        String[] names;
        try {
            names = AppUtil.toPathArray(this.connection.list("*", AppState.isSubmitted), "");
        }
        catch (Throwable t) {
            names = new String[0];
        }
        this.close();
        return names;
    }

    /**
     * Converts the registry's enumeration of roots to an array with an empty prefix.
     */
    public final String[] listRoots() {
        return AppUtil.toPathArray(FileSystemRegistry.listRoots(), "");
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
     * Returns null when the file cannot be opened, or when it ends before fileSize bytes are
     * read.
     */
    public final byte[] readBytes() {
        byte[] array;
        try {
            this.openConnection(1);
            final long fileSize = this.connection.fileSize();
            final InputStream inputStream = this.connection.openInputStream();
            // A size above Integer.MAX_VALUE turns negative in the cast, so the allocation throws
            // and null is returned.
            array = new byte[(int)fileSize];
            new DataInputStream(inputStream).readFully(array);
            inputStream.close();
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
     * An existing file is deleted and recreated before the write, so the result holds exactly n2
     * bytes taken from array[n]. Writing 4 bytes over a 10-byte file leaves a 4-byte file.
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

    public final boolean rename(final String newName) {
        boolean b = false;
        this.openConnection(2);
        try {
            this.connection.rename(newName);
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

    /**
     * Has no effect on the file.
     */
    public final void setReadable(final boolean b) {
    }

    public final void setWritable(final boolean b) {
        this.openConnection(2);
        try {
            this.connection.setWritable(b);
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
    public final int copyFile(final String s, final String s2, final boolean b) {
        // Copies s to s2, or moves it when b is true, and calls itself for each child of a
        // directory; b also picks the progress label. A file source is streamed in one pass after
        // the conflict check.
        FileConnection source;
        FileConnection target = null;
        try {
            AppUtil.progress.show(AppState.getVersionString(b ? 201 : 190), s);
            if (AppUtil.cancelled) {
                return 3;
            }
            source = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(s).toString(), 1);
            // A missing source is closed here and reported as 0 by the outer catch.
            if (!source.exists()) {
                closeQuietly(source);
                throw new Exception();
            }
            if (!AppUtil.isFile(s)) {
                final FileConnection targetDir = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(s2).toString());
                // A file already at s2 must pass the conflict check. Answer 1 deletes it so the
                // directory can be made; any other answer is returned at once.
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
                // Closed before the children are processed, so each directory level releases its
                // handles first.
                closeQuietly(targetDir);
                closeQuietly(source);
                int result = 0;
                try {
                    final FileConnection listing = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(s).toString(), 1);
                    final String[] names = AppUtil.toPathArray(listing.list("*", true), "");
                    listing.close();
                    result = 1;
                    // The loop goes on while each child returns 1 or 2 and no cancel is set. Other
                    // answers, such as 0 or 3, stop it and become the result. An empty directory
                    // gives 1.
                    for (int i = 0; i < names.length && (result == 1 || result == 2) && !AppUtil.cancelled; ++i) {
                        result = this.copyFile(new StringBuffer().append(s).append(names[i]).toString(), new StringBuffer().append(s2).append(names[i]).toString(), b);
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
            return 0;
        }
        try {
            // Only a file source reaches this point, and its connection is still open.
            target = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(s2).toString());
            if (target.exists() && AppUtil.isFile(s2)) {
                int answer;
                if ((answer = AppUtil.resolveConflict(s, source.fileSize(), s2, target.fileSize())) != 1) {
                    return answer;
                }
                // An accepted overwrite truncates the existing file to zero bytes before writing.
                target.truncate(0L);
            }
            else {
                target.create();
            }
            final InputStream inputStream = source.openInputStream();
            final OutputStream outputStream = target.openOutputStream();
            // Copies source.fileSize() bytes, cast to int.
            ActionTask.copyStream(inputStream, outputStream, (int)source.fileSize(), null);
            outputStream.close();
            inputStream.close();
        }
        catch (Exception ex) {
            return 0;
        }
        finally {
            // The finally block closes both connections on every exit, including a conflict
            // answer.
            closeQuietly(target);
            closeQuietly(source);
        }
        // The source file is removed only after a completed copy.
        if (b) {
            this.deleteByPath(s);
        }
        return 1;
    }

    /**
     * Any exception gives false, and finally closes the connection whenever it was opened.
     */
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

    /**
     * The connection stays open for the stream and is released by the next close() or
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
     * Unlike openInputStream, this opens read-write; n is passed to openOutputStream and null is
     * returned on failure.
     */
    public final OutputStream openOutputStream(final long n) {
        OutputStream openOutputStream;
        try {
            this.openConnection(3);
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

    /**
     * s is a full connection string, opened in Connector's default read-write mode, and a failure
     * surfaces as an exception.
     */
    public final boolean openPath(final String s) throws IOException {
        this.auxConnection = (FileConnection)Connector.open(s);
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
     * Reports the free space for the aux path's file system.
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
        calrarel.CalraRel.classLoaded("y");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
