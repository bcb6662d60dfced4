/*
 * Stand-in for com.polites.android.h, an internal (obfuscated) class of the GestureImageView
 * library, which no package registry serves. MyGallery reads its two static flags: a = the shown
 * image is at its left edge, b = at its right edge, so a drag may page the gallery. Without the
 * zoom library no image is ever zoomed, so both stay true.
 */
package com.polites.android;

public final class h {
	public static boolean a = true;
	public static boolean b = true;
}
