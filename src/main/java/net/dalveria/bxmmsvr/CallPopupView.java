package net.dalveria.bxmmsvr;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;

/**
 * Layout of the floating call window that FloatingTimerView adds to and removes from the window
 * manager: the customer (name from CRM_Customer, else only the number) the call-back connects to.
 */
public final class CallPopupView extends LinearLayout
{

    public CallPopupView(Context context, String tel)
    {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        String name = "";
        DbHelper db = new DbHelper(context);
        db.open();
        SqlStatement ss = new SqlStatement("select [name0] from CRM_Customer where tel0=? or tel1=? or tel2=?", true);
        ss.addArg(tel);
        ss.addArg(tel);
        ss.addArg(tel);
        Cursor cursor = db.query(ss);
        if(cursor.moveToNext())
            name = cursor.getString(0);
        cursor.close();
        db.close();
        TextView nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(20);
        nameView.setText("通话对象：" + name + "  " + tel);
        addView(nameView);
    }
}
