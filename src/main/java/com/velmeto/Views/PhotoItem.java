package com.velmeto.Views;

/**
 * One attachment of the edit-visit screen. kind 1 is an image, 2 a voice or other file; source 1
 * marks an attachment added on this screen and not yet stored.
 */
final class PhotoItem {
	int kind;
	int source;
	String name;
	String path;

	PhotoItem(EditVisitRecord record) {
		this.record = record;
	}

	final EditVisitRecord record;
}
