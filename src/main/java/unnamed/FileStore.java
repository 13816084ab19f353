package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One file store: the device's file API (FileHandle, JsrFileAccess, SiemensFileAccess,
 * FileStore2) or the record stores under "RMS:/" (RmsStorage). The main calls work on the path
 * set by setPath (no "file:///" before it; RmsStorage's start with "RMS:/"); the calls from
 * openPath to release work on a second connection opened on a whole URL, which downloads write
 * through.
 */
public interface FileStore {

    void setPath(String path);

    String getPath();

    void close();

    long getAvailableSize();

    boolean canRead();

    boolean canWrite();

    boolean create();

    /** A folder goes with all it holds; with showProgress a file shows the progress line. */
    boolean deleteFile(boolean showProgress);

    long getDirectorySize(boolean includeSubdirs);

    boolean exists();

    long getFileSize();

    boolean isHidden();

    long getLastModified();

    String[] listFiles();

    String[] listRoots();

    boolean mkdir();

    boolean rename(String newName);

    byte[] readBytes();

    boolean writeBytes(byte[] data);

    boolean writeBytes(byte[] data, int offset, int length);

    void setHidden(boolean hidden);

    void setReadable(boolean readable);

    void setWritable(boolean writable);

    long getTotalSize();

    /** 1 done, 0 failed, 3 cancelled, or the answer of AppUtil.resolveConflict; move deletes the source. */
    int copyFile(String source, String target, boolean move);

    boolean deleteByPath(String path);

    InputStream openInputStream();

    OutputStream openOutputStream(long offset);

    boolean openPath(String url) throws IOException;

    boolean auxExists();

    void reset() throws IOException;

    void truncate() throws IOException;

    long getStoredSize() throws IOException;

    long getFreeSpace();

    OutputStream openOutput(long offset) throws IOException;

    void release() throws IOException;
}
