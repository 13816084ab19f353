/* Stand-in for the Motorola file API (com.motorola.io), which MicroEmulator lacks: hands on to JSR-75. */
package com.motorola.io;

import java.util.Enumeration;
import java.util.Vector;

public final class FileSystemRegistry {

    private FileSystemRegistry() {
    }

    public static String[] listRoots() {
        Vector roots = new Vector();
        for (Enumeration e = javax.microedition.io.file.FileSystemRegistry.listRoots(); e.hasMoreElements();) {
            roots.addElement(e.nextElement());
        }
        String[] result = new String[roots.size()];
        roots.copyInto(result);
        return result;
    }
}
