/*
 * Casts the owner's current content item to CacheEntry, shows the chat prompt, marks a save as
 * pending in Settings2, and asks the network to save state under the entry's id. It then stores
 * the entry's id and last-viewed time in CaptureScreen and the current parent's id in
 * ImageViewScreen.
 */
package unnamed;

import calrarel.CalraRel;

final class SaveStateAction implements Action {
   private MainMenuScreen2 owner;

   static {
      CalraRel.classLoaded("na");
   }

   SaveStateAction(MainMenuScreen2 owner) {
      this.owner = owner;
   }

   public final void execute() {
      MainCanvas.showChatScreenPrompt();
      CacheEntry entry = (CacheEntry)this.owner.contentPanel.getCurrentItem();
      Settings2.pendingSave = true;
      Network.getInstance().saveState(entry.getId());
      if(entry.getKind() != 9 && (entry.getKind() == 10 || entry.getKind() == 12 || entry.getKind() == 11)) {
         CaptureScreen.title2 = entry.getId();
         CaptureScreen.timestamp = entry.getLastViewed();
         ImageViewScreen.title3 = this.owner.contentPanel.getCurrentParent().getId();
      } else {
         CaptureScreen.title2 = entry.getId();
         CaptureScreen.timestamp = entry.getLastViewed();
         ImageViewScreen.title3 = this.owner.contentPanel.getCurrentParent().getId();
      }
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("na");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
