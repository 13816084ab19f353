/*
 * Fills the screen's secondary menu with one MenuItem per saved game, and each item opens its game
 * by index through OpenItemAction3.
 */
package unnamed;

import calrarel.CalraRel;

final class BuildItemsAction implements Action {
   private MainMenuScreen screen;

   static {
      CalraRel.classLoaded("kn");
   }

   BuildItemsAction(MainMenuScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      this.screen.clearCloseListeners();

      for(int i = 0; i < Settings2.savedGames.length; ++i) {
         MenuItem item = new MenuItem(Settings2.savedGames[i].getTitle(), new OpenItemAction3(this, i));
         this.screen.addCloseListener(item);
      }

      // Up to five entries, the menu is placed five rows above the bottom bar, for example 320 -
      // 30 - 5 × 20 = 190. Longer lists pass -1 instead.
      if(Settings2.savedGames.length <= 5) {
         this.screen.openSecondaryMenu(13, MainCanvas.canvasHeight - BaseScreen.barHeight - 5 * this.screen.rowHeight);
      } else {
         this.screen.openSecondaryMenu(13, -1);
      }
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("kn");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
