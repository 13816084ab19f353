/*
 * Returns to the chat screen prompt and sends a reply request carrying the target entry's media
 * id; the screen argument is not kept.
 */
package unnamed;

import calrarel.CalraRel;

final class ReplyAction implements Action {
   private final CacheEntry target;

   static {
      CalraRel.classLoaded("kz");
   }

   ReplyAction(BuddyListScreen screen, CacheEntry target) {
      this.target = target;
   }

   public final void execute() {
      MainCanvas.showChatScreenPrompt();
      Network.getInstance().sendReply(this.target.getMediaId());
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("kz");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
