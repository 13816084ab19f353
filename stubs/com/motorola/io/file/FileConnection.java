/*
 * Stand-in for the Motorola file API (com.motorola.io.file), which MicroEmulator lacks: the same calls as the
 * JSR-75 FileConnection, so it hands on to that API's members.
 */
package com.motorola.io.file;

import java.io.IOException;

public interface FileConnection extends javax.microedition.io.file.FileConnection {

    /** The vendor's name for setWritable. */
    default void setWriteable(boolean writable) throws IOException {
        setWritable(writable);
    }
}
