/*
 * Replaces the screen's secondary menu with four fixed entries and opens it at a height that
 * depends on whether saved games exist.
 */
package unnamed;

import calrarel.CalraRel;

final class LayoutButtonsAction implements Action {
   private MainMenuScreen screen;

   static {
      CalraRel.classLoaded("kl");
   }

   LayoutButtonsAction(MainMenuScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      this.screen.clearCloseListeners();
      this.screen.addCloseListener(MainMenuScreen3.exitItem);
      this.screen.addCloseListener(this.screen.optionsCommand);
      this.screen.addCloseListener(this.screen.quitCommand);
      this.screen.addCloseListener(this.screen.moreCommand);
      // With savedGames non-null the menu starts six rows above the bottom bar, otherwise five.
      // For example, 320 - 30 - 6 × 20 = 170 against 190.
      if(Settings2.savedGames != null) {
         this.screen.openSecondaryMenu(13, MainCanvas.canvasHeight - BaseScreen.barHeight - 6 * this.screen.rowHeight);
      } else {
         this.screen.openSecondaryMenu(13, MainCanvas.canvasHeight - BaseScreen.barHeight - 5 * this.screen.rowHeight);
      }
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("kl");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
