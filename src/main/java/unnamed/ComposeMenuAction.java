package unnamed;

import calrarel.CalraRel;

final class ComposeMenuAction implements Action {
	static {
		CalraRel.classLoaded("pk");
	}
	
	ComposeMenuAction(AppContext owner) {
		
	}
	
	/**
	 * Shows the create-group name dialog with OK running CreateGroupAction and Cancel the default
	 * action.
	 */
	public final void execute() {
		String[] actions = { Strings.getInstance().okLabel, Strings.getInstance().cancelLabel };
		Action[] actionListeners = { new CreateGroupAction(this), MainCanvas.defaultAction };
		
		MainCanvas.showChoiceDialog(Strings.getInstance().createLabel, actions, actionListeners, 4);
		
		MainCanvas.reserved2.setText("#");
		// Pre-fills "#" and moves the caret past it so typing continues after the prefix.
		MainCanvas.reserved2.setCaretPosition(50);
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("pk");
	}
	
	public static void staticSuperCleaningRoutine() {
	}
}
