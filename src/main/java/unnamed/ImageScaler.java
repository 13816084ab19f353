/*
 * Scales a packed pixel array to a new size by picking the nearest source pixels. getInstance and
 * the constructor share one static instance, which staticSuperCleaningRoutine clears.
 */
package unnamed;

import calrarel.CalraRel;

public final class ImageScaler {
	private static ImageScaler	instance;

	static {
		CalraRel.classLoaded("bg");
	}

	public static ImageScaler getInstance() {
		if (instance == null) {
			instance = new ImageScaler();
		}

		return instance;
	}

	protected ImageScaler() {
		instance = this;
	}

	// Nearest-neighbour scaling of a pixel array using integer error accumulation.
	public static int[] scalePixels(int[] src, int fromWidth, int fromHeight, int toWidth, int toHeight) {
		int postLineGap, unscaledPos, rowRemainder;
		int[] dst = new int[toWidth * toHeight];

		// Each output row walks exactly fromWidth source pixels, so this gap skips the remaining
		// rows of the integer ratio. Example: 200 rows down to 100 rows with width 100 gives a gap
		// of 100, which is one extra row.
		postLineGap = (fromHeight / toHeight) * fromWidth - fromWidth;
		rowRemainder = fromHeight % toHeight;

		int scaledStride = fromWidth / toWidth, strideRemainder = fromWidth % toWidth;

		int scaledPos = 0;
		int yError = 0, xError = unscaledPos = 0;

		for (int c = toHeight; c > 0; c--) {
			xError = 0;
			for (int d = toWidth; d > 0; d--) {
				dst[scaledPos++] = src[unscaledPos];
				unscaledPos += scaledStride;

				// Example: width 100 down to 30 gives stride 3 and remainder 10. Every third pixel
				// takes an extra step, so 30 pixels consume 90 + 10 = 100.
				xError += strideRemainder;
				if (xError >= toWidth) {
					xError -= toWidth;
					unscaledPos++;
				}
			}

			unscaledPos += postLineGap;

			yError += rowRemainder;
			if (yError >= toHeight) {
				yError -= toHeight;
				unscaledPos += fromWidth;
			}
		}

		return dst;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bg");
	}
	public static void staticSuperCleaningRoutine() {
		instance = null;
	}
}
