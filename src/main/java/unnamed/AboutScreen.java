/*
 * Builds a scrolling screen of five text boxes (one version line and four titled groups of credit
 * lines), stacked top to bottom with a 5-pixel gap, plus two menu items registered through
 * addOpenListener. addItem places each box as it is added. layoutItems repeats the same arithmetic
 * for every child when the layout is redone, then refreshes the scroll bar. Key codes -1 and -2
 * are handled by the screen itself, and all others go to the superclass.
 */
package unnamed;

import calrarel.CalraRel;

public final class AboutScreen extends ScrollScreen {
   /**
    * Built in a field initializer, which runs after the superclass constructor, so it takes the
    * width that constructor left; the constructor later replaces its text.
    */
   private TextBox2 versionGroup = new TextBox2(Strings.getInstance().olaInfoText, null, this.width);
   private TextBox2 settingsGroup;
   private TextBox2 contactGroup;
   private TextBox2 helpGroup;
   private TextBox2 toolsGroup;
   private MenuItem backItem;
   private MenuItem helpItem;

   static {
      CalraRel.classLoaded("ez");
   }

   public AboutScreen() {
      // The version line joins olaVersionText, a fixed version number and developedByText,
      // separated by spaces.
      this.versionGroup.setText((new StringBuffer(String.valueOf(Strings.getInstance().olaVersionText))).append(" 3.11 ").append(Strings.getInstance().developedByText).toString());
      this.addItem(this.versionGroup);
      // The first box starts focused, so focus begins at the top of the list.
      this.versionGroup.setFocused(true);
      this.settingsGroup = new TextBox2(Strings.getInstance().defaultServerLabel, null, this.width);
      String[] settingsLines = new String[]{Strings.getInstance().creditNameOneText, Strings.getInstance().creditNameTwoText};
      this.settingsGroup.setLines(settingsLines);
      this.addItem(this.settingsGroup);
      this.helpGroup = new TextBox2(Strings.getInstance().mobileText, null, this.width);
      String[] helpLines = new String[]{Strings.getInstance().creditNameThreeText, Strings.getInstance().creditNameFourText};
      this.helpGroup.setLines(helpLines);
      this.addItem(this.helpGroup);
      this.toolsGroup = new TextBox2(Strings.getInstance().graphicsText, null, this.width);
      String[] toolsLines = new String[]{Strings.getInstance().creditNameSixText, Strings.getInstance().creditNameSevenText, Strings.getInstance().creditNameEightText};
      this.toolsGroup.setLines(toolsLines);
      this.addItem(this.toolsGroup);
      this.contactGroup = new TextBox2(Strings.getInstance().webText, null, this.width);
      String[] contactLines = new String[]{Strings.getInstance().meUrlText, Strings.getInstance().creditNameFiveText};
      this.contactGroup.setLines(contactLines);
      this.addItem(this.contactGroup);
      this.helpItem = new MenuItem(Strings.getInstance().supportOlaText, new ShowMenuAction2(this));
      this.addOpenListener(this.helpItem);
      this.backItem = new MenuItem(Strings.getInstance().backLabel, new PlayAction(this));
      this.addOpenListener(this.backItem);
   }

   // places the widget below the last one already added
   private void addItem(Widget widget) {
      // The first child sits at originY + 5 + topMargin + scrollPos, so a box added while scrolled
      // lines up with the scrolled content; each later one starts 5 pixels under the previous
      // child's bottom edge.
      if(this.children == null || this.children.length == 0) {
         widget.y = this.originY + 5 + this.topMargin + this.scrollPos;
      } else {
         widget.y = this.children[this.children.length - 1].y + this.children[this.children.length - 1].height + 5;
      }

      this.addChild(widget);
   }

   /**
    * Recomputes every child's y with the same rule as addItem, and the two must stay in step or
    * items jump on re-layout. With scrollPos -40, originY 20, topMargin 10 and a first child 30
    * high, the first two children land at y = -5 and y = 30.
    */
   protected final void layoutItems() {
      if(this.children != null && this.children.length > 0) {
         this.children[0].y = this.originY + 5 + this.topMargin + this.scrollPos;
         if(this.children.length > 1) {
            for(int i = 1; i < this.children.length; ++i) {
               this.children[i].y = this.children[i - 1].y + this.children[i - 1].height + 5;
            }
         }
      }

      // Runs even with no children, so the scroll bar is refreshed on every layout pass.
      this.updateScrollBar();
   }

   public final String getScreenName() {
      return "aboutScreen";
   }

   public final void forwardKeyEvent(int keyCode) {
      // Codes -1 and -2 skip the superclass and go straight to handleKey; every other code takes
      // the inherited path.
      if(keyCode != -1 && keyCode != -2) {
         super.forwardKeyEvent(keyCode);
      } else {
         this.handleKey(keyCode);
      }

   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ez");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
