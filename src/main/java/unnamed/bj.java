/*
 * Dialog action that deletes the entry with the given id and type through Network, which narrows
 * the type to a short, then repaints the chat window and closes the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class bj implements Action {
    private final String id;
    private final int type;

    static {
        CalraRel.classLoaded("bj");
    }

    bj(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public final void execute() {
        Network.getInstance().deleteEntry(this.id, (short) this.type);
        MainCanvas.chatWindowScreen.invalidate();
        MainCanvas.popDialog();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bj");
    }

    public static void staticSuperCleaningRoutine() {}
}
