/*
 * Builds a scrolling screen of stacked boxes. A header box comes first. With a message, an error
 * box showing it follows; with none, a bare error box appears only when a positive stored game
 * score differs from the last seen version. A centred, focused cancel button comes last. addItem
 * stacks boxes 5 pixels apart, and layoutItems restacks them from the scroll position. The OK and
 * cancel menu items are registered through addOpenListener, and cancel reuses the button's action.
 */
package unnamed;

import calrarel.CalraRel;

public final class MenuScreen2 extends ScrollScreen {
   private MenuItem okButton;
   private MenuItem cancelButton;
   private ActionButton itemList;

   static {
      CalraRel.classLoaded("mo");
   }

   public MenuScreen2(String message) {
      TextBox2 box;
      (box = new TextBox2(Strings.getInstance().headerTitle, Strings.getInstance().headerText, this.width - 2)).x = 1;
      this.addItem(box);
      if(message != null && message.length() > 0) {
         (box = new TextBox2(Strings.getInstance().messageTitle, Strings.getInstance().errorLabel + ": " + message, this.width - 2)).x = 1;
         this.addItem(box);
      } else if(Settings2.gameScore > 0 && Integer.parseInt(MainCanvas.seenGameVersion) != Settings2.gameScore) {
         (box = new TextBox2(Strings.getInstance().messageTitle, Strings.getInstance().errorLabel, this.width - 2)).x = 1;
         this.addItem(box);
      }

      // Button is its label width plus 10, but at least two thirds of the screen; e.g. width 240
      // gives at least 160.
      int buttonWidth = TextLayout.renderer.measure(Strings.getInstance().cancelLabel) + 10;
      if(buttonWidth < 2 * this.width / 3) {
         buttonWidth = 2 * this.width / 3;
      }

      // Centred; e.g. screen width 240 with button width 160 gives x 40. The height is the font
      // height plus 6.
      this.itemList = new ActionButton(Strings.getInstance().cancelLabel, new RefreshListAction(this), (this.width - buttonWidth) / 2, 0, buttonWidth, TextLayout.renderer.getHeight() + 6);
      this.itemList.colorIndex = 76;
      this.addItem(this.itemList);
      this.itemList.setFocused(true);
      this.inputMode = 0;
      this.okButton = new MenuItem(Strings.getInstance().okLabel, new OpenPanelAction2(this));
      this.addOpenListener(this.okButton);
      this.cancelButton = new MenuItem(Strings.getInstance().cancelLabel, this.itemList.action);
      this.addOpenListener(this.cancelButton);
   }

   // Places the widget below the last child and adds it.
   private void addItem(Widget widget) {
      // Each item goes 5 pixels below the bottom of the last child; e.g. a last child at y 20 with
      // height 30 puts the new one at 55.
      if(this.children != null && this.children.length != 0) {
         widget.y = this.children[this.children.length - 1].y + this.children[this.children.length - 1].height + 5;
      } else {
         widget.y = this.originY + 5;
      }

      this.addChild(widget);
   }

   protected final void layoutItems() {
      int offset = this.scrollPos;
      if(this.children != null && this.children.length > 0) {
         // Unlike addItem, this adds topMargin and the scroll offset to the first child, then
         // stacks the rest 5 pixels apart.
         this.children[0].y = this.originY + 5 + this.topMargin + offset;
         if(this.children.length > 1) {
            for(int i = 1; i < this.children.length; ++i) {
               this.children[i].y = this.children[i - 1].y + this.children[i - 1].height + 5;
            }
         }
      }

      this.updateScrollBar();
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mo");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
