package net.dalveria.bxmm.testing;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import cn.com.dalveria.db.DbHelper;

import net.dalveria.bxmmsvr.SvrMain;

/**
 * The logged-in user's own database (SvrMain.appKey, "a" + user, as the login sets it): rows a
 * test puts in before opening a screen, and rows it reads back afterwards.
 */
public final class UserDb {

    /** Makes the user's database the current one and creates its tables. */
    public static void use(String user) {
        SvrMain.appKey = "a" + user;
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.open();
        db.close();
    }

    public static void exec(String sql, Object... args) {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.open();
        db.database.execSQL(sql, args);
        db.close();
    }

    /**
     * Inserts a row as the app's own code would: the given columns (name, value, name, value
     * ...) and every other column at its empty value (0, "" or the 1900-01-01 "no date"), since
     * the app's tables allow no NULL.
     */
    public static void insert(String table, Object... columnsAndValues) {
        java.util.Map<String, Object> given = new java.util.HashMap<String, Object>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            given.put(((String) columnsAndValues[i]).toLowerCase(), columnsAndValues[i + 1]);
        }
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.database.rawQuery("pragma table_info(" + table + ")", null);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        java.util.List<Object> values = new java.util.ArrayList<Object>();
        while (c.moveToNext()) {
            String name = c.getString(1);
            String type = c.getString(2).toLowerCase();
            names.append(names.length() == 0 ? "" : ",").append('[').append(name).append(']');
            marks.append(marks.length() == 0 ? "?" : ",?");
            if (given.containsKey(name.toLowerCase())) {
                values.add(given.get(name.toLowerCase()));
            } else if (type.startsWith("datetime")) {
                values.add("1900-01-01 00:00:00");
            } else if (type.startsWith("nvarchar") || type.startsWith("text")) {
                values.add("");
            } else {
                values.add(0);
            }
        }
        c.close();
        db.database.execSQL("insert into " + table + "(" + names + ") values(" + marks + ")", values.toArray());
        db.close();
    }

    /** The rows of a query, columns joined by '|', rows by ';'. */
    public static String rows(String sql, String... args) {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.database.rawQuery(sql, args);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            out.append(';');
        }
        c.close();
        db.close();
        return out.toString();
    }
}
