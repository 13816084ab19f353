/*
 * Children are repositioned by subclasses in layoutItems from scrollPos, which moves toward
 * targetPos on each update. scrollVertical and adjustItems change targetPos and clamp it to
 * [minOffset, 0]. computeMinOffset derives minOffset from the content height, and the scroll
 * marker's y follows scrollPos.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

// Screen whose children scroll vertically between minOffset and 0.
public class ScrollScreen extends BaseScreen {
   /**
    * Static, so every instance shares one value. It starts at -220, and staticSuperCleaningRoutine
    * sets it to 0.
    */
   protected static int minOffset;
   protected int scrollOffsetCache;
   protected int scrollPos = 0;
   protected int padding;
   private int scrollBarY = 0;
   protected int targetPos = 0;
   protected int topMargin;

   static {
      CalraRel.classLoaded("mn");
      minOffset = -220;
   }

   public ScrollScreen() {
      padding = TextLayout.renderer.getHeight();
      topMargin = 10;
   }

   protected void layoutItems() {
   }

   public final void updateScrollBar() {
      if(minOffset == 0) {
         scrollBarY = 0;
      } else {
         // Maps scrollPos in [minOffset, 0] onto [0, height - 8]; e.g. scrollPos -110 with
         // minOffset -220 and height 208 gives 100.
         scrollBarY = scrollPos * (height - 8) / minOffset;
      }

   }

   protected final void computeMinOffset() {
      if(children != null && children.length != 0) {
         // Screen height minus the content span (first child's top to last child's bottom), two
         // line heights and barHeight; e.g. 300 − (400 + 40 + 20) = −160. Content that fits gives
         // 0.
         minOffset = height - (children[children.length - 1].y + children[children.length - 1].height - children[0].y + 2 * TextLayout.renderer.getHeight() + barHeight);
         if(minOffset > 0) {
            minOffset = 0;
         }
      } else {
         minOffset = 0;
      }

      LogForm.logInfo("Calculate min OFFSET_Y of " + this.getScreenName() + " is: " + minOffset);
   }

   protected void onRender(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(0, 0, width, height);
      graphics.setColor(MainCanvas.gradientColors[menuHeight]);
      graphics.fillRect(width - 4, scrollBarY + 2, 6, 6);
   }

   protected void onUpdate() {
      super.onUpdate();
      if(scrollPos != targetPos) {
         // with smooth scrolling the position moves half way to the target each update
         if(MainCanvas.showStatusIcons) {
            // A gap of 1 snaps directly, since integer halving would give 0; e.g. from 0 toward
            // −10 the steps are −5, −7, −8, −9, −10.
            if(targetPos - scrollPos != -1 && targetPos - scrollPos != 1) {
               scrollPos += (targetPos - scrollPos) / 2;
            } else {
               scrollPos = targetPos;
            }
         } else {
            scrollPos = targetPos;
         }

         layoutItems();
         invalidate();
      }

   }

   // Scrolls so that the focused children stay inside the visible area.
   protected final void adjustItems() {
      // For each visible child, a bottom within two line heights of the screen bottom lowers the
      // target by the overshoot; e.g. height 320, line height 16 and a bottom of 300 lower it by
      // 12. A top that comes too close to the top raises the target.
      for(int i = 0; i < this.getChildren().length; ++i) {
         if(children[i].isVisible()) {
            if(children[i].y + children[i].height >= height - (TextLayout.renderer.getHeight() << 1)) {
               targetPos -= children[i].y + children[i].height - height + (TextLayout.renderer.getHeight() << 1);
               clampTarget();
               layoutItems();
            }

            if(children[i].y - padding < TextLayout.renderer.getHeight() << 1) {
               targetPos += padding - children[i].y + (TextLayout.renderer.getHeight() << 1);
               clampTarget();
               layoutItems();
            }
         }
      }

   }

   public void forwardKeyEvent(int key) {
      super.forwardKeyEvent(key);
      handleKey(key);
   }

   /**
    * Goes to the base forwardKeyEvent directly, so handleKey is not called as it is in
    * forwardKeyEvent.
    */
   protected final void onPointerPressed(int key) {
      super.forwardKeyEvent(key);
   }

   protected final void dispatchKey(int key) {
      super.dispatchKey(key);
      adjustItems();
   }

   public String getScreenName() {
      return "scroolScreen";
   }

   protected void scrollVertical(int delta) {
      super.scrollVertical(delta);
      targetPos += delta;
      clampTarget();
      layoutItems();
   }

   private void clampTarget() {
      if(targetPos > 0) {
         targetPos = 0;
      } else if(targetPos < minOffset) {
         targetPos = minOffset;
      }

   }

   /**
    * Restores minOffset to -220, as the static initializer does.
    */
   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mn");
      minOffset = -220;
   }

   public static void staticSuperCleaningRoutine() {
      minOffset = 0;
   }
}
