/*
 * Builds a terms-acceptance screen: a notice text box with an accept button stacked under it, plus
 * accept, view-term and close menu items. The accept menu item takes the button's own action, so
 * both paths run the same ConfigResetTask. The terms address is kept per instance and read back
 * through getTermUrl.
 */
package unnamed;

import calrarel.CalraRel;

public final class TermsScreen extends ScrollScreen {

   static {
      CalraRel.classLoaded("pw");
   }

   public TermsScreen() {
      this.termUrl = "http://term.chat.example";
      this.termsLabel = new TextBox2(Strings.getInstance().alertTitle, Strings.getInstance().termsQuestionText, this.width);
      this.placeBelow(this.termsLabel);
      // The button starts at width/6 and spans 2/3 of the width, which leaves equal side margins;
      // for a width of 240 that gives x 40 and width 160. Its height is the font height plus 6.
      this.acceptBox = new ActionButton(Strings.getInstance().acceptText, new ConfigResetTask(this), this.width / 6, 0, 2 * this.width / 3, TextLayout.measureRenderer.getHeight() + 6);
      this.placeBelow(this.acceptBox);
      this.acceptBox.setFocused(true);
      this.closeCommand = new MenuItem(Strings.getInstance().closeText, new ExitAppAction2(this));
      this.viewTermCommand = new MenuItem(Strings.getInstance().viewTermText, new PanelRefreshTask(this));
      this.acceptCommand = new MenuItem(Strings.getInstance().acceptText, this.acceptBox.action);
      this.addOpenListener(this.acceptCommand);
      this.addOpenListener(this.viewTermCommand);
      this.addOpenListener(this.closeCommand);
   }

   // Stacks the widget 5 pixels below the last child, or below the top margin when empty.
   private void placeBelow(Widget widget) {
      // Each placement reads the current last child, so widgets must be placed in display order;
      // the label is placed first so the button lands under it.
      if(this.children != null && this.children.length != 0) {
         widget.y = this.children[this.children.length - 1].y + this.children[this.children.length - 1].height + 5;
      } else {
         widget.y = this.originY + 5 + this.topMargin + this.scrollPos;
      }

      this.addChild(widget);
   }

   static String getTermUrl(TermsScreen screen) {
      return screen.termUrl;
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("pw");
   }

   public static void staticSuperCleaningRoutine() {}

   private String termUrl;
   private TextBox2 termsLabel;
   private ActionButton acceptBox;
   private MenuItem closeCommand;
   private MenuItem viewTermCommand;
   private MenuItem acceptCommand;
}
