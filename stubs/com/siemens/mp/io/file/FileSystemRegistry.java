/* Stand-in for the Siemens file API (com.siemens.mp.io.file), which MicroEmulator lacks: hands on to JSR-75. */
package com.siemens.mp.io.file;

import java.util.Enumeration;

public final class FileSystemRegistry {

    private FileSystemRegistry() {
    }

    public static Enumeration listRoots() {
        return javax.microedition.io.file.FileSystemRegistry.listRoots();
    }
}
