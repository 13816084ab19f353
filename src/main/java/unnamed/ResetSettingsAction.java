/*
 * Action that, when run, calls removeChatsOfType on its owner ChatScreen for types 0, 1 and 11 in
 * that order, then sets MainCanvas.bounceTicks to 0.
 */
package unnamed;

import calrarel.CalraRel;

final class ResetSettingsAction implements Action {

   static {
      CalraRel.classLoaded("px");
   }

   ResetSettingsAction(ChatScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      this.owner.removeChatsOfType((short)0);
      this.owner.removeChatsOfType((short)1);
      this.owner.removeChatsOfType((short)11);
      MainCanvas.bounceTicks = 0;
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("px");
   }

   public static void staticSuperCleaningRoutine() {}

   private ChatScreen owner;
}
