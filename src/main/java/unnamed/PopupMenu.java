/*
 * Draws and drives a pop-up list of MenuItem entries stored in an EntryVector. layout sizes the
 * box from the entries and clamps it onto the canvas. paint draws each row with the selected one
 * highlighted. The key and pointer handlers change the selection and arm pendingAction. tick
 * counts pendingAction down and runs the selected item's action when it reaches 1, so an item is
 * activated on a later tick rather than inside the input handler.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class PopupMenu extends Widget {
    /**
     * Row index into entries; layout resets it to 0.
     */
    private int selected;
    /**
     * Ticks left before activation. Keys set 3, which fires two ticks later. A matching pointer
     * release sets 2, which fires on the next tick. A press sets Integer.MAX_VALUE, which holds
     * the pressed look until release. Any positive value shifts the selected title down one pixel.
     */
    private int pendingAction = 0;   
    /**
     * Set by a press, so a release is acted on only when this widget saw the matching press.
     */
    private boolean pressed = false;
    public EntryVector entries;
        
    public PopupMenu() {
        super();
        pinned = true;
    }
  
    public final void paint(Graphics g) {
        if (!(entries == null || entries.size() <= 0)) {
           MainCanvas.drawHorizontalGradient(g, this.x + 1, this.y + 1, width - 2, 
               height - 2, 50, 70);
           MainCanvas.drawRoundedFrame(g, 0, this.x, this.y, width, height, 1);
           TextLayout.renderer.update();
           TextLayout.fallbackRenderer.update();
           for (int i = 0; i < entries.size(); i++) {
              // Rows are renderer.getCount() + 5 pixels apart, starting 5 below the top edge;
              // titles start 25 pixels in, after the number column.
              int posy = this.y + 5 + (i * (TextLayout.renderer.getCount() + 5));
              int x = this.x + 10 + 14 + 1;
              if (i == selected) {                 
                 MainCanvas.drawBevelBox(g, this.x + 1, posy - 2, width - 2, 
                     TextLayout.fallbackRenderer.getCount() + 4);
                 MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[20], this.x + 2, 
                     posy - 1, width - 4, TextLayout.fallbackRenderer.getCount() + 2, 1);
                 MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[60], this.x + 1, posy - 2,
                     width - 2, TextLayout.fallbackRenderer.getCount() + 4, 1);
                 TextLayout.fallbackRenderer.setIndex(0xffffff);
                 if (pendingAction > 0) {
                    TextLayout.fallbackRenderer.drawText(g, ((MenuItem) entries.get(i)).title,
                         x, posy + 1, 0);
                 } else {
                    TextLayout.fallbackRenderer.drawText(g, ((MenuItem) entries.get(i)).title, 
                         x, posy, 0);
                 }
                 // Items not marked enabled get a ">" at the right edge.
                 if (!(((MenuItem) entries.get(i)).enabled)) {
                     TextLayout.fallbackRenderer.drawText(g, ">", this.x + width - 4, posy, 2);
                 }
                 TextLayout.fallbackRenderer.drawText(g, String.valueOf(i+1) + ".", 
                    this.x + 5 - 3 + TextLayout.fallbackRenderer.getCount()/2, posy, 1);
                 
              } else {
                 TextLayout.renderer.setIndex(0x00000000);
                 TextLayout.renderer.drawText(g, ((MenuItem) entries.get(i)).title, 
                    x, posy, 0);
                 if (!(((MenuItem) entries.get(i)).enabled)) {
                    TextLayout.renderer.drawText(g, ">", this.x + width - 4, posy, 2);
                 }
                 TextLayout.renderer.setIndex(0x00000000);
                 TextLayout.renderer.drawText(g, String.valueOf(i+1), 
                    this.x + 5 - 3 + TextLayout.renderer.getCount()/2, posy, 1);
                 MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[50], this.x + 5 - 3, 
                     posy - 1, TextLayout.renderer.getCount(), TextLayout.renderer.getCount() + 1, 1);
              }
           }
        }
    }
    
    public final String getName() {
        return "olaMenu";
    }
    
    public final void tick() {
		super.tick();
		// The decrement comes before the check, so 3 fires on the second tick and 2 on the first.
		// After firing the value is 1 and drops to 0 on the next tick, so the action runs once.
		if (pendingAction > 0) {
			pendingAction--;
		}
      if(pendingAction == 1) {
    	 if (entries == null) return;
         MenuItem ammenuitem = (MenuItem) entries.get(selected);
         if (entries == null || ammenuitem == null) return;
         if (ammenuitem.action != null) {
            ammenuitem.action.execute();
         }
         // Menus close after an enabled item runs; a non-enabled item's action runs with the menu
         // left open.
         if (ammenuitem.enabled && screen != null) {
            screen.closeAllMenus();
         }
      }
    }

    public final void handleKey(int action) { 
       // key codes: -1 up, -2 down, -3 and -4 sideways, -5 and -6 select
       try {
          if (action == -1) {
             // Selection wraps: with 4 entries, up from row 0 gives (0 + 3) % 4 = 3, and down from
             // row 3 gives 0.
             selected = (selected + entries.size() - 1) % entries.size();
          } else if (action == -2) {
             selected = (selected + 1) % entries.size();
          } else if (action == -4) {
             // The -4 key activates only items not marked enabled; -3 closes just this menu.
             if (!(((MenuItem) entries.get(selected)).enabled)) {
                pendingAction = 3;
             }
          } else if (action == -3) {
             if (screen != null) {
                screen.closeActiveMenu();
             }
          } else if (action == -5 || 
                     action == -6) {
             pendingAction = 3;
          } else if(action - 48 > 0 && action - 48 <= entries.size()) {
             selected = action - 48 - 1;
             pendingAction = 3;
          }
       } catch (Throwable t) {
          if (screen != null) {
             screen.closeAllMenus();
          }            
       }
    }
      
    public final void keyRepeated(int key) {
       // Only up and down act while a key is held, and each repeat repaints; other keys fall back
       // to the base behaviour.
       if (key == -1 || key == -2) {
           handleKey(key);
           MainCanvas.requestRepaint();
       } else { 
           super.keyRepeated(key);
       }
    }
    
    /**
     * Empties and drops the entry list, so the menu needs new addItem calls before it can be laid
     * out again.
     */
    public final void dispose() {
        selected = 0;
        if (entries != null) {
           entries.clear();
        }
        entries = null;
        super.dispose();
    }
    
    public final void addItem(MenuItem item) {
        if (entries == null) {
            entries = new EntryVector();
        }
        entries.add(item);
    }

    public final void layout(int rightBound, int rightOffset, int anchorY, int x, int y) {
       if (entries == null || entries.size() <= 0) return;
       selected = 0;
       // Three entries with getCount() 12 give 3 * (12 + 5) + 5 = 56 pixels.
       height = entries.size() * (TextLayout.renderer.getCount() + 5) + 5;
       width = 0;
       for(int i = 0; i < entries.size(); i++) {
          int width0 = TextLayout.renderer.measure(((MenuItem) entries.get(i)).title);
          if (!(((MenuItem) entries.get(i)).enabled)) {
             width0 += TextLayout.renderer.measure(" >");
          }
          if(width0 > width) width = width0;
       }
       // A negative anchorY places the menu just above the bottom bar of the current screen, minus
       // y. The result is then clamped so the menu stays above the bar and not above the top edge.
       if (anchorY < 0) {
    	   this.anchorY  = MainCanvas.getCurrentScreen().height - 
    		   BaseScreen.barHeight - height - 1 - y;  
       } else {
		  this.anchorY = anchorY;    	  
       }
       if(this.anchorY + height > MainCanvas.canvasHeight - 
       		   BaseScreen.barHeight) {
          this.anchorY  = MainCanvas.canvasHeight - BaseScreen.barHeight - height;
       }
       if(this.anchorY < 0) {
          this.anchorY  = 0;
       }
       // The x argument is subtracted from the vertical anchor here.
       this.y = this.anchorY - x;	       
       // 34 pixels of padding cover the number column and the margins.
       width = width + 20 + 14;
       this.anchorX = rightBound;
       // If the box overflows the right edge, the anchor moves left by the overflow plus 3. Canvas
       // 240, rightBound 200 and width 60 give 200 - 23 = 177.
       if (rightBound + width > MainCanvas.canvasWidth) {
    	   this.anchorX += MainCanvas.canvasWidth - rightBound - width - 3;
       }
       this.x = this.anchorX - rightOffset - width;
    }
      
    public final void pointerPressed(int i, int j) {
       try {
          pressed = true;
          if (!(i < this.x || i > this.x + width || j < this.y || j > this.y + height)) {
              // The row is the offset into the box divided by the row height. pendingAction is
              // held at Integer.MAX_VALUE, so nothing fires until a release on the same row.
              selected = (j - this.y)/(5 + TextLayout.renderer.getCount());
              pendingAction = Integer.MAX_VALUE;
              if (screen == null) return;
              screen.markChanged();
          } else {
              if (screen != null) {
                 screen.closeActiveMenu();
              }      
              return;      
          }
       } catch (Throwable t) {
          if (screen != null) {
             screen.closeAllMenus();
          }            
       }
    }
    
    public final void pointerReleased(int i, int j) {
       if(!pressed) return;
       pressed  = false;
       // Activation needs the release to fall inside the box and on the row chosen by the press.
       if (!(i < this.x || i > this.x + width || j < this.y || j > this.y + height)) {       
          int item2Tapped = (j - this.y)/(5 + TextLayout.renderer.getCount());
          if (selected == item2Tapped) {
             pendingAction = 2;
          }
       }
    }    
    
    static {
        CalraRel.classLoaded("iy");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("iy");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
