/*
 * Holds a menu entry's title, the Action it runs and an enabled flag, all public and settable
 * after construction.
 */
package unnamed;

import calrarel.CalraRel;

public final class MenuItem {
   public String title = "";
   public Action action = null;
   public boolean enabled = true;

   static {
      CalraRel.classLoaded("ep");
   }

   public MenuItem(String title, Action action) {
      this.title = title;
      this.action = action;
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ep");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
