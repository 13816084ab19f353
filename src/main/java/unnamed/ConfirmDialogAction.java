/*
 * Shows a yes/no confirmation dialog for the owning screen. Labels and actions pair by index: yes
 * runs a ConfirmPinAction that gets this action as its context, and no runs the canvas's default
 * action.
 */
package unnamed;

import calrarel.CalraRel;

final class ConfirmDialogAction implements Action {
   final MainMenuScreen2 owner;

   static {
      CalraRel.classLoaded("mu");
   }

   ConfirmDialogAction(MainMenuScreen2 owner) {
      this.owner = owner;
   }

   public final void execute() {
      // Yes / No dialog
      String[] labels = new String[]{Strings.getInstance().yesLabel, Strings.getInstance().noLabel};
      Action[] actions;
      (actions = new Action[2])[0] = new ConfirmPinAction(this);
      actions[1] = MainCanvas.defaultAction;
      MainCanvas.showChoiceDialog(Strings.getInstance().confirmTitle, labels, actions, 1);
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mu");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
