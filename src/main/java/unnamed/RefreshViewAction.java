package unnamed;

import calrarel.CalraRel;

final class RefreshViewAction implements Action {
   private ServerListScreen view;

   static {
      CalraRel.classLoaded("mv");
   }

   RefreshViewAction(ServerListScreen view) {
      this.view = view;
   }

   /** Asks the server for the games again; its answer builds the box anew. */
   public final void execute() {
      MainCanvas.closeGameBox();
      new RefreshListAction(null).execute();
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mv");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
