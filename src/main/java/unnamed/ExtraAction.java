package unnamed;

/**
 * The list row's "others" command: asks the server for the selected contact's profile, which
 * arrives through onProfile and opens the profile screen.
 */
final class ExtraAction implements Action {
   private MenuScreen owner;

   ExtraAction(MenuScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      MainCanvas.showChatScreenPrompt();
      Network.getInstance().openView(this.owner.contentPanel.getCurrentItem().getId(), this.owner.mode);
   }

   public static void staticClinitSuperClone() {
   }

   public static void staticSuperCleaningRoutine() {
   }
}
