/*
 * Checks the group name typed into MainCanvas.reserved2. If it passes, the action closes all
 * dialogs, shows the chat prompt and opens a message dialog with "ME " plus the name. Otherwise it
 * pushes a notification and stops.
 */
package unnamed;

import calrarel.CalraRel;

final class CreateGroupAction implements Action {
	static {
		CalraRel.classLoaded("pl");
	}
	
	CreateGroupAction(ComposeMenuAction owner) {
		
	}
	
	public final void execute() {
		String name;
		if((name = MainCanvas.reserved2.getText()) != null) {
			// Makes sure the name starts with '#', so "chat" becomes "#chat".
			if(name.length() == 0 || name.charAt(0) != '#') {
				name = new StringBuffer(String.valueOf('#')).append(name).toString();
			}
			// The length includes the '#', so "#abcde" (6 characters) goes on, while "#abcd" (5)
			// gets the empty-name notice.
			if(name.length() > 5) {
				int length = name.length();
				// Starting at 1 skips the '#'. Only ASCII letters, digits, '.' and '_' are
				// allowed, so "#my room" fails on the space and nothing is sent.
				for(int i = 1; i < length; ++i) {
					if((name.charAt(i) < 'a' || name.charAt(i) > 'z')
					 && (name.charAt(i) < 'A' || name.charAt(i) > 'Z')
					 && (name.charAt(i) < '0' || name.charAt(i) > '9')
					 && name.charAt(i) != '.' && name.charAt(i) != '_') {
						MainCanvas.pushNotification(Strings.getInstance().invalidNameText, 5);
						return;
					}
				}
				MainCanvas.closeAllDialogs();
				MainCanvas.showChatScreenPrompt();
				MainCanvas.showMessageDialog(new StringBuffer("ME ").append(name).toString(),
				 "8731", new ExitWithMessageAction(this));
			} else {
				MainCanvas.pushNotification(Strings.getInstance().emptyNameText, 5);
				return;
			}
		} else {
			MainCanvas.pushNotification(Strings.getInstance().emptyNameText, 5);
		}
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("pl");
	}
	
	public static void staticSuperCleaningRoutine() {
	}
}
