/*
 * Action that shows a two-button yes/no dialog whose yes choice leads to a DismissAction3 bound to
 * this action's item.
 */
package unnamed;

import calrarel.CalraRel;

/** Asks for confirmation before submitting the item. */
final class DialogOpenAction implements Action {
	final AppContext item;

	static {
		CalraRel.classLoaded("hk");
	}

	DialogOpenAction(AppContext item) {
		this.item = item;
	}

	public final void execute() {
		String yesLabel = Strings.getInstance().yesLabel;
		String noLabel = Strings.getInstance().noLabel;
		String[] labels = new String[] {yesLabel, noLabel};
		// Actions pair with labels by index: yes (0) runs a DismissAction3 that reads this.item,
		// and no (1) runs the canvas's shared cancelAction.
		Action[] actions = new Action[] {new DismissAction3(this), MainCanvas.cancelAction};
		MainCanvas.showChoiceDialog(Strings.getInstance().confirmTitle, labels, actions, 1);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hk");
	}

	public static void staticSuperCleaningRoutine() {}
}
