/*
 * Widget that shows an image at a fixed position. When the image is null it shows a white
 * defaultSize square with a frame and placeholder text instead. An optional caption is drawn
 * above, and a focus frame is added when focused. The -5 key or a tap inside the bounds calls
 * activate, which opens actionUrl through MainCanvas.openWapLink when one is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class ImageItem extends Widget {
   public Image image;
   private boolean focused = false;
   private int unusedFlagE = 0;
   private int unusedFlagF = 0;
   private int unusedFlagG = 0;
   private int unusedFlagH = 0;
   /**
    * Side of the placeholder square when there is no image. It is 96 from the static initializer,
    * and 0 after staticSuperCleaningRoutine until staticClinitSuperClone sets it again.
    */
   public static int defaultSize;
   private String actionUrl = null;
   public String caption = null;
   private String placeholderText = Strings.getInstance().imagePlaceholder;

   static {
      CalraRel.classLoaded("ko");
      defaultSize = 96;
   }

   public final void dispose() {
      // Releasing the image does not resize the widget, so paint then draws the placeholder in the
      // old bounds.
      this.image = null;
   }

   public ImageItem(Image image, int x, int y) {
      this(image, x, y, false, (String)null);
   }

   /**
    * The y argument is stored as given.
    */
   private ImageItem(Image image, int x, int y, boolean unusedFlag, String unusedText) {
      this.actionUrl = null;
      this.disabled = false;
      this.image = image;
      // Size follows the image; a null image gives a defaultSize square, 96 by 96 unless changed.
      if(image != null) {
         this.width = image.getWidth();
         this.height = image.getHeight();
      } else {
         this.width = defaultSize;
         this.height = defaultSize;
      }

      this.x = x;
      this.y = y;
   }

   public final void paint(Graphics g) {
      if(this.caption != null) {
         TextLayout.measureRenderer.setIndex(0);
         TextLayout.measureRenderer.setState(1);
         Item2 captionRenderer = TextLayout.measureRenderer;
         String captionText = this.caption;
         int captionX = this.x + this.width / 2;
         // The caption sits 2 pixels above the top edge: with y 50 and text height 14 it is drawn
         // at 34.
         int captionY = this.y - TextLayout.measureRenderer.getHeight() - 2;
         captionRenderer.drawText(g, captionText, captionX, captionY, 1);
         TextLayout.measureRenderer.update();
      }

      if(this.image != null) {
         g.drawImage(this.image, this.x, this.y, 0);
      } else {
         // White (0xFFFFFF) fill, inset one pixel inside the frame.
         g.setColor(16777215);
         g.fillRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);
         MainCanvas.drawRoundedFrame(g, 0, this.x, this.y, this.width, this.height, 1);
         TextLayout.renderer.setIndex(0);
         Item2 placeholderRenderer = TextLayout.renderer;
         String text = this.placeholderText;
         int textX = this.x + this.width / 2;
         // The text is centred vertically: height 96 and text height 16 give y + 40.
         int textY = this.y + (this.height - TextLayout.renderer.getHeight()) / 2;
         placeholderRenderer.drawText(g, text, textX, textY, 1);
      }

      if(this.isFocused()) {
         MainCanvas.drawShadowFrame(g, this.colorIndex, this.x + 1, this.y + 1, this.width - 2, this.height - 2, 0);
      }

   }

   public final String getName() {
      return "imageItem";
   }

   private void activate() {
      if(this.actionUrl != null) {
         MainCanvas.openWapLink(this.actionUrl);
      }

   }

   public final void handleKey(int keyCode) {
      if(keyCode == -5) {
         this.activate();
      }

   }

   public final void pointerPressed(int x, int y) {
      // Bounds are inclusive, as in ActionButton.
      if(x >= this.x && x <= this.x + this.width && y >= this.y && y <= this.y + this.height) {
         this.activate();
      }

   }

   public final void pointerReleased(int x, int y) {
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ko");
      defaultSize = 96;
   }

   public static void staticSuperCleaningRoutine() {
      defaultSize = 0;
   }
}
