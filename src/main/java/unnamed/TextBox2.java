/*
 * A widget with an optional centred title, centred wrapped text lines below it, and a rounded
 * frame drawn when visible. Height is recomputed whenever text or lines are set. Key and pointer
 * input are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class TextBox2 extends Widget {
   private String title;
   private String[] lines;

   static {
      CalraRel.classLoaded("mp");
   }

   public TextBox2(String title, String text, int width) {
      this.title = title;
      this.width = width;
      // With null text, lines stay null and height is not set here.
      if(text != null) {
         this.wrapText(text);
      }

   }

   private void wrapText(String text) {
      this.lines = TextLayout.wrapText(text, this.width, TextLayout.renderer);
      // Height is lines × (line height + 4) plus the title font height plus 4; e.g. 3 lines at 16
      // px with an 18 px title give 60 + 22 = 82. The title space is counted even when no title is
      // drawn.
      this.height = this.lines.length * (TextLayout.renderer.getHeight() + 4) + TextLayout.measureRenderer.getHeight() + 4;
   }

   public final void setText(String text) {
      this.wrapText(text);
   }

   public final void setLines(String[] lines) {
      this.lines = lines;
      this.height = lines.length * (TextLayout.renderer.getHeight() + 4) + TextLayout.measureRenderer.getHeight() + 4;
   }

   public final void paint(Graphics graphics) {
      int textY = this.y;
      if(this.title != null && this.title.length() > 0) {
         TextLayout.measureRenderer.setIndex(0);
         TextLayout.measureRenderer.setState(1);
         TextLayout.measureRenderer.drawText(graphics, this.title, this.x + this.width / 2, this.y, 1);
         // Text starts below the title plus a 4-pixel gap, matching the height formula; without a
         // title the lines start at y.
         textY = this.y + TextLayout.measureRenderer.getHeight() + 4;
      }

      if(this.lines != null && this.lines.length > 0) {
         TextLayout.renderer.setIndex(8947848);

         for(int i = 0; i < this.lines.length; ++i) {
            TextLayout.renderer.drawText(graphics, this.lines[i], this.x + this.width / 2, textY + i * (TextLayout.renderer.getHeight() + 4), 1);
         }
      }

      if(this.isVisible()) {
         // The frame starts 2 pixels above y and spans the full computed height.
         MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[40], this.x, this.y - 2, this.width, this.height, 1);
      }

   }

   public final String getName() {
      return "olaTextBox";
   }

   public final void handleKey(int key) {
   }

   public final void pointerPressed(int x, int y) {
   }

   public final void onPointerDragged(int x, int y) {
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mp");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
