/*
 * Dialog action that deletes the entry with the given id and type through Network, narrowing the
 * type to a short, and then closes the dialog without repainting.
 */
package unnamed;

import calrarel.CalraRel;

final class bk implements Action {
    private final String id;
    private final int type;

    static {
        CalraRel.classLoaded("bk");
    }

    bk(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public final void execute() {
        Network.getInstance().deleteEntry(this.id, (short) this.type);
        MainCanvas.popDialog();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bk");
    }

    public static void staticSuperCleaningRoutine() {}
}
