/*
 * Draws a labelled push button and runs its Action in one of two ways: at once on a tap, or two
 * tick calls after the -5 key through a countdown in pressFrames. paint, tick, handleKey and
 * setFocused all share that counter. A positive value draws the pressed gradient instead of the
 * bevel, and a change of focus cancels a pending press.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class ActionButton extends Widget {
   private String label;
   public Action action;
   /**
    * Press countdown: 0 when idle and 3 right after a key press. tick lowers it, and the action
    * fires once it reaches 1.
    */
   private int pressFrames = 0;

   static {
      CalraRel.classLoaded("kp");
   }

   public ActionButton(String label, Action action, int x, int y, int width, int height) {
      this.label = label;
      this.action = action;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public final void dispose() {
   }

   public final void paint(Graphics g) {
      g.setColor(MainCanvas.gradientColors[40]);
      g.fillRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);
      if (this.pressFrames > 0) {
         MainCanvas.drawVerticalGradient(g, this.x, this.y, this.width, this.height, MainCanvas.gradientColors[50]);
      } else {
         MainCanvas.drawBevelBox(g, this.x, this.y, this.width, this.height);
      }

      // Focused buttons draw the label with fallbackRenderer and others with renderer, both
      // centred. For example, height 30 with text height 14 puts the text 8 pixels below y.
      if (this.isFocused()) {
         TextLayout.fallbackRenderer.setIndex(16777215);
         TextLayout.fallbackRenderer
               .drawText(g, this.label, this.x + this.width / 2, this.y + (this.height - TextLayout.fallbackRenderer.getHeight()) / 2, 1);
      } else {
         TextLayout.renderer.setIndex(0);
         TextLayout.renderer.drawText(g, this.label, this.x + this.width / 2, this.y + (this.height - TextLayout.renderer.getHeight()) / 2, 1);
      }
      if (this.isFocused()) {
         MainCanvas.drawShadowFrame(g, this.colorIndex, this.x + 1, this.y + 1, this.width - 2, this.height - 2, 0);
      }
   }

   // counts the pressed state down and fires the action when it reaches one
   public final void tick() {
      // Trace after handleKey: the first tick takes 3 to 2, and the second takes 2 to 1, which
      // fires the action and resets the counter to 0. With no action the counter stays at 1 and
      // falls to 0 on the next tick.
      if (pressFrames > 0 && pressFrames <= 3) {
         --pressFrames;
      }

      if (pressFrames == 1) {
         if (action != null) {
            pressFrames = 0;
            MainCanvas.resetHeldKey();
            action.execute();
         }
      }
   }

   public final String getName() {
      return "olaButton";
   }

   public final void setFocused(boolean flag) {
      super.setFocused(flag);
      // Clearing the counter here drops a press that is still counting down when focus moves.
      pressFrames = 0;
   }

   public final void handleKey(int keyCode) {
      if (keyCode == -5) {
         pressFrames = 3;
         MainCanvas.resetHeldKey();
      }
   }

   public final void pointerPressed(int x, int y) {
      // Bounds are inclusive on all four sides.
      if(x >= this.x && x <= this.x + this.width && y >= this.y && y <= this.y + this.height) {
         if(!this.disabled) {
            if(this.action != null) {
               this.action.execute();
               MainCanvas.resetHeldKey();
            }
         } else {
            this.pressFrames = 3;
            MainCanvas.resetHeldKey();
         }
      }

   }

   public final void pointerReleased(int x, int y) {
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("kp");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
