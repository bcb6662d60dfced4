package com.velmeto.Views;

/**
 * One attachment of the add-visit screen. path is the file that is shown and stored, and name is
 * the stored file name.
 */
final class VisitImageItem {
    // 1: image, otherwise shown with the voice icon
    int type;
    String path;
    String name;

    VisitImageItem(AddVisitRecord act) {
        this.activity = act;
    }

    final AddVisitRecord activity;
}
