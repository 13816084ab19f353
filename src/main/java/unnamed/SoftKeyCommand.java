/*
 * Extends Command with a cached width, the label's width in the bold font plus 4, and a hit test
 * for the soft-key bar at the bottom of the active BrowserCanvas.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import calrarel.CalraRel;

public final class SoftKeyCommand extends Command {
   public int width;
   public boolean hasIcon;

   static {
      CalraRel.classLoaded("f");
   }

   public SoftKeyCommand(String label) {
      // Type 1 is Command.SCREEN, and priority defaults to 1.
      this(label, 1, 1);
   }

   public SoftKeyCommand(String label, int type) {
      this(label, type, 1);
   }

   public SoftKeyCommand(String label, int type, int priority) {
      super(label, type, priority);
      this.width = AppState.stringWidth2(AppState.boldFont, label, true) + 4;
   }

   public final boolean hitTest(int pointerX, int pointerY) {
      // The bar is the last rowHeight pixels of the screen.
      int barTop = BrowserCanvas.getScreenHeight() - BrowserCanvas.activeInstance.rowHeight;
      int left = 0;
      // With no page loaded, or when this is the cancel command, every tap misses.
      if(BrowserCanvas.activeInstance.currentPage != null && this != BrowserCanvas.commands[BrowserCanvas.cancelCommandIndex]) {
         int commandWidth = this.width;
         if(BrowserCanvas.activeInstance.hasPendingWork()) {
            // While work is pending, the key gets at least a quarter of the screen width; on a
            // 240-pixel screen a 40-pixel command widens to 60.
            commandWidth = AppState.maxInt(BrowserCanvas.getScreenWidth() >> 2, commandWidth);
         }

         // the right soft key is aligned to the right screen edge
         if(this == BrowserCanvas.getRightCommand(BrowserCanvas.activeInstance)) {
            // Only the right command is moved to the right edge; every other command is tested
            // from x = 0. The bounds are strict, so the edge pixels miss.
            left = BrowserCanvas.getScreenWidth() - commandWidth;
         }

         return pointerX > left && pointerX < left + commandWidth && pointerY > barTop && pointerY < barTop + BrowserCanvas.activeInstance.rowHeight;
      } else {
         return false;
      }
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("f");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
