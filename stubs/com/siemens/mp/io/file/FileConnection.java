/*
 * Stand-in for the Siemens file API (com.siemens.mp.io.file), which MicroEmulator lacks: the same calls as the
 * JSR-75 FileConnection, so it hands on to that API's members.
 */
package com.siemens.mp.io.file;

public interface FileConnection extends javax.microedition.io.file.FileConnection {
}
