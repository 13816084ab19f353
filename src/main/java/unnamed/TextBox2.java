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
      // With null text lines stays null and height is not set here.
      if(text != null) {
         this.wrapText(text);
      }

   }

   /**
    * Height is one row per wrapped line, each text height plus 4, plus one title row of the
    * measuring font plus 4.
    */
   private void wrapText(String text) {
      this.lines = TextLayout.wrapText(text, this.width, TextLayout.renderer);
      this.height = this.lines.length * (TextLayout.renderer.getHeight() + 4) + TextLayout.measureRenderer.getHeight() + 4;
   }

   public final void setText(String text) {
      this.wrapText(text);
   }

   /**
    * The array is kept as given, not wrapped again.
    */
   public final void setLines(String[] lines) {
      this.lines = lines;
      this.height = lines.length * (TextLayout.renderer.getHeight() + 4) + TextLayout.measureRenderer.getHeight() + 4;
   }

   public final void paint(Graphics graphics) {
      // Lines start below the title only when a title is drawn; without one they begin at posY.
      int textY = this.posY;
      if(this.title != null && this.title.length() > 0) {
         TextLayout.measureRenderer.setColor(0);
         TextLayout.measureRenderer.setSize(1);
         TextLayout.measureRenderer.drawString(graphics, this.title, this.posX + this.width / 2, this.posY, 1);
         textY = this.posY + TextLayout.measureRenderer.getHeight() + 4;
      }

      if(this.lines != null && this.lines.length > 0) {
         TextLayout.renderer.setColor(8947848);

         for(int i = 0; i < this.lines.length; ++i) {
            TextLayout.renderer.drawString(graphics, this.lines[i], this.posX + this.width / 2, textY + i * (TextLayout.renderer.getHeight() + 4), 1);
         }
      }

      if(this.isVisible()) {
         // The frame begins 2 pixels above posY to surround the title.
         MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[40], this.posX, this.posY - 2, this.width, this.height, 1);
      }

   }

   public final String getItemType() {
      return "olaTextBox";
   }

   public final void onKeyPressed(int key) {
   }

   public final void onPointerPressed(int x, int y) {
   }

   public final void onPointerDragged(int x, int y) {
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mp");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
