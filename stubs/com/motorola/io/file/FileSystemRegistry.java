/* Stand-in for the Motorola file API (com.motorola.io.file), which MicroEmulator lacks: hands on to JSR-75. */
package com.motorola.io.file;

import java.util.Enumeration;

public final class FileSystemRegistry {

    private FileSystemRegistry() {
    }

    public static Enumeration listRoots() {
        return javax.microedition.io.file.FileSystemRegistry.listRoots();
    }
}
