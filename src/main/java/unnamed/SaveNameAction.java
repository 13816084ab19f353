package unnamed;

import calrarel.CalraRel;

final class SaveNameAction implements Action {
	private final String name;
	static {
		CalraRel.classLoaded("");
	}
	SaveNameAction(Context ctx, String name) {
		this.name = name;
	}
	public final void run() {
		Network.getInstance().saveName(name);
		MainCanvas.popDialog();
	}
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	public static void staticSuperCleaningRoutine() {}
}
