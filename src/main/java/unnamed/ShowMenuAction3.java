/*
 * Action that shows an OK/Cancel choice under the connect prompt, where OK runs SendMessageAction2
 * and Cancel the default action. It then turns on the count display of MainCanvas.reserved2 and
 * limits it to 140.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowMenuAction3 implements Action {
	static {
		CalraRel.classLoaded("");
	}
	ShowMenuAction3(AppContext ctx) {
	}
	public final void execute() {
		String[] items = new String[] {Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
		Action[] actions = new Action[] {new SendMessageAction2(this), MainCanvas.defaultAction};
		MainCanvas.showChoiceDialog(Strings.getInstance().connectPrompt, items, actions, 4);
		MainCanvas.reserved2.showCount = true;
		MainCanvas.reserved2.setMaxLength(140);
	}
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	public static void staticSuperCleaningRoutine() {}
}
