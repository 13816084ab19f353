/*
 * Casts the owner's current content item to CacheEntry and passes its URL to
 * MainCanvas.openWapLink. An item of another type makes the cast throw ClassCastException.
 */
package unnamed;

import calrarel.CalraRel;

// Opens the link of the selected entry.
final class OpenItemAction4 implements Action {
   private MainMenuScreen2 owner;

   static {
      CalraRel.classLoaded("mq");
   }

   OpenItemAction4(MainMenuScreen2 owner) {
      this.owner = owner;
   }

   public final void execute() {
      CacheEntry entry = (CacheEntry)this.owner.contentPanel.getCurrentItem();
      MainCanvas.openWapLink(entry.getUrl());
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mq");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
