/*
 * Wraps an MIDP Font that always uses the system face, and keeps both a current and a saved face,
 * style and size. setSelected and setState change the current style and rebuild the Font, while
 * update restores the saved values. drawText treats y as the top of the text by adding the
 * baseline offset, and draws left, centred or right for align 0, 1 or 2. Any other align value
 * draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

// Defines class TextFont.
// Base class: Item2
public final class TextFont extends Item2 {
  private Font font;
  private int face;
  private int size;
  private int style;
  private int savedFace;
  private int savedSize;
  private int savedStyle;

  static {
    CalraRel.classLoaded("ao");
  }

  // Constructor; the requested face is ignored and the system face is used
  public TextFont(int face, int style, int size) {

    this.face = Font.FACE_SYSTEM;
    this.style = style;
    this.size = size;
    this.font = Font.getFont(this.face, this.style, this.size);

    savedFace = Font.FACE_SYSTEM;
    savedStyle = style;
    savedSize = size;
  }

  public final int getCount() {
    // This is the full font height, which callers use as the line height.
    return font.getHeight();
  }

  public final int measure(String text) {
    return font.stringWidth(text);
  }

  public final void drawText(Graphics graphics, String text, int x, int y, int align) {
    // The colour comes from the inherited index field.
    graphics.setColor(index);
    graphics.setFont(font);
    int baselineOffset = font.getBaselinePosition();
    if (align == 0) {
      graphics.drawString(text, x, y + baselineOffset, Graphics.LEFT | Graphics.BASELINE);
    } else if (align == 2) {
      graphics.drawString(text, x, y + baselineOffset, Graphics.RIGHT | Graphics.BASELINE);
    } else if (align == 1) {
      graphics.drawString(text, x, y + baselineOffset, Graphics.HCENTER | Graphics.BASELINE);
    }
  }

  public final int charWidth(char c) {
    return font.charWidth(c);
  }

  public final int getHeight() {
    // Despite its name, this returns the baseline position, which is the distance from the top to
    // the baseline, not the full height.
    return font.getBaselinePosition();
  }

  public final void update() {
    font = Font.getFont(this.savedFace, this.savedStyle, this.savedSize);
    face = savedFace;
    style = savedStyle;
    size = savedSize;
  }

  public final void setSelected(boolean selected) {
    // The argument is ignored: this only ever adds bold to the current style, and only update
    // removes it.
    style |= Font.STYLE_BOLD;
    font = Font.getFont(face, style, size);
  }

  public final void setState(int state) {
    // Replaces the whole style bit set rather than adding to it.
    style = state;
    font = Font.getFont(face, style, size);
  }

  public final String toString() {
    // Builds a debug description of the face, the raw style value, each style flag that is set,
    // and the size.
    String info = "";
    switch (face) {
      case Font.FACE_SYSTEM:
        info = info + "[Face]: FACE_SYSTEM";
        break;
      case Font.FACE_MONOSPACE:
        info = info + "[Face]: FACE_MONOSPACE";
        break;
      case Font.FACE_PROPORTIONAL:
        info = info + "[Face]: FACE_PROPORTIONAL";
        break;
    }

    info = info + " [Style]: " + style;
    if ((style & Font.STYLE_BOLD) == Font.STYLE_BOLD) {
      info = info + " [Style]: STYLE_BOLD";
    }
    if ((style & Font.STYLE_ITALIC) == Font.STYLE_ITALIC) {
      info = info + " [Style]: STYLE_ITALIC";
    }
    if ((style & Font.STYLE_UNDERLINED) == Font.STYLE_UNDERLINED) {
      info = info + " [Style]: STYLE_UNDERLINED";
    }
    switch (size) {
      case Font.SIZE_MEDIUM:
        info = info + "[Size]: SIZE_MEDIUM";
        break;
      case Font.SIZE_SMALL:
        info = info + "[Size]: SIZE_SMALL";
        break;
      case Font.SIZE_LARGE:
        info = info + "[Size]: SIZE_LARGE";
    }
    return info;
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ao");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
