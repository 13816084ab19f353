/*
 * Holds an array of Image objects with a matching int array and a width and height, all as public
 * fields that callers fill in; the constructors set nothing, and class loading is reported to
 * CalraRel.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class ImageSet {

    public Image[] frames;
    public int[] lengths;
    public int width;
    public int height;

    static {
        CalraRel.classLoaded("t");
    }

    private ImageSet() {
    }

    public ImageSet(AppState parent) {
        this();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("t");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
