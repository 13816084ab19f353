/*
 * MIDP ChoiceGroup that also remembers the choice type passed to its constructor, so callers can
 * read it back with getIndex.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;

import calrarel.CalraRel;

public final class IndexedChoiceGroup extends ChoiceGroup {
   // the value handed to the ChoiceGroup as its choice type
   private int index;

   static {
      CalraRel.classLoaded("kk");
   }

   public IndexedChoiceGroup(String label, int index) {
      super(label, index);
      this.index = index;
   }

   public final int getIndex() {
      return this.index;
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("kk");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
