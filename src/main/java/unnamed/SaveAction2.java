/*
 * Submits the registration form. Only after RegisterScreen.validateForm accepts the owner does it
 * show a saving message and pass the field values to Network.register.
 */
package unnamed;

import calrarel.CalraRel;

final class SaveAction2 implements Action {
	private RegisterScreen owner;
	
	static {
		CalraRel.classLoaded("pr");
	}
	
	SaveAction2(RegisterScreen owner) {
		this.owner = owner;
	}
	
	public final void execute() {
		if(RegisterScreen.validateForm(owner)) {
			MainCanvas.showDialogMessage(Strings.getInstance().savingText);
			// The username is lower-cased before sending and the other fields go as entered. The
			// date from titleLabel is boxed into a Long.
			Network.getInstance().register(owner.usernameField.getText().toLowerCase(),
			 owner.passwordField.getText(), owner.emailField.getText(),
			 owner.nicknameField.getText(), new Long(owner.titleLabel.getDate()), 
			 owner.codeField.getText());
		}
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("pr");
	}
	
	public static void staticSuperCleaningRoutine() {
	}
}
