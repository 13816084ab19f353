/*
 * A ByteArrayOutputStream whose copyBytes returns a new array holding the bytes written so far,
 * through toByteArray; both constructors pass straight to the superclass.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import calrarel.CalraRel;

public final class ExposedByteStream
        extends ByteArrayOutputStream {

    public final byte[] copyBytes() {
        return super.toByteArray();
    }

    public ExposedByteStream() {
    }

    /**
     * capacity is only the initial buffer size; ByteArrayOutputStream throws
     * IllegalArgumentException when it is negative.
     */
    public ExposedByteStream(int capacity) {
        super(capacity);
    }

    static {
        CalraRel.classLoaded("h");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("h");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
