package unnamed;

import com.motorola.io.file.FileConnection;
import com.motorola.io.file.FileSystemRegistry;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

public final class FileStore2 implements FileStore {

    private FileConnection connection;
    private String path = "";
    private FileConnection handle;

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    public final void close() {
        try {
            connection.close();
        } catch (Throwable e) {
        }
        connection = null;
    }

    private void openConnection(int mode) {
        close();
        try {
            connection = (FileConnection) Connector.open("file:///" + path, mode);
        } catch (Throwable e) {
            connection = null;
        }
    }

    public final long getAvailableSize() {
        long size = -1;
        openConnection(Connector.READ);
        if (connection != null) {
            size = connection.availableSize();
            close();
        }
        return size;
    }

    public final boolean canRead() {
        boolean readable = false;
        openConnection(Connector.READ);
        try {
            readable = connection.canRead();
        } catch (Exception e) {
        }
        close();
        return readable;
    }

    public final boolean canWrite() {
        boolean writable = false;
        openConnection(Connector.READ);
        try {
            writable = connection.canWrite();
        } catch (Throwable e) {
        }
        close();
        return writable;
    }

    public final boolean create() {
        boolean success = false;
        openConnection(Connector.WRITE);
        try {
            connection.create();
            success = true;
        } catch (Throwable e) {
        }
        close();
        return success;
    }

    public final boolean deleteFile(boolean recursive) {
        boolean deleted;
        try {
            if (!AppUtil.isFile(this.path)) {
                boolean success = deleteRecursive(this.path);
                close();
                return success;
            }
            if (recursive) {
                AppUtil.progress.show(AppState.getVersionString(15), this.path);
                if (AppUtil.cancelled) {
                    close();
                    return false;
                }
            }
            openConnection(Connector.WRITE);
            deleted = connection.delete();
        } catch (Throwable t) {
            close();
            return false;
        }
        close();
        return deleted;
    }

