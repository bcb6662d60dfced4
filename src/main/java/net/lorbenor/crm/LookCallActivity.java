/*
 * Lists the call log entries stored for one customer, newest first, and gives each row play and
 * delete buttons. loadCalls fills the records array from SY_CallTelLog using the "CusID" extra,
 * and CallLogAdapter renders that array. onResume reloads the data, refreshes the list and
 * restores the scroll offset, so the list matches the table each time the screen returns. The
 * adapter, the play callback and the row listeners all read the shared records array, which is
 * null when there are no entries.
 */
package net.lorbenor.crm;

import net.dalveria.bxmm.R;

// 查看客户的通话记录
public class LookCallActivity extends android.app.Activity 
	implements net.dalveria.uiUtil.PlayVoiceListener {
	
    /**
     * Row whose file playVoice plays; it must be a valid index into records when playVoice is
     * called.
     */
    int selectedIndex;
    /**
     * List scroll offset that onResume restores after reloading.
     */
    int scrollPosX;
    int scrollPosY;
    android.widget.ListView listView;
    
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_lookcall);
        
        ((android.widget.Button)findViewById(R.id.backbtn))
        .setOnClickListener(new LookCallBackListener(this));
        
        emptyView = (android.widget.TextView)findViewById(R.id.tstextview);
        emptyView.setVisibility(android.view.View.INVISIBLE);
        emptyView.setVisibility(android.view.View.VISIBLE);
        // onResume also runs after onCreate, so on first start the query runs twice; initList must
        // have created callAdapter before that first onResume.
        loadCalls();
        initList();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        loadCalls();
        callAdapter.notifyDataSetChanged();
        listView.scrollTo(scrollPosX, scrollPosY);
    }
    
    net.dalveria.g.VoiceRecord[] records;
    android.widget.TextView emptyView;
    
    void loadCalls() {
    	net.dalveria.c.DbHelper2 dbHelper = new net.dalveria.c.DbHelper2(this);
    	dbHelper.open();
    	// A missing extra falls back to 0, which selects entries whose tgID is 0.
    	long CusId=getIntent().getExtras().getLong("CusID", 0);
        net.dalveria.c.SqlQuery sqlQuery = new net.dalveria.c.SqlQuery(
                "select "
                +"[ID0],[len],[in_out],[b_time],[fileName]"
                + " from SY_CallTelLog where tgID=? order by ID0 desc",
                true);
        sqlQuery.addParam(CusId);
        
    	android.database.Cursor tmpCursor = dbHelper.query(sqlQuery);
    	// records stays null for an empty result, and getCount turns that into zero rows.
    	records = null;
    	if (tmpCursor.getCount()==0){
        	emptyView.setVisibility(android.view.View.VISIBLE);
        	tmpCursor.close();
        	dbHelper.close();
        }
        else {
        	emptyView.setVisibility(android.view.View.INVISIBLE);
	        records = new net.dalveria.g.VoiceRecord[tmpCursor.getCount()];
	        tmpCursor.moveToFirst();
	        // Columns are read by position, so their order must match the select list: id, length,
	        // direction, begin time, file name.
	        for(int i=0;i<tmpCursor.getCount();i++){
	            records[i]= new net.dalveria.g.VoiceRecord();
	            records[i].id = tmpCursor.getLong(0);
	            records[i].duration = tmpCursor.getInt(1);
	            records[i].inOut = tmpCursor.getInt(2);
	            records[i].beginTime = net.dalveria.j.DateUtil.parse( tmpCursor.getString(3));
	            records[i].fileName= tmpCursor.getString(4);
	            tmpCursor.moveToNext();
	        }
	        tmpCursor.close();
	        dbHelper.close();
        }
    }

    CallLogAdapter callAdapter;
    void initList(){
        listView = (android.widget.ListView)findViewById(R.id.calllistview);
        callAdapter = new CallLogAdapter();
        listView.setAdapter(callAdapter);
        listView.setOnScrollListener(new LookCallScrollListener(this) );
    }

    public class CallLogAdapter extends android.widget.BaseAdapter {
    	
    	public class CallItemClickHandler implements android.widget.AdapterView.OnItemClickListener{
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, 
            		android.view.View view, int position, long id) {
            	
            	// The row's id and cusName go into the extras under the keys the customer detail
            	// screen is opened with.
            	long CusId = records[position].id;
            	String CusName = records[position].cusName;
            	
            	android.content.Intent intent = new android.content.Intent();
            	intent.putExtra("CusID",CusId);
            	intent.putExtra("CusName",CusName);
            	
            	// 跳转到客户详细
            	intent.setClass(LookCallActivity.this, net.lorbenor.crmAdd.CrmCusShowDetilTabAct.class);
            	startActivity(intent);
            }
        }
        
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
                convertView= android.view.LayoutInflater.from(LookCallActivity.this)
                        .inflate(R.layout.cloud_lookcall_item, null);
            }
            convertView.setPadding(10,12,10,12);
 
            android.widget.TextView textView1=(android.widget.TextView)convertView.findViewById(R.id.textView1);
            android.widget.TextView textView2=(android.widget.TextView)convertView.findViewById(R.id.textView2);
            
            java.lang.String sendCall=net.dalveria.a.BooleanFormatter.callTypeText(records[position].inOut);
            // Durations over 60 seconds are split into minutes and seconds, for example 125 gives
            // 2分5秒; exactly 60 stays 60秒.
            java.lang.String callTime=records[position].duration+"秒"; 
            
            if (records[position].duration>60){
            	callTime=(records[position].duration/60)+"分"+records[position].duration%60+"秒"; 
            }
            textView1.setText(sendCall+"   "+callTime);
            textView2.setText(net.dalveria.j.DateUtil.format(records[position].beginTime));
            
            android.widget.Button palybtn=(android.widget.Button)convertView.findViewById(R.id.palybtn);
            android.widget.Button delbtn=(android.widget.Button)convertView.findViewById(R.id.delbtn);
            // The row position is stored in each button's tag so the click listeners can find the
            // record. It is set on every bind because convert views are reused for other rows.
            palybtn.setTag(position);
            delbtn.setTag(position);
            
            delbtn.setOnClickListener(new CallDeleteClickListener(this));
            palybtn.setOnClickListener(new CallPlayClickListener(this));
            
            return convertView;
        }
    }

	
	@Override
	public void playVoice(int width, int flag) {
		android.content.Intent intent  = new android.content.Intent();
		// The player activity is given only the file name of records[selectedIndex].
		intent.putExtra("voice",records[selectedIndex].fileName);
		intent.setClass(this, net.dalveria.basAct.actVoicePlay.class);
		startActivity(intent);
	}
}
