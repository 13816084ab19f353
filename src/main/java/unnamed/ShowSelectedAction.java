/*
 * Pops the dialog and shows a wait message. It then casts the option list's selected item to
 * Contact and sends CaptureScreen.title2 to that contact's chat with the flag false. A non-Contact
 * item throws ClassCastException.
 */
package unnamed;

import calrarel.CalraRel;

// Sends to the contact selected in the contact list.
final class ShowSelectedAction implements Action {
   static {
      CalraRel.classLoaded("my");
   }

   ShowSelectedAction(ShowListAction owner) {
   }

   public final void execute() {
      MainCanvas.popDialog();
      MainCanvas.showDialogMessage(Strings.getInstance().waitText);
      Contact contact = (Contact)MainCanvas.optionList.items[MainCanvas.optionList.selectedIndex];
      MainCanvas.sendToChat(contact, CaptureScreen.title2, false);
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("my");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
