/*
 * Holds one drawer row: a title and two drawable resource ids; setupDrawer stores -1 in an id when
 * its resource array has no entry at that index.
 */
package com.evmevia.flashlight.torch;

public class DrawerItem {
	private String title;
	private int iconResId;
	private int actionIconResId;

	public String getTitle() {
		return title;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setActionIconResId(int actionIconResId) {
		this.actionIconResId = actionIconResId;
	}

	public int getActionIconResId() {
		return actionIconResId;
	}

}
