/*
 * Builds a mixed list of SMS, visit, call, attachment and plain rows. Each LookContactRecord in
 * the activity's items list has a kind that picks the layout and an id queried on
 * activity.database when the row is bound. Views are never recycled: every bind inflates a fresh
 * layout and runs its own query, closing the cursor afterwards.
 */
package net.velmeto.CloudAst;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import net.dalveria.bxmm.R;

import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.browser.Labels;
import cn.com.dalveria.util.AppUtils;

final class LookContactAdapter extends BaseAdapter {

    @Override
    public final int getCount() {
        // items must be non-null here; there is no null check.
        return activity.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView,ViewGroup parent) {
        LookContactRecord record = activity.items.get(position);
            // For a kind other than 2, 6, 7, 8 or 9, the convertView passed in is returned
            // unchanged, and it may be null.
            switch(record.kind){
            // convertView is replaced rather than reused, so a recycled row of another kind never
            // shows stale content.
            case 2: convertView = LayoutInflater.from(activity).inflate(R.layout.visitview1, null);
            {
                SqlStatement stmt=new SqlStatement("select [sendTime],[cont] from SY_SySMS where ID0=?",true);
                stmt.addArg(record.recordId);
                Cursor cursor=activity.database.query(stmt); 
                // If the query returns several rows, the last row's values remain on screen; if it
                // returns none, the layout keeps its default text.
                while(cursor.moveToNext()){
                    final TextView text=(TextView) convertView.findViewById(R.id.textview1);
                    TextView datetext=(TextView) convertView.findViewById(R.id.dateTextview);
                    ImageView image=(ImageView) convertView.findViewById(R.id.imgview);
                    // Only characters 5 through 15 are kept, so the stored time must be at least
                    // 16 characters long. With a yyyy-MM-dd HH:mm:ss value, this drops the year
                    // and the seconds.
                    String time=cursor.getString(0).substring(5,16);
                    datetext.setText(time);
                    text.setText(cursor.getString(1));
                    image.setImageDrawable(activity.getResources().getDrawable(R.drawable.visiticon2));
            }
                cursor.close();
            }break;
            case 6: convertView = LayoutInflater.from(activity).inflate(R.layout.visitview1, null);
            {
                SqlStatement stmt=new SqlStatement("select [order_time],[desc0],[order_type],[result0] from CRM_CusVisit where ID0=?",true);
                stmt.addArg(record.recordId);
                Cursor cursor=activity.database.query(stmt); 
                while(cursor.moveToNext()){
                    TextView text=(TextView) convertView.findViewById(R.id.textview1);
                    TextView datetext=(TextView) convertView.findViewById(R.id.dateTextview);
                    ImageView image=(ImageView) convertView.findViewById(R.id.imgview);
                    String time=cursor.getString(0).substring(5,16);
                    datetext.setText(time);
                    String res="";
                    // Labels turns the order type and result codes into text, and the description
                    // follows with the marker text removed.
                    res+=("预约类型: "+Labels.trackedContactMethodLabel(cursor.getInt(2))+"\n");
                    res+=("拜访结果: "+Labels.refusalReasonLabel(cursor.getInt(3))+"\n");
                    // desc0 must be non-null, or replace throws.
                    res+=cursor.getString(1).replace("&预约详情:", "");
                    text.setText(res);
                    image.setImageDrawable(activity.getResources().getDrawable(R.drawable.visiticon1));
            }
                cursor.close();
            }break;
            case 7: convertView = LayoutInflater.from(activity).inflate(R.layout.visitview4, null);
            {
                SqlStatement stmt=new SqlStatement("select [b_time],[len],[in_out] from SY_CallTelLog where ID0=?",true);
                stmt.addArg(record.recordId);
                Cursor cursor=activity.database.query(stmt); 
                while(cursor.moveToNext()){
                    String res="";
                    TextView text=(TextView) convertView.findViewById(R.id.textview1);
                    TextView datetext=(TextView) convertView.findViewById(R.id.mydateview);
                    // len is read as text, and parseInt throws NumberFormatException if it is not
                    // a whole number.
                    int len=Integer.parseInt(cursor.getString(1));
                    // hour holds len divided by 60 and miniter holds the remainder. For example,
                    // 125 gives 2 and 5, shown with both units, while 45 has no minute part and
                    // shows only seconds.
                    int hour=len/60;
                    int miniter=len%60;
                    if(hour>0){
                        res+=(hour+"分"+miniter+"秒");
                    }else{
                        res+=(miniter+"秒");
                    }
                    res+=(" "+Labels.callDirectionLabel(cursor.getInt(2)));
                    text.setText(res);
                    // The same 16-character minimum applies to b_time.
                    String time=cursor.getString(0).substring(5,16);
                    datetext.setText(time);
            }
                cursor.close();
            }break;
            case 8: convertView = LayoutInflater.from(activity).inflate(R.layout.visitview2, null);
            {
                convertView.setPadding(10, 10, 10, 10);
                ImageView image=(ImageView) convertView.findViewById(R.id.imageview1);
                SqlStatement stmt=new SqlStatement("select [file_path] from CRM_Customer_AT where ID0=?",true);
                stmt.addArg(record.recordId);
                Cursor cursor=activity.database.query(stmt);
                while(cursor.moveToNext()){
                    String filePath=cursor.getString(0);
                    File f=new File(filePath);
                    //如果文件存在就设置图片，否则显示默认图标
                    if(f.exists()){
                        image.setImageBitmap(AppUtils.loadBitmap(cursor.getString(0)));
                    }else{
                        image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_launcher));
                    }
                }
                cursor.close();
            }break;
            // Kind 9 rows show the visitview3 layout as inflated, with no query and no data.
            case 9: convertView = LayoutInflater.from(activity).inflate(R.layout.visitview3, null);break;
            default: break;
        }
        return convertView;
    }

    LookContactAdapter(LookContactAct activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the single-argument one.
     */
    LookContactAdapter(LookContactAct activity, byte byte0) {
        this(activity);
    }

    final LookContactAct activity;
}
