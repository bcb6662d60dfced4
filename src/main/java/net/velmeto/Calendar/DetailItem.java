/*
 * One label/value row of a day page's detail list, plus its owning activity.
 */
package net.velmeto.Calendar;

public final class DetailItem {
    public String label;
    public String value;
    final ShowDayDetils activity;

    public DetailItem(ShowDayDetils activity0, String label2, String value2) {
        activity = activity0;
        label = label2;
        value = value2;
    }
}
