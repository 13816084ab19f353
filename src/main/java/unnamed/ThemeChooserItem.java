/*
 * A widget that picks a color from MainCanvas.palette and stores the chosen index in
 * MainCanvas.textSize; the constructor copies that index into themeIndex. Left and right keys, or
 * taps on either side, step the index cyclically and start a slide of 30 pixels. paint draws the
 * chosen swatch with two neighbours on each side, all shifted by slideOffset. Both paint and tick
 * move the offset 5 pixels toward zero and call setPaletteColor when it reaches zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class ThemeChooserItem extends Widget {

  private int slideOffset = 0; // Slide animation

  private int slideTimer = 0; // Slide animation timer

  /**
   * Selected Index
   */
  public int themeIndex = 0;

  static {
    CalraRel.classLoaded("au");
  }

  public ThemeChooserItem(int iy) {
    y = iy;
    width = 90;
    height = 40;
    x = (MainCanvas.canvasWidth - width) / 2;
    themeIndex = MainCanvas.textSize;
  }

  public final void paint(Graphics g) {
    if (!isFocused()) {
      g.setColor(0xffffff);
      g.fillRect(x + 1, y + 1, width - 2, height - 2);
    } else {
      g.setColor(MainCanvas.gradientColors[70]);
      g.fillRect(x + 1, y + 1, width - 2, height - 2);
      MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[20], x, y, width, 40, 1);
    }
    // Clipping to the interior keeps the sliding swatches from drawing over the border and outside
    // the widget.
    g.setClip(x + 1, y + 1, width - 2, height - 2);
    
				g.setColor(MainCanvas.palette[MainCanvas.textSize]);
				// While the offset is more than 5 pixels from rest, the centre swatch is drawn
				// small and framed like its neighbours. Near rest it becomes a 30-pixel bevel box.
				if(slideOffset > 5 || slideOffset < -5)
				{
						g.fillRect(x + (width-20) / 2 + slideOffset + 1, y + 10, 18, 18);
						MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[60], x + (width-20) / 2 + slideOffset, y + 10 - 1, 20, 20, 1);
				}
				else MainCanvas.drawBevelBox(g, x + (width-30) / 2 + slideOffset, y + 5, 30, 30);
    
    // Adding palette.length before the modulo keeps the index non-negative. Example: with 8
    // colours and textSize 0, the left neighbour is 7.
    g.setColor(MainCanvas.palette[(MainCanvas.textSize + MainCanvas.palette.length - 1) % MainCanvas.palette.length]);
				g.fillRect(x + (width-30) / 2 - 20 - 4 + slideOffset, y + 10, 18, 18);
				MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[60], x + (width-30) /2 - 20 - 5 + slideOffset, y + 10 - 1, 20, 20, 1);

				g.setColor(MainCanvas.palette[(MainCanvas.textSize + MainCanvas.palette.length - 2) % MainCanvas.palette.length]);
				g.fillRect(x + (width-30) / 2 - 40 - 9 + slideOffset, y + 10, 18, 18);
				MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[60], x + (width-30) /2 - 40 - 10 + slideOffset, y + 10 - 1, 20, 20, 1);

				g.setColor(MainCanvas.palette[(MainCanvas.textSize + 1) % MainCanvas.palette.length]);
				g.fillRect(x + (width-30) / 2 + 30 + 6 + slideOffset, y + 10, 18, 18);
				MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[60], x + (width-30) /2 + 30 + 5 + slideOffset, y + 10 - 1, 20, 20, 1);

				g.setColor(MainCanvas.palette[(MainCanvas.textSize + 2) % MainCanvas.palette.length]);
				g.fillRect(x + (width-30) / 2 + 30 + 20 + 11 + slideOffset, y + 10, 18, 18);
				MainCanvas.drawRoundedFrame(g, MainCanvas.gradientColors[60], x + (width-30) /2 + 30 + 20  + 10 + slideOffset, y + 10 - 1, 20, 20, 1);


				// paint also steps the offset, so repaints and ticks both advance the slide. Every
				// step is 5, so an offset of ±30 always lands exactly on 0.
				if(slideOffset > 0) {
    slideOffset-=5;
    if(slideOffset == 0) MainCanvas.setPaletteColor(MainCanvas.palette[MainCanvas.textSize]);
				}
				else if(slideOffset < 0) {
    slideOffset+=5;
    if(slideOffset == 0) MainCanvas.setPaletteColor(MainCanvas.palette[MainCanvas.textSize]);
				}
    // The full-canvas clip is restored so the label can be drawn below the widget, at y + height +
    // 3.
    g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
    if (isFocused()) {
      TextLayout.measureRenderer.setState(0);
      TextLayout.measureRenderer.setSelected(true);
      TextLayout.measureRenderer.drawText(g, Strings.getInstance().themeLabel, x + width / 2, y + height + 3, 1);
      TextLayout.measureRenderer.update();
    } else {
      TextLayout.measureRenderer.setState(0);
      TextLayout.measureRenderer.drawText(g, Strings.getInstance().themeLabel, x + width / 2, y + height + 3, 1);
    }
  }

  public final String getName() { return "changeThemeItem"; }

  public final void handleKey(int input) {
    // Key -3 steps back and -4 steps forward, wrapping around. Example: with 8 colours and
    // textSize 0, key -3 gives 7 and slideOffset -30. Other keys only log.
    if (input == -3) {
      MainCanvas.textSize =
          (MainCanvas.textSize + MainCanvas.palette.length - 1) %
          MainCanvas.palette.length;
      slideOffset = -30;
    } else if (input == -4) {
      MainCanvas.textSize = (MainCanvas.textSize + 1) % MainCanvas.palette.length;
      slideOffset = 30;
    }
    
    LogForm.logInfo("Theme color index: " + MainCanvas.textSize);
  }


  public final void pointerPressed(int rx, int ry) {
    // Only taps with ry strictly between y and y + 40 count. Taps more than 20 pixels left of
    // centre step back, and taps more than 20 pixels right step forward; the 40-pixel middle band
    // is ignored.
    if (ry > y && ry < y + 30 + 10) {
      if (rx < x + width / 2 - 20) {
        handleKey(-3);
      } else if (rx > x + width / 2 + 20) {
        handleKey(-4);
      }
    }
  }
  public final void handlePointerDragged(int rx, int ry) {}

  public final void tick() {
    super.tick();
    // slideTimer gives one more invalidate after the slide reaches ±5.
    if (slideTimer > 0) {
      screen.invalidate();
      slideTimer--;
    }
    // Only offsets in (0, 30] or [-30, 0) animate. Example: 30 reaches 0 in six steps of 5 if no
    // repaint steps it in between.
    if (slideOffset > 0 && slideOffset <= 30) {
      slideOffset -= 5;
      if (slideOffset == 0) MainCanvas.setPaletteColor(MainCanvas.palette[MainCanvas.textSize]);
      if (slideOffset == 5)
        slideTimer = 1; // One more repaint after the slide ends
      screen.invalidate();
    } else if (slideOffset < 0 && slideOffset >= -30) {
      slideOffset += 5;
      if (slideOffset == 0) MainCanvas.setPaletteColor(MainCanvas.palette[MainCanvas.textSize]);
      if (slideOffset == -5)
        slideTimer = 1; // One more repaint after the slide ends
      screen.invalidate();
    }
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("au");
  }

  public static void staticSuperCleaningRoutine() {}

}
