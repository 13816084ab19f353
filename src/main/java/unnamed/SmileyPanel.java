/*
 * Draws a grid of 28 smileys, four per row in seven SegmentTiming rows, inside a framed box
 * centered above the bottom bar, and tracks one selected index. Keys and taps move or pick the
 * selection, and picking runs listener. Any other key, or a tap outside the box, closes the panel
 * through the chat window screen. When the selected row leaves the screen, the panel shifts its y
 * and layoutRows moves every row's top to match.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class SmileyPanel extends Widget {
   /**
    * Run when a smiley is picked by key or tap; may be null.
    */
   public Action listener = null;
   /**
    * Index 0 to 27 of the highlighted smiley; its row is index / 4 and its column index % 4.
    */
   public int selectedIndex = 0;
   private SegmentTiming[] rows;
   /**
    * Widens the panel by a quarter of the screen width beyond 128; a 240 by 320 screen gives width
    * 156 and row height 26.
    */
   private int panelWidth = 128 + (MainCanvas.canvasWidth - 128) / 4;
   private int rowHeight = 20 + MainCanvas.canvasHeight / 50;

   static {
      CalraRel.classLoaded("em");
   }

   public SmileyPanel() {
      this.width = this.panelWidth;
      // Seven rows plus 8 pixels, which is 190 for rows of 26.
      this.height = this.rowHeight * 7 + 8;
      this.x = (MainCanvas.canvasWidth - this.width) / 2;
      this.y = (MainCanvas.canvasHeight - BaseScreen.barHeight - this.height) / 2;
      // A panel taller than the space above the bar is pinned to the top.
      if(this.y < 0) {
         this.y = 0;
      }

      this.rows = new SegmentTiming[7];
      // Each row covers four consecutive indices, and its top is the panel y plus the row number
      // times rowHeight.
      this.rows[0] = new SegmentTiming(this, 0, 3, this.x, this.y, this.panelWidth, this.rowHeight);
      this.rows[1] = new SegmentTiming(this, 4, 7, this.x, this.y + this.rowHeight, this.panelWidth, this.rowHeight);
      this.rows[2] = new SegmentTiming(this, 8, 11, this.x, this.y + 2 * this.rowHeight, this.panelWidth, this.rowHeight);
      this.rows[3] = new SegmentTiming(this, 12, 15, this.x, this.y + 3 * this.rowHeight, this.panelWidth, this.rowHeight);
      this.rows[4] = new SegmentTiming(this, 16, 19, this.x, this.y + 4 * this.rowHeight, this.panelWidth, this.rowHeight);
      this.rows[5] = new SegmentTiming(this, 20, 23, this.x, this.y + 5 * this.rowHeight, this.panelWidth, this.rowHeight);
      this.rows[6] = new SegmentTiming(this, 24, 27, this.x, this.y + 6 * this.rowHeight, this.panelWidth, this.rowHeight);
   }

   public final void paint(Graphics graphics) {
      LogForm.logInfo("Ve smiley panellllllllllllllllllllll---------------@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
      graphics.setColor(MainCanvas.gradientColors[40]);
      graphics.fillRect(this.x, this.y - 3, this.width, this.height);
      MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[40], this.x - 1, this.y - 5, this.width + 3, this.height + 4, 1);
      MainCanvas.drawRoundedFrame(graphics, MainCanvas.gradientColors[30], this.x - 2, this.y - 5, this.width + 3, this.height + 4, 1);
      MainCanvas.drawGradientFrame(graphics, 40, this.x - 2, this.y - 5, this.width + 4, this.height + 4, 1);

      for(int i = 0; i < this.rows.length; ++i) {
         SegmentTiming row = this.rows[i];
         Graphics target = graphics;
         SegmentTiming cell = row;

         for(int index = row.startIndex; index <= cell.endIndex; ++index) {
            // The x position starts from the row's pageSize, steps by cell.quarter per column,
            // adds half a step to reach the slot's middle, then adds emojiAdjust minus 2. Index 6
            // is column 2 of row 1.
            int centerX = cell.pageSize + cell.quarter * (index % 4) + cell.quarter / 2 + SmileyIcons.emojiAdjust[index] - 2;
            // highlight the currently selected smiley
            if(index == cell.owner.selectedIndex) {
               // The highlight is a white fill the size of the smiley, then three rounded frames,
               // each one pixel larger on every side than the last.
               target.setColor(16777215);
               target.fillRect(centerX - SmileyIcons.emojiWidth[index] / 2, cell.pageIndex + SmileyIcons.emojiBaseline[index], SmileyIcons.emojiWidth[index], SmileyIcons.emojiHeight[index]);
               MainCanvas.drawRoundedFrame(target, 16777215, centerX - SmileyIcons.emojiWidth[index] / 2 - 1, cell.pageIndex - 1 + SmileyIcons.emojiBaseline[index], SmileyIcons.emojiWidth[index] + 2, SmileyIcons.emojiHeight[index] + 2, 1);
               MainCanvas.drawRoundedFrame(target, MainCanvas.gradientColors[62], centerX - SmileyIcons.emojiWidth[index] / 2 - 2, cell.pageIndex - 1 + SmileyIcons.emojiBaseline[index] - 1, SmileyIcons.emojiWidth[index] + 4, SmileyIcons.emojiHeight[index] + 4, 2);
               MainCanvas.drawRoundedFrame(target, MainCanvas.gradientColors[52], centerX - SmileyIcons.emojiWidth[index] / 2 - 3, cell.pageIndex - 1 + SmileyIcons.emojiBaseline[index] - 2, SmileyIcons.emojiWidth[index] + 6, SmileyIcons.emojiHeight[index] + 6, 3);
            }

            // Anchor 17 is HCENTER | TOP, so centerX is the smiley's horizontal middle and
            // pageIndex its top.
            SmileyIcons.drawEmoji(target, index, centerX, cell.pageIndex, 17);
         }
      }

   }

   public final String getName() {
      return "smileyPanel";
   }

   public final void handleKey(int keyCode) {
      if(keyCode == -4) {
         // Codes -4 and -3 step one smiley forward or back, and -1 and -2 step one row. Adding 28
         // before the modulo keeps the result non-negative, so 0 stepping back becomes 27 and 2
         // stepping up a row becomes 26, the same column in the last row.
         this.selectedIndex = (this.selectedIndex + 1) % 28;
      } else if(keyCode == -3) {
         this.selectedIndex = (this.selectedIndex + 28 - 1) % 28;
      } else if(keyCode == -1) {
         this.selectedIndex = (this.selectedIndex + 28 - 4) % 28;
      } else if(keyCode == -2) {
         this.selectedIndex = (this.selectedIndex + 4) % 28;
      } else if(keyCode == -5 || keyCode == -6) {
         if(this.listener != null) {
            this.listener.execute();
         }
      } else {
         // Any other key closes the panel, and the scroll check and markChanged below still run
         // afterwards.
         MainCanvas.chatWindowScreen.closeSmileyPanel();
      }

      // scroll the panel so the row holding the selection stays on screen
      for(int i = 0; i < this.rows.length; ++i) {
         if(this.rows[i].startIndex <= this.selectedIndex && this.rows[i].endIndex >= this.selectedIndex) {
            int rowIndex = i;
            SmileyPanel panel = this;
            // A row above the top moves the panel down by the overhang (pageIndex -10 adds 10 to
            // y); a row past the bar moves it up by the excess.
            if(panel.rows[rowIndex].pageIndex < 0) {
               panel.y -= panel.rows[rowIndex].pageIndex;
               // layoutRows must follow each y change, because the rows keep their own tops and
               // both paint and hit tests read those.
               panel.layoutRows();
               panel.screen.invalidate();
            } else if(panel.rows[rowIndex].pageIndex + panel.rows[rowIndex].extra > MainCanvas.canvasHeight - BaseScreen.barHeight) {
               panel.y -= panel.rows[rowIndex].pageIndex + panel.rows[rowIndex].extra - MainCanvas.canvasHeight + BaseScreen.barHeight;
               panel.layoutRows();
               panel.screen.invalidate();
            }
            break;
         }
      }

      this.screen.markChanged();
   }

   public final void pointerPressed(int pointerX, int pointerY) {
      // Inside the panel, a tap finds the row whose vertical span holds it, then walks that row's
      // cells, adding unitCost plus each smiley width until the sum passes the tap's x within the
      // panel. With unitCost 6 and widths of 15 the sums are 21 and 42, so a tap 25 pixels in
      // picks the row's second cell.
      if(pointerX >= this.x && pointerX <= this.x + this.width && pointerY >= this.y && pointerY <= this.y + this.height) {
         for(int i = 0; i < this.rows.length; ++i) {
            if(pointerY >= this.rows[i].pageIndex && pointerY <= this.rows[i].pageIndex + this.rows[i].extra) {
               int offset = 0;

               for(int index = this.rows[i].startIndex; index <= this.rows[i].endIndex; ++index) {
                  if((offset = offset + this.rows[i].unitCost + SmileyIcons.emojiWidth[index]) > pointerX - this.x) {
                     this.selectedIndex = index;
                     this.screen.markChanged();
                     if(this.listener != null) {
                        this.listener.execute();
                     }

                     return;
                  }
               }

               // A tap past the last cell of its row selects nothing.
               return;
            }
         }

      } else {
         // A tap outside the panel closes it and repaints the screen.
         MainCanvas.chatWindowScreen.closeSmileyPanel();
         this.screen.invalidate();
      }
   }

   /**
    * Sets each row's top to y plus its row number times rowHeight, the same values the constructor
    * used.
    */
   private void layoutRows() {
      this.rows[0].pageIndex = this.y;
      this.rows[1].pageIndex = this.y + this.rowHeight;
      this.rows[2].pageIndex = this.y + 2 * this.rowHeight;
      this.rows[3].pageIndex = this.y + 3 * this.rowHeight;
      this.rows[4].pageIndex = this.y + 4 * this.rowHeight;
      this.rows[5].pageIndex = this.y + 5 * this.rowHeight;
      this.rows[6].pageIndex = this.y + 6 * this.rowHeight;
   }

   public final void onPointerMove(int pointerX, int pointerY) {
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("em");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
