/*
 * Lists the text messages stored for one customer, newest first, with a delete button on each row.
 * loadSms reads SY_SySMS rows that match the "CusID" extra into the records array, and SmsAdapter
 * renders that array. onResume reloads the data and refreshes the list, so the screen reflects the
 * table each time it returns. records is null when no messages exist, and the adapter then reports
 * zero rows.
 */
package net.lorbenor.crm;

import net.dalveria.bxmm.R;

public class LookSmsActivity extends android.app.Activity {
	
    int pendingPosition;
    int pendingCount;
    android.widget.ListView listView;
    
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_looksms);
        
        ((android.widget.Button)findViewById(R.id.backbtn))
        	.setOnClickListener(new LookSmsBackListener(this));

        emptyView = (android.widget.TextView)findViewById(R.id.tstext);
        
        loadSms();
        initList();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs after onCreate, so the first display queries the table twice; smsAdapter
        // exists by then because onCreate called initList.
        loadSms();
        smsAdapter.notifyDataSetChanged();
    }
    
    net.dalveria.g.SmsRecord[] records;
    android.widget.TextView emptyView;
    
    void loadSms() {    	
    	
    	net.dalveria.c.DbHelper2 dbHelper = new net.dalveria.c.DbHelper2(this);
    	dbHelper.open();
    	// A missing extra defaults to 0, which selects messages whose cus_id is 0.
    	long CusId=getIntent().getExtras().getLong("CusID", 0);

        net.dalveria.c.SqlQuery sqlQuery = new net.dalveria.c.SqlQuery(
                "select "
                +"[ID0],[bSend],[sendTime],[cont]"
                + " from SY_SySMS where cus_id=? order by ID0 desc",
                true);
        sqlQuery.addParam(CusId);
        
    	android.database.Cursor tmpCursor = dbHelper.query(sqlQuery);
    	// An empty result leaves records null and shows the empty-list text.
    	records = null;
    	if (tmpCursor.getCount()==0){
        	emptyView.setVisibility(android.view.View.VISIBLE);
        	tmpCursor.close();
        	dbHelper.close();
        }
        else {
        	emptyView.setVisibility(android.view.View.INVISIBLE);
	        records = new net.dalveria.g.SmsRecord[tmpCursor.getCount()];
	        tmpCursor.moveToFirst();
	        // Columns are read by index in select order: id, send flag, send time, content.
	        for(int i=0;i<tmpCursor.getCount();i++){
	            records[i]= new net.dalveria.g.SmsRecord();
	            records[i].id = tmpCursor.getLong(0);
	            records[i].sendFlag = tmpCursor.getInt(1);
	            records[i].sendTime = net.dalveria.j.DateUtil.parse(tmpCursor.getString(2));
	            records[i].content= tmpCursor.getString(3);
	            tmpCursor.moveToNext();
	        }
	        tmpCursor.close();
	        dbHelper.close();
        }
    	
    }
    
    SmsAdapter smsAdapter;
    
    void initList(){
    	
        listView = (android.widget.ListView)findViewById(R.id.smslistview);
        smsAdapter = new SmsAdapter();
        listView.setAdapter(smsAdapter);
        listView.setOnScrollListener(new LookSmsScrollListener(this) );
    }
    
    public class SmsAdapter extends android.widget.BaseAdapter {

        @Override
        public int getCount() {
            return records == null ? 0 : records.length;
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
            if(convertView==null){
                convertView= android.view.LayoutInflater.from(LookSmsActivity.this)
                        .inflate(R.layout.cloud_looksms_item, null);
            }
            convertView.setPadding(10,12,10,12);
 
            android.widget.TextView text1=(android.widget.TextView)convertView.findViewById(R.id.text1);
            android.widget.TextView text2=(android.widget.TextView)convertView.findViewById(R.id.text2);
            
            // The send flag becomes a label shown before the formatted time on the first line, and
            // the message body goes on the second line.
            java.lang.String sendSms=net.dalveria.a.BooleanFormatter.smsTypeText(records[position].sendFlag);
            
            text1.setText(sendSms+" "+net.dalveria.j.DateUtil.format(records[position].sendTime));
            
            text2.setText(records[position].content);
            
            android.widget.Button deletebtn=(android.widget.Button) convertView.findViewById(R.id.deletebtn);
            // The position tag lets the delete listener find the record; it is set again on each
            // bind because rows are reused.
            deletebtn.setTag(position);
            
            deletebtn.setOnClickListener(new SmsDeleteClickListener(
            		this));
            return convertView;
        }
        
    }
}
