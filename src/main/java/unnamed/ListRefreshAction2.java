/*
 * Action that, when run, removes from its owner ChatScreen the chat for the contact currently
 * selected in chatList, then calls ChatScreen.clearNewMessageFlagOf on that owner.
 */
package unnamed;

import calrarel.CalraRel;

final class ListRefreshAction2 implements Action {

   static {
      CalraRel.classLoaded("pv");
   }

   ListRefreshAction2(ChatScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      this.owner.removeChat((Contact)this.owner.chatList.getModel().getCurrentItem());
      ChatScreen.clearNewMessageFlagOf(this.owner);
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("pv");
   }

   public static void staticSuperCleaningRoutine() {}

   private ChatScreen owner;
}
