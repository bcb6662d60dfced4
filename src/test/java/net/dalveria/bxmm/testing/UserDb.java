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
