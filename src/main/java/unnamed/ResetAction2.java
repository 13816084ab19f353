package unnamed;

import calrarel.CalraRel;

final class ResetAction2 implements Action {
   static {
      CalraRel.classLoaded("ev");
   }

   ResetAction2(MainMenuScreen3 screen) {
   }

   /**
    * Without a public room screen this asks the server for the rooms; otherwise the room is
    * shown.
    */
   public final void execute() {
      if(MainCanvas.publicRoom == null) {
         MainCanvas.showChatScreenPrompt();
         Network.getInstance().openRoom(0L, 0);
      } else {
         MainCanvas.showPublicRoom((ServerInfo[])null);
      }

   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ev");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
