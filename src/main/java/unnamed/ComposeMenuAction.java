/*
 * Opens an OK/Cancel dialog for entering a new group name: OK runs a CreateGroupAction that checks
 * the text typed into MainCanvas.reserved2, and Cancel runs MainCanvas.defaultAction.
 */
package unnamed;

import calrarel.CalraRel;

final class ComposeMenuAction implements Action {
	static {
		CalraRel.classLoaded("pk");
	}
	
	ComposeMenuAction(AppContext owner) {
		
	}
	
	public final void execute() {
		String[] actions = { Strings.getInstance().okLabel, Strings.getInstance().cancelLabel };
		// Labels and listeners are paired by index, so entry 0 is OK and entry 1 is Cancel.
		Action[] actionListeners = { new CreateGroupAction(this), MainCanvas.defaultAction };
		
		MainCanvas.showChoiceDialog(Strings.getInstance().createLabel, actions, actionListeners, 4);
		
		// The leading "#" is the same prefix that CreateGroupAction adds back if the user deletes
		// it.
		MainCanvas.reserved2.setText("#");
		// Pre-fills "#" and caps the name at 50 characters.
		MainCanvas.reserved2.setMaxLength(50);
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("pk");
	}
	
	public static void staticSuperCleaningRoutine() {
	}
}
