/*
 * Stand-in for the Motorola file API (com.motorola.io.file), which MicroEmulator lacks: only the
 * members the suite calls. They are the JSR-75 FileConnection's calls, except that delete reports
 * its success and setWritable is spelled setWriteable, so this cannot extend that interface.
 */
package com.motorola.io.file;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.StreamConnection;

public interface FileConnection extends StreamConnection {

    boolean exists();

    boolean canRead();

    boolean canWrite();

    boolean isHidden();

    void setHidden(boolean hidden) throws IOException;

    void setWriteable(boolean writable) throws IOException;

    long fileSize() throws IOException;

    long directorySize(boolean includeSubDirs) throws IOException;

    long availableSize();

    long totalSize();

    long lastModified();

    Enumeration list(String filter, boolean includeHidden) throws IOException;

    void create() throws IOException;

    void mkdir() throws IOException;

    boolean delete() throws IOException;

    void rename(String newName) throws IOException;

    void truncate(long byteOffset) throws IOException;

    OutputStream openOutputStream(long byteOffset) throws IOException;
}
