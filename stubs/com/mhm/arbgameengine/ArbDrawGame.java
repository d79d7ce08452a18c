/*
 * Stand-in for the game engine's drawing helpers (com.mhm.arbgameengine is not part of this
 * project): images from assets, cut into frames, and text fitted into a rect.
 */
package com.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class ArbDrawGame {

	public static Bitmap getFileBitmap(String name) throws IOException {
		try (InputStream in = ArbGlobalGame.act.getAssets().open(name + ".png")) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * Cuts the sheet into cols x rows equal cells, in reading order, as many as frames holds.
	 */
	public static void getFileBitmap(String name, Bitmap[] frames, int cols, int rows) throws IOException {
		Bitmap sheet = getFileBitmap(name);
		for (int i = 0; i < frames.length && i < cols * rows; i++) {
			frames[i] = cell(sheet, cols, rows, i / cols, i % cols);
		}
	}

	/**
	 * A row per cell kind, a column per frame: frames[i][j] is row i, column j of the sheet.
	 */
	public static void getFileBitmap(String name, Bitmap[][] frames) throws IOException {
		Bitmap sheet = getFileBitmap(name);
		for (int i = 0; i < frames.length; i++) {
			for (int j = 0; j < frames[i].length; j++) {
				frames[i][j] = cell(sheet, frames[0].length, frames.length, i, j);
			}
		}
	}

	private static Bitmap cell(Bitmap sheet, int cols, int rows, int row, int col) {
		int w = sheet.getWidth() / cols;
		int h = sheet.getHeight() / rows;
		return Bitmap.createBitmap(sheet, col * w, row * h, w, h);
	}

	/**
	 * Grows the rect by d on each side; a negative d shrinks it.
	 */
	public static void inflateRect(Rect rect, int d) {
		rect.inset(-d, -d);
	}

	public static void drawText(Canvas canvas, Rect rect, String text, int style) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(rect.height());
		float width = paint.measureText(text);
		if (width > rect.width()) {
			paint.setTextSize(rect.height() * rect.width() / width);
		}
		float y = rect.exactCenterY() - (paint.ascent() + paint.descent()) / 2;
		canvas.drawText(text, rect.exactCenterX(), y, paint);
	}

	/**
	 * The value is shown with at least digits digits, after the text.
	 */
	public static void drawText(Canvas canvas, Rect rect, String text, int value, int digits, int style) {
		drawText(canvas, rect, text + String.format("%0" + digits + "d", value), style);
	}
}
