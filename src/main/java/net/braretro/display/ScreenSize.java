/*
 * Mutable holder for a screen width and height plus a package name, which can be set but has no
 * getter.
 */
package net.braretro.display;

public class ScreenSize {
	private int width;
	private int height;
	private String packageName;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
