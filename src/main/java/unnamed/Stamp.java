/*
 * Simple holder that pairs a name with a long time value; both fields are public and set directly.
 */
package unnamed;

import calrarel.CalraRel;

final class Stamp {
    public String name;
    public long time;

    static {
        CalraRel.classLoaded("pp");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("pp");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