    private boolean deleteRecursive(String dirPath) {
        try {
            String[] children;
            AppUtil.progress.show(AppState.getVersionString(15), dirPath);
            if (AppUtil.cancelled) return false;
            FileConnection dir = (FileConnection) Connector.open("file:///" + dirPath);
            children = AppUtil.toPathArray(dir.list("*", true), dirPath);
            dir.close();
            for (int i = 0; i < children.length;) {

                AppUtil.progress.show(AppState.getVersionString(15), children[i]);
                if (AppUtil.cancelled) return false;

                FileConnection child = (FileConnection) Connector.open("file:///" + children[i]);
                if (AppUtil.isFile("file:///"+children[i])) {
                    child.delete();
                    child.close();
                } else {
                    child.close();
                    if (!deleteRecursive(children[i])) {
                        return false;
                    }
                }
                i++;
            }
            AppUtil.progress.show(AppState.getVersionString(15), dirPath);
            if (AppUtil.cancelled) {
                return false;
            }
            deleteByPath(dirPath);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final long getDirectorySize(boolean includeSubdirs) {
        long size = -1;
        openConnection(Connector.READ);
        try {
            size = connection.directorySize(includeSubdirs);
        } catch (Throwable e) {
        }
        close();
        return size;
    }

    public final boolean exists() {
        boolean exists = false;
        openConnection(Connector.READ);
        if (connection != null) {
            exists = connection.exists();
            close();
        }
        return exists;
    }

    public final long getFileSize() {
        long size = -1;
        openConnection(Connector.READ);
        try {
            size = connection.fileSize();
        } catch (Throwable e) {
        }
        close();
        return size;
    }

    public final boolean isHidden() {
        boolean hidden = false;
        openConnection(Connector.READ);
        try {
            hidden = connection.isHidden();
        } catch (Throwable e) {
        }
        close();
        return hidden;
    }

    public final long getLastModified() {
        long lastModified = -1;
        openConnection(Connector.READ);
        if (connection != null) {
            lastModified = connection.lastModified();
            close();
        }
        return lastModified;
    }

    public final String[] listFiles() {
        String[] files = null;
        openConnection(Connector.READ);
        try {
            files = AppUtil.toPathArray(
                    connection.list("*", AppState.isSubmitted), "");
        } catch (Throwable e) {
            files = new String[0];
        }
        close();
        return files;
    }

    public final String[] listRoots() {
        String[] roots = AppUtil.toPathArray(FileSystemRegistry.listRoots(), "");
        for (int i = 0; i < roots.length;) {
            roots[i] = roots[i].substring(1);
            i++;
        }
        return roots;
    }

    public final boolean mkdir() {
        boolean success = false;
        openConnection(Connector.WRITE);
        try {
            connection.mkdir();
            success = true;
        } catch (Throwable t) {
        }
        close();
        return success;
    }

    public final boolean rename(String newName) {
        boolean success = false;
        openConnection(Connector.WRITE);
        try {
            connection.rename(newName);
            success = true;
        } catch (Throwable t) {
        }
        close();
        return success;
    }

    public final byte[] readBytes() {
        byte[] data = null;
        openConnection(Connector.READ);
        try {
            long size = connection.fileSize();
            InputStream in = connection.openInputStream();
            try {
                data = new byte[(int) size];
                new DataInputStream(in).readFully(data);
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            data = null;
        }
        close();
        return data;
    }

    public final boolean writeBytes(byte[] data) {
        return writeBytes(data, 0, data.length);
    }

    public final boolean writeBytes(byte[] data, int offset, int length) {
        boolean success = false;
        openConnection(Connector.WRITE | Connector.READ);
        try {
            if (connection.exists()) {
                connection.delete();
            }
            connection.create();
            OutputStream out = connection.openOutputStream();
            out.write(data, offset, length);
            out.flush();
            out.close();
            success = true;
        } catch (Throwable e) {
        }
        close();
        return success;
    }

    public final void setHidden(boolean hidden) {
        openConnection(Connector.WRITE);
        try {
            connection.setHidden(hidden);
        } catch (Throwable e) {
        }
        close();
    }

    public final void setReadable(boolean readable) {
    }

    public final void setWritable(boolean writable) {
        openConnection(Connector.WRITE);
        try {
            connection.setWriteable(writable);
        } catch (Throwable e) {
        }
        close();
    }

    public final long getTotalSize() {
        long size = -1;
        openConnection(Connector.READ);
        if (connection != null) {
            size = connection.totalSize();
            close();
        }
        return size;
    }

    /**
     * Copies or moves a file or directory tree.
     *
     * @return 1 on success, 0 on failure, 3 if cancelled, or the comparison
     *         result when the destination already exists and is not replaced
     */
    public final int copyFile(String sourcePath, String destPath, boolean move) {
        FileConnection source = null;
        FileConnection dest = null;
        try {
            AppUtil.progress.show(AppState.getVersionString(move ? 201 : 190), sourcePath);
            if (AppUtil.cancelled) return 3;
            source = (FileConnection) Connector.open("file:///" + sourcePath, Connector.READ);
            if (!source.exists()) {
                throw new Exception();
            }
            if (!AppUtil.isFile(sourcePath)) {
                dest = (FileConnection) Connector.open("file:///" + destPath);
                if (dest.exists() && AppUtil.isFile(destPath)) {
                    int cmp = AppUtil.resolveConflict(sourcePath, source.fileSize(), destPath, dest.fileSize());
                    if (cmp != 1) {
                        closeQuietly(dest);
                        closeQuietly(source);
                        return cmp;
                    }
                    dest.delete();
                }
                if (!dest.exists()) {
                    dest.mkdir();
                }
                closeQuietly(dest);
                closeQuietly(source);

                int result = 0;
                try {
                    String[] children = AppUtil.toPathArray((source = (FileConnection) Connector.open("file:///" + sourcePath, Connector.READ)).list("*", true), "");
                    source.close();
                    result = 1;
                    int i = 0;
                    while ((i < children.length)
                            && ((result == 1) || (result == 2))
                            && !AppUtil.cancelled) {
                        result = copyFile(sourcePath + children[i], destPath + children[i], move);
                        if (move && result == 1) {
                            deleteByPath(sourcePath + children[i]);
                        }
                        i++;
                    }
                } catch (Exception e) {
                }
                if (move) {
                    deleteByPath(sourcePath);
                }
                return result;
            }
            dest = (FileConnection) Connector.open("file:///" + destPath);
            if (dest.exists() && AppUtil.isFile(destPath)) {
                int cmp = AppUtil.resolveConflict(sourcePath, source.fileSize(), destPath, dest.fileSize());
                if (cmp != 1) {
                    closeQuietly(dest);
                    closeQuietly(source);
                    return cmp;
                }
                dest.truncate(0L);
            } else {
                dest.create();
            }
            InputStream in = source.openInputStream();
            try {
                OutputStream out = dest.openOutputStream();
                try {
                    ActionTask.copyStream(in, out, (int) source.fileSize(), null);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return 0;
        } finally {
            closeQuietly(dest);
            closeQuietly(source);
        }
        if (move) {
            deleteByPath(sourcePath);
        }
        return 1;
    }

    public final boolean deleteByPath(String path) {
        FileConnection file = null;
        try {
            file = (FileConnection) Connector.open("file:///" + path);
            file.delete();
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(file);
        }
        return true;
    }

    public final InputStream openInputStream() {
        openConnection(Connector.READ);
        try {
            return connection.openInputStream();
        } catch (Throwable t) {
            return null;
        }
    }

    public final OutputStream openOutputStream(long size) {
        OutputStream out = null;
        try {
            openConnection(Connector.WRITE);
            out = connection.openOutputStream(size);
        } catch (Exception e) {
        }
        return out;
    }

    private static void closeQuietly(FileConnection conn) {
        try {
            conn.close();
        } catch (Exception e) {
        }
    }

    public final boolean openPath(String path) throws IOException {
        handle = (FileConnection) Connector.open(path, Connector.READ_WRITE);
        return handle != null;
    }

    public final boolean auxExists() {
        return handle.exists();
    }

    public final void reset() throws IOException {
        handle.delete();
    }

    public final void truncate() throws IOException {
        handle.create();
    }

    public final long getStoredSize() throws IOException {
        return handle.fileSize();
    }

    public final long getFreeSpace() {
        return handle.availableSize();
    }

    public final OutputStream openOutput(long position) throws IOException {
        return handle.openOutputStream(position);
    }

    public final void release() throws IOException {
        handle.close();
    }
}
