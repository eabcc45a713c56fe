/*
 * Blurs a bitmap by running one horizontal pass twice: blur averages each row and writes the
 * result transposed, so the second call, with width and height swapped, blurs the original columns
 * and puts the pixels back in row order for the new bitmap.
 */
package galsalia.tv.cdtv2.module.hd;

import android.graphics.Bitmap;

/**
 * 模糊处理：a box blur, each pixel the mean of the (2*RADIUS+1) pixels around it, across then down.
 */
public class GaussianBlurTool {
	private static final int RADIUS = 10;

	public static Bitmap BoxBlurFilter(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] inPixels = new int[width * height];
		int[] outPixels = new int[width * height];
		bmp.getPixels(inPixels, 0, width, 0, 0, width, height);
		blur(inPixels, outPixels, width, height);
		blur(outPixels, inPixels, height, width);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(inPixels, 0, width, 0, 0, width, height);
		return result;
	}

	/** Blurs each row of in and writes it transposed into out. */
	private static void blur(int[] in, int[] out, int width, int height) {
		int div = RADIUS * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0;
				for (int i = -RADIUS; i <= RADIUS; i++) {
					// Neighbours past an edge are clamped to the edge pixel, so with RADIUS 10 the
					// first pixel of a row is counted eleven times plus its next ten neighbours,
					// all divided by 21.
					int p = in[row + Math.min(width - 1, Math.max(0, x + i))];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
				}
				out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
			}
		}
	}
}
