/*
 * Shows an OK/Cancel dialog whose OK listener is a JoinGroupAction built from this action, and
 * pre-fills the shared text field with "#". Cancel runs MainCanvas.defaultAction.
 */
package unnamed;

import calrarel.CalraRel;

final class JoinMenuAction implements Action {
	/**
	 * Stored from the constructor; execute itself does not read it.
	 */
	final AppContext owner;
	
	static {
		CalraRel.classLoaded("pn");
	}
	
	JoinMenuAction(AppContext owner) {
		this.owner = owner;
	}
	
	public final void execute() {
		String[] actions = { Strings.getInstance().okLabel, Strings.getInstance().cancelLabel };
		Action[] actionListeners = { new JoinGroupAction(this), MainCanvas.defaultAction };
		
		MainCanvas.showChoiceDialog(Strings.getInstance().emptyNameText, actions, actionListeners, 4);
		// Unlike the compose dialog, no length cap is set on the field here.
		MainCanvas.reserved2.setText("#");
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("pn");
	}
	
	public static void staticSuperCleaningRoutine() {
	}
}
