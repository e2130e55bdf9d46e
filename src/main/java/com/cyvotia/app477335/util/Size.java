/*
 * Mutable width and height pair with public fields and no checks.
 */
package com.cyvotia.app477335.util;

public final class Size {
	public int width;
	public int height;
}
