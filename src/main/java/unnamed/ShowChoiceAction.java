/*
 * Opens a two-button confirmation dialog: the yes label runs ApplyOptionsAction2, and the no label
 * runs MainCanvas.defaultAction.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowChoiceAction implements Action {
   /**
    * ApplyOptionsAction2 reads this to reach the contact list's view mode.
    */
   final MainMenuScreen screen;

   static {
      CalraRel.classLoaded("kr");
   }

   ShowChoiceAction(MainMenuScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      String[] options = new String[]{Strings.getInstance().yesLabel, Strings.getInstance().noLabel};
      Action[] actions = new Action[]{new ApplyOptionsAction2(this), MainCanvas.defaultAction};
      MainCanvas.showChoiceDialog(Strings.getInstance().confirmLogoutText, options, actions, 1);
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("kr");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
