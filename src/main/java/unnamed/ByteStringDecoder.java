package unnamed;

import calrarel.CalraRel;

/**
 * pending is raised by Back on the canvas while an operation of AppState.formFields runs with its
 * status box shown (BrowserCanvas commandAction), asking it to stop; reset() drops the request when
 * the operation is closed. decode turns a saved-page list key, which may carry its row number
 * ("12.opr0001.omc"), into the store's own key ("opr0001.omc").
 */
public final class ByteStringDecoder {

    public static boolean pending;

    static {
        CalraRel.classLoaded("");
    }

    public static void reset() {
        pending = false;
    }

    public static String decode(String key) {
        if (Character.isDigit(key.charAt(0)))
            return key.substring(key.indexOf('.') + 1);
        return key;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
        pending = false;
    }
}
