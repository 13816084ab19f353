/*
 * Opens a two-button choice dialog whose prompt joins enterAccountText and homeTitle with a space.
 * The first button runs a SearchAction tied to this action, and the second runs
 * MainCanvas.defaultAction.
 */
package unnamed;

import calrarel.CalraRel;

final class ChoiceMenuAction implements Action {
   /**
    * Left package-visible so SearchAction can reach the menu screen through this action.
    */
   final MenuScreen owner;

   static {
      CalraRel.classLoaded("eo");
   }

   ChoiceMenuAction(MenuScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      String[] labels = new String[]{Strings.getInstance().searchLabel, Strings.getInstance().cancelLabel};
      Action[] actions = new Action[]{new SearchAction(this), MainCanvas.defaultAction};
      MainCanvas.showChoiceDialog(new StringBuffer(String.valueOf(Strings.getInstance().enterAccountText)).append(" ").append(Strings.getInstance().homeTitle).toString(), labels, actions, 4);
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("eo");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
