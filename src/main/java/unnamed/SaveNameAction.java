/*
 * Action holding one name that passes it to Network's saveName and then pops the current dialog;
 * the NetworkListener argument is not kept.
 */
package unnamed;

import calrarel.CalraRel;

final class SaveNameAction implements Action {
	private final String name;
	static {
		CalraRel.classLoaded("");
	}
	SaveNameAction(NetworkListener ctx, String name) {
		this.name = name;
	}
	public final void execute() {
		Network.getInstance().saveName(name);
		MainCanvas.popDialog();
	}
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	public static void staticSuperCleaningRoutine() {}
}
