/*
 * Starts each of types 0, 1, 2 and 4, then gathers by reflection the bitmaps in every Bitmap,
 * Bitmap[] and Bitmap[][] field of the animation's class chain. It destroys the activity and
 * checks that each gathered bitmap is recycled and each such field is null.
 */
package com.jalralia.funnyfruit2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Closing the game frees every bitmap that the mode loaded. */
public class CloseTest extends GameCase {

	/** Every bitmap that the animation's classes hold, and the fields that hold them. */
	private List<Object> held(List<Bitmap> bitmaps) {
		List<Object> fields = new ArrayList<>();
		// Walks up to, but not including, Object, so fields declared on base classes count too.
		for (Class<?> type = anim.getClass(); type != Object.class; type = type.getSuperclass()) {
			for (Field f : type.getDeclaredFields()) {
				if (f.getType() == Bitmap.class || f.getType() == Bitmap[].class || f.getType() == Bitmap[][].class) {
					Object value = field(type, anim, f.getName());
					// Null values are kept as well, so the check after destroy sees every field.
					fields.add(value);
					collect(value, bitmaps);
				}
			}
		}
		return fields;
	}

	private static void collect(Object value, List<Bitmap> bitmaps) {
		if (value instanceof Bitmap) {
			bitmaps.add((Bitmap) value);
		} else if (value instanceof Object[]) {
			for (Object item : (Object[]) value) {
				collect(item, bitmaps);
			}
		}
	}

	@Test
	public void closingFreesEveryBitmapTheModeLoaded() {
		for (int type : new int[] {0, 1, 2, 4}) {
			start(type);
			List<Bitmap> bitmaps = new ArrayList<>();
			held(bitmaps);
			assertTrue(bitmaps.size() > 30);
			for (Bitmap bitmap : bitmaps) {
				assertFalse(bitmap.isRecycled());
			}
			controller.pause().stop().destroy();
			// Cleared so that close() after the test does not destroy the activity a second time.
			controller = null;
			for (Bitmap bitmap : bitmaps) {
				assertTrue("type " + type, bitmap.isRecycled());
			}
			List<Bitmap> left = new ArrayList<>();
			for (Object field : held(left)) {
				assertNull("type " + type, field);
			}
		}
	}
}
