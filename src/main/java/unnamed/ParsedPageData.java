/*
 * Data holder with package-visible fields for a parsed page: title and text fields, kind and size,
 * several per-item arrays, two images, a count, a parent AppState and an enabled flag; it has no
 * logic of its own.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class ParsedPageData {

    static
    {
        CalraRel.classLoaded("e");
    }

    public ParsedPageData()
    {
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("e");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    /**
     * Created with each instance, so every holder starts with its own empty buffer.
     */
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    String title;
    int kind;
    int width;
    int height;
    boolean visible[];
    InputCallback items[];
    boolean selected[];
    int ids[];
    Object data[];
    int positions[];
    int index;
    String hint;
    String label;
    String description;
    Image image;
    Image icon;
    int count;
    AppState parent;
    boolean enabled;
}
