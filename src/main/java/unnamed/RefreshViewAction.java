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

   public final void execute() {
      this.view.invalidate();
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mv");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
