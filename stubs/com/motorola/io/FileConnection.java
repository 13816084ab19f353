/*
 * Stand-in for the Motorola file API (com.motorola.io), which MicroEmulator lacks: only the members
 * the suite calls. Nothing here opens such a connection, so the suite's casts of Connector.open
 * results fail and it takes its own "no file access" path, as on a phone without this API.
 */
package com.motorola.io;

import java.io.IOException;

import javax.microedition.io.StreamConnection;

public interface FileConnection extends StreamConnection {

    boolean exists();

    boolean canRead() throws IOException;

    boolean canWrite();

    boolean isHidden();

    void setHidden(boolean hidden) throws IOException;

    void setWriteable(boolean writable) throws IOException;

    long fileSize() throws IOException;

    long directorySize(boolean includeSubDirs) throws IOException;

    long availableSize();

    long totalSize();

    long lastModified();

    String[] list();

    void create();

    void mkdir() throws IOException;

    boolean delete();

    boolean rename(String newName);
}
