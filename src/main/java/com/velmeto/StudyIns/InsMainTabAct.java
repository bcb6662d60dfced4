package com.velmeto.StudyIns;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.io.Serializable;

import net.dalveria.bxmm.R;

/**
 * Hosts three tabs whose indicators are copies of knowledge_title. Each icon has two drawables,
 * and the "2" variant marks the tab that is selected.
 */
public class InsMainTabAct extends TabActivity implements OnTouchListener ,Serializable{
	
	/**
	 * Set in onCreate and cleared in onDestroy. It is null until the first instance is created,
	 * and a later instance replaces it.
	 */
	private static InsMainTabAct instance;
	ImageView classIcon;
	ImageView searchIcon;
	public ImageView recommendIcon; 
	float touchDownX = 0;
	float touchDownY = 0;
	
	public static InsMainTabAct getInstance(){
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity_group);
		instance=this;
		
		View tab01_IntView = LayoutInflater.from(this).inflate(R.layout.knowledge_title, null,false);
		recommendIcon  = (ImageView) tab01_IntView.findViewById(R.id.imagesview);
		recommendIcon.setImageDrawable(getResources().getDrawable(R.drawable.tui1));
		
		View tab03_IntView = LayoutInflater.from(this).inflate(R.layout.knowledge_title, null,false);
		classIcon  = (ImageView) tab03_IntView.findViewById(R.id.imagesview);
		// The class tab is added first, which makes it the tab shown at start, so it begins with
		// its selected drawable.
		classIcon.setImageDrawable(getResources().getDrawable(R.drawable.fenlei2));
		
		View tab04_IntView = LayoutInflater.from(this).inflate(R.layout.knowledge_title, null,false);
		searchIcon  = (ImageView) tab04_IntView.findViewById(R.id.imagesview);
		searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.search1));

		TabHost tabHost = getTabHost();
		// The order the tabs are added fixes the widget child indices: 0 is class, 1 is collect
		// and 2 is search. The click listeners below depend on this order.
		tabHost.addTab(tabHost.newTabSpec("tab03")
				.setIndicator(tab03_IntView)
				.setContent(
						new Intent(InsMainTabAct.this, ClassificationAct.class)));

		tabHost.addTab(tabHost.newTabSpec("tab01")
				.setIndicator(tab01_IntView)
				.setContent(
						new Intent(InsMainTabAct.this, CollectAct.class)));
 
		tabHost.addTab(tabHost.newTabSpec("tab04")
				.setIndicator(tab04_IntView)
				.setContent(
						new Intent(InsMainTabAct.this, SearchAct.class)));

		TabWidget widget=InsMainTabAct.this.getTabWidget();
		 // Setting a click listener replaces the default tab switching, so each listener has to
		 // call setCurrentTab itself as well as updating the icons.
		 widget.getChildAt(0).setOnClickListener(new OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			tabHost.setCurrentTab(0);
	    			// Tells the tabs, so this one goes back to its start page.
	    			switchTab(3);
	    			
	    			Drawable icon1=getResources().getDrawable(R.drawable.fenlei2);
	    			 classIcon.setImageDrawable(icon1);
	    			
	    			 Drawable icon2=getResources().getDrawable(R.drawable.tui1);
	    			 recommendIcon.setImageDrawable(icon2);
	    			 
	    			 Drawable icon3=getResources().getDrawable(R.drawable.search1);
	    			 searchIcon.setImageDrawable(icon3);
	    			            
	    		}
	    	});
		 
		 widget.getChildAt(1).setOnClickListener(new OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			tabHost.setCurrentTab(1);
	    			switchTab(1);
	    			Drawable icon1=getResources().getDrawable(R.drawable.fenlei1);
	    			 classIcon.setImageDrawable(icon1);
	    			 
	    			 Drawable icon2=getResources().getDrawable(R.drawable.tui2);
	    			 recommendIcon.setImageDrawable(icon2);
	    			 Drawable icon3=getResources().getDrawable(R.drawable.search1);
	    			 searchIcon.setImageDrawable(icon3);
	    			
	    		}
	    	});
		 widget.getChildAt(2).setOnClickListener(new OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			tabHost.setCurrentTab(2);
	    			switchTab(4);
	    			
	    			Drawable icon1=getResources().getDrawable(R.drawable.fenlei1);
	    			 classIcon.setImageDrawable(icon1);
	    			 
	    			 Drawable icon2=getResources().getDrawable(R.drawable.tui1);
	    			 recommendIcon.setImageDrawable(icon2);
	    			 
	    			 Drawable icon3=getResources().getDrawable(R.drawable.search2);
	    			 searchIcon.setImageDrawable(icon3);
	    			
	    		}
	    	});
	}
	
	/**
	 * Broadcasts "StudyInsTabSwitch" with the index for the receivers in ClassificationAct,
	 * CollectAct and SearchAct, then resets every icon to unselected. It highlights 1 as collect,
	 * 3 as class and 4 as search, which is not the TabHost numbering 0 to 2. Any other value leaves all icons
	 * unselected. It never changes the current tab.
	 */
	public void switchTab(int tabIndex){
		Intent ii=new Intent("StudyInsTabSwitch");
		ii.putExtra("tab", tabIndex);
		InsMainTabAct.this.sendBroadcast(ii);
		 Drawable icon1=getResources().getDrawable(R.drawable.tui1);
		 recommendIcon.setImageDrawable(icon1);
		 
		 Drawable icon2=getResources().getDrawable(R.drawable.fenlei1);
		 classIcon.setImageDrawable(icon2);
		 
		 Drawable icon3=getResources().getDrawable(R.drawable.search1);
		 searchIcon.setImageDrawable(icon3);
		if (tabIndex==1) {
			 Drawable icon4=getResources().getDrawable(R.drawable.tui2);
			 recommendIcon.setImageDrawable(icon4);
			 
		}else if (tabIndex==3) {
			 Drawable icon6=getResources().getDrawable(R.drawable.fenlei2);
			 classIcon.setImageDrawable(icon6);
			 
		}else if (tabIndex==4) {
			 Drawable icon7=getResources().getDrawable(R.drawable.search2);
			 searchIcon.setImageDrawable(icon7);
			 
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	 //判断手指的动作
    switch(event.getAction()){
    case MotionEvent.ACTION_DOWN:{
    	 // 记录点下去时手指的位置
    	touchDownX = event.getX();
    	touchDownY = event.getY();
    }
    	 break;
    	
   case MotionEvent.ACTION_UP:{
	   // A positive dx means the finger moved left. For example, down at x=300 and up at x=150
	   // gives dx=150, which passes the 100 pixel threshold.
	   float dx = touchDownX - event.getX();
	   float dy = touchDownY -event.getY();
	   
	   // a horizontal swipe is consumed here
	   if(dx > 100 || dx < -100 ) {
		   return true;
	   }
    }
    break;
    
    }
    return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 
		// Returning false leaves every event to the view's own handling.
		return false;
	}
}
