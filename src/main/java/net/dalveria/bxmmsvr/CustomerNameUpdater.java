/*
 * Rebuilds the name_szm column of every CRM_Customer row from the initials of name0, on a
 * background thread, and does so once per database. setService must be called before the thread
 * starts, because run builds its DbHelper from that service.
 */
package net.dalveria.bxmmsvr;

import android.app.Service;
import android.database.Cursor;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.browser.HashUtil;
import cn.com.dalveria.browser.KeyValueStore;

final class CustomerNameUpdater extends Thread
{
    final SvrMain main;
    Service service;

    CustomerNameUpdater(SvrMain main)

    {
        this.main = main;
    }

    public final void setService(Service value)
    {
        service = value;
    }

    @Override
    public final void run()


    {
        // Only execute update on first call.
        DbHelper db = new DbHelper(service);
        db.open();
        KeyValueStore store = new KeyValueStore(db);
        store.useTable("UpMASZM");
        String v = "" + store.getValue("is_update");
        if (v.length() > 0) {
            db.close();
            return;
        }

        // The flag is stored before any row is updated, so a run that fails partway is not
        // repeated. A row whose update throws keeps its old value, and the loop goes on.
        store.put("UpMASZM", "is_update", "OK");
        Cursor cur = db.query(new SqlStatement("select [name_szm],[name0],[ID0] from CRM_Customer", true));
        cur.moveToFirst();
        for (int i = 0; i < cur.getCount(); i++) {
            String szm = HashUtil.getInitials(cur.getString(1));
            // Initials longer than 32 characters are cut to 31. For example, 40 characters become
            // their first 31.
            if (szm.length() > 32) {
                szm = szm.substring(0, 31);
            }
            SqlStatement sql = new SqlStatement("update CRM_Customer set name_szm =? where ID0 =?", true);
            sql.addArg(szm);
            sql.addArg(cur.getLong(2));
            try {
                db.execute(sql);
            } catch (Exception ex) {

            }
            cur.moveToNext();
        }
        cur.close();
        db.close();

    }
}
