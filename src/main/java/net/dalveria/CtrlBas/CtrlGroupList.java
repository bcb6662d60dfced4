/*
 * Custom-drawn grouped list with rounded sections, its own scrolling and its own tap handling.
 * Callers run initGroups first, then addItem or addItemWithSubtitle. The first drawSelf computes
 * section and row positions once and flattens every row into flatItems. onTouchEvent hit-tests
 * flatItems after removing the scroll offset: a drag moves the offset, and a tap highlights a row
 * and, on release, passes its groupId to the OffsetListener.
 */
package net.dalveria.CtrlBas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;

import net.dalveria.bxmm.R;
import net.dalveria.drawing.ElementView;
import net.dalveria.drawing.OffsetListener;

public class CtrlGroupList extends ElementView {
	ArrayList  groups;// 每组的OBJECT是ARRAYLIST
	/**
	 * Both paddings start in unscaled units and are multiplied by density in initGroups; the int
	 * multiply truncates, so 15 at density 1.5 becomes 22.
	 */
	int sidePadding=15;
	int topPadding=15;
	/**
	 * Set by the first drawSelf; rows added afterwards are neither placed in flatItems nor counted
	 * in section heights.
	 */
	boolean layoutDone=false;
	int pressedIndex=-1;
	OffsetListener listener=null;
	/**
	 * Stays 1 unless the display density is above 1, so low-density screens are never scaled down.
	 */
	float density=1;
	GroupListPosition[] sections;
	public  CtrlGroupList(Context context) {
		super(context);
	}
	public CtrlGroupList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CtrlGroupList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);


	}
	/**
	 * Row height by span: 2 gives 60, 3 gives 90, 4 gives 80 and any other value 45, all times
	 * density; span 3 at density 2 gives 180.
	 */
	private int getItemHeight(int span){
		int Y=45;
		switch(span){
		case 2:Y=60;break;
		case 3:Y=90;break;
		case 4:Y=80;break;
		}
		return (int)(Y*density);
	}
	/**
	 * Rewrites the fields of an existing row; an out-of-range group or item index leaves
	 * everything unchanged, and span is not touched, so the stored layout stays valid.
	 */
	public void setItem(int groupID,int itemID,int groupId,Object data, int icon, String name) {
		if(groups.size()>groupID){
			ArrayList lst=(ArrayList) groups.get(groupID);
			if(lst.size()>itemID){
				GroupListItem gli=(GroupListItem) lst.get(itemID);
				gli.groupId=groupId;
				gli.data=data;
				gli.icon=icon;
				gli.name=name;
			}
		} 
	}
	/**
	 * Appends a row to group groupID; groupId is the value handed to the listener on tap. A
	 * groupID outside the groups made by initGroups makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public void addItem( int groupID,int groupId,Object data, int icon, String name) {
		GroupListItem gli=new GroupListItem(this);
		gli.groupId=groupId;
		gli.data=data;
		gli.icon=icon;
		gli.name=name; 
		ArrayList lst=(ArrayList) groups.get(groupID);
		lst.add(gli);
	}
	/**
	 * Same as addItem, but it also stores the summary and forces span 4, which gives an 80-unit
	 * row.
	 */
	public void addItemWithSubtitle(int groupID,  int groupId,Object data, int icon, String name,String summary) {
		GroupListItem gli=new GroupListItem(this);
		gli.groupId=groupId;
		gli.data=data;
		gli.icon=icon;
		gli.name=name; 
		gli.summary=summary;
		gli.span=4;
		ArrayList lst=(ArrayList) groups.get(groupID);
		lst.add(gli);
	}
	
	/**
	 * Must run before any addItem or drawing: drawSelf returns early while sections is null, and
	 * addItem needs the lists created here.
	 */
	public void initGroups(int groupcount , OffsetListener l){
		DisplayMetrics  dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm); 
 		if(dm.density>1){
			density=dm.density;
			sidePadding*=density;
			topPadding*=density;
		}
		
		this.setBgColor(Color.rgb(225, 224, 222));
		this.listener=l;
		this.sections=new GroupListPosition[groupcount];
		groups=new ArrayList();
		for(int i=0;i<groupcount;i++){
			this.sections[i]=new GroupListPosition(this);
			groups.add(new ArrayList());
		}
	}
	int maxScroll=100;
	@SuppressWarnings("unchecked")
	@Override
	public final void drawSelf(Canvas canvas) {
		int borderradius=(int)(12*density);
		int cornerbottomH=(int)(13*density);
		int borderStr=(int) (1.5*density);
		if(sections==null) return;
		if(!layoutDone){
			if(sections==null){
				 
			}else{
				//计算布局，高宽
				layoutDone=true;
				// Section tops stack with topPadding between them: with padding 15 and heights 45
				// and 90, the tops are 15 and 75, top ends at 180 and maxScroll becomes 195.
				int total=0;
				int top=this.topPadding;
				for(int i=0;i<sections.length;i++){
					int icount=((ArrayList) groups.get(i)).size();
					total+=icount;
					int sh=0;
					for(int j=0;j<icount;j++){
						GroupListItem gli=(GroupListItem) ((ArrayList) groups.get(i)).get(j);
						sh+=getItemHeight(gli.span);
					}
					sections[i].height=sh;
					sections[i].top=top;
					top+=sections[i].height+topPadding;
				}
				maxScroll=top+topPadding;
				this.flatItems=new GroupListItem[total];
				int k=0;
				for(int i=0;i<sections.length;i++){
					ArrayList lst=(ArrayList) groups.get(i);
					int icount=lst.size();
					int y=0;
					for(int j=0;j<icount;j++){
						flatItems[k]=(GroupListItem) lst.get(j);
						int yy=getItemHeight(flatItems[k].span);
						flatItems[k].top=sections[i].top+y;
						flatItems[k].bottom=flatItems[k].top+yy;
						y+=yy;
						// state: 0 single item, 1 first, 2 last, 3 middle
						if(j==0) flatItems[k].state=1;
						else if(j==icount-1) flatItems[k].state=2;
						else flatItems[k].state=3;
						// Needed after the branch above, which marks a lone row as first (state
						// 1); this makes it 0 so the row gets fully rounded highlighting.
						if(icount==1)  flatItems[k].state=0;
						k++;
					}
				}
			}
		}
		root.drawBackground(canvas);
		//先绘制底部
		for(int i=0;i<sections.length;i++){
			root.drawRoundRectWithBorder(canvas, Color.rgb(183, 182, 182), borderStr, Color.rgb(255, 255, 255), sidePadding ,sections[i].top, this.get_Width()-sidePadding*2, sections[i].height, borderradius, borderradius);
		}
		for(int i=0;i<this.flatItems.length;i++){
		    GroupListItem item=this.flatItems[i];
			// The highlight shape follows the row state: a full rounded rect for a lone row, a
			// rounded rect with its lower corners covered by fillRect for the first row, the
			// mirror of that for the last row, and a plain rect for middle rows.
			if(this.pressedIndex==i){
				int X=sidePadding,w=this.get_Width()-sidePadding*2;
				int Y=item.top,h=item.bottom-item.top;
				switch (item.state) {
				case 0:
					root.drawRoundRectWithBorder(canvas, Color.rgb(183, 182, 182), borderStr, Color.rgb(182, 218, 83), X , Y, w, h, borderradius, borderradius);
					break;
				case 1:
					root.drawRoundRect(canvas, Color.rgb(182, 218, 83), X+borderStr, Y+borderStr, w-2*borderStr, h-borderStr,  borderradius, borderradius);
					root.fillRect(canvas, Color.rgb(182, 218, 83), X+borderStr,  Y+borderStr+cornerbottomH, w-2*borderStr, h-borderStr-cornerbottomH );
					break;
				case 2: 
					root.drawRoundRect(canvas, Color.rgb(182, 218, 83), X+borderStr,Y, w-2*borderStr, h-borderStr, borderradius, borderradius);
					root.fillRect(canvas, Color.rgb(182, 218, 83), X+borderStr, Y, w-2*borderStr, h-borderStr-cornerbottomH );
					break;
				case 3: 
					root.fillRect(canvas, Color.rgb(182, 218, 83), X+borderStr, Y,w-2*borderStr,h);
					break;
				default:
					break;
				}
			}
			// A divider goes only under first and middle rows, since a last row's bottom edge is
			// the section border.
			if(item.state==1 ||  item.state==3){
				root.drawLine(canvas, sidePadding+borderStr, item.bottom, this.get_Width()-sidePadding-borderStr, item.bottom, Color.rgb(220, 220, 220),   (int)(density));
			} 
     		switch(item.span){
			case 2:
				
				if(item.icon>0)
					this.root.drawDrawableAt(canvas, item.icon, 0+(int)(26*density), item.top+(int)(14*density/2), (int)(26*density), (int)(26*density));
				this.root.drawDrawableAt(canvas, R.drawable.have_next, this.getWidth()-(int)(50*density), item.top+(int)(32*density/2), (int)(16*density), (int)(16*density));
				this.root.drawText(canvas, item.name, 0+(int)(60*density), item.top+(int)(45*density)/2-borderStr, Color.BLACK,   (int)(18*density));
				this.root.drawText(canvas, item.summary, 0+(int)(30*density), item.top+(int)(90*density)/2-borderStr, Color.parseColor("#656565"),   (int)(16*density));
				break;
			case 3:
				if(item.icon>0)
					this.root.drawDrawableAt(canvas, item.icon, 0+(int)(26*density), item.top+(int)(19*density/2), (int)(60*density), (int)(60*density));
				// For span 3, the name sits near the top, and the summary is wrapped by
				// StaticLayout to width w inside an offscreen bitmap 55 units high, so text beyond
				// that height is cut off.
				int X=(int)(90*density); 
				this.root.drawText(canvas, item.name, X, item.top+(int)(30*density)/2-borderStr, Color.BLACK,   (int)(18*density));
			 
				int Y=item.top+(int)(30*density);
				int w=this.get_Width() - sidePadding-X-(int)(10*density);
				int h=(int)(55*density);
				// render the wrapped summary text into an offscreen bitmap
				float textSize=density*16;
				Bitmap bitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas textCanvas=new Canvas(bitmap);
				TextPaint paint=new TextPaint();
				paint.setAntiAlias(true);
				paint.setTextSize(textSize);
				new StaticLayout(item.summary, paint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false).draw(textCanvas);
				this.root.drawBitmap(canvas, bitmap,  X, Y, w, h);
				bitmap.recycle();
				break;
			case 4: 
				if(item.icon>0)
					this.root.drawDrawableAt(canvas, item.icon, 0+(int)(26*density), item.top+(int)(19*density/2), (int)(60*density), (int)(60*density));
				X=(int)(100*density); 
				this.root.drawText(canvas, item.name, X, item.top+(int)(80*density)/2-borderStr, Color.BLACK,   (int)(18*density));
				break;
			default://1
				if(item.icon>0)
					this.root.drawDrawableAt(canvas, item.icon, 0+(int)(26*density), item.top+(int)(19*density/2), (int)(26*density), (int)(26*density));
				this.root.drawDrawableAt(canvas, R.drawable.have_next, this.getWidth()-(int)(50*density), item.top+(int)(32*density/2), (int)(16*density), (int)(16*density));
				this.root.drawText(canvas, item.name, 0+(int)(60*density), (item.bottom+item.top)/2-borderStr, Color.BLACK,   (int)(18*density));
				break;
			
			}
			
		  
			
		}
	}
	GroupListItem[] flatItems;
	int touchDownY=-1;
	int offset0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int act=event.getAction();
		switch(act){
		case MotionEvent.ACTION_DOWN:
			touchDownY=(int) event.getY();
			offset0=offset;
			break;
		case MotionEvent.ACTION_MOVE:
			int dy=(int) event.getY()-touchDownY;
			// Within 15 density units of the down point, the gesture still counts as a tap and
			// falls through to hit-testing; beyond that, the highlight is dropped and the list
			// follows the finger without clamping.
			if(dy< -15*density || dy > 15*density){
				pressedIndex=-1;
			}else {
				break;
			}
			if(dy<-3*density || dy > 3*density){
				setOffset(offset0+dy);
				redraw(this);
			}
			return true;
		case MotionEvent.ACTION_UP:
			dy=(int) event.getY()-touchDownY;
			if(dy< -15*density || dy > 15*density){
				pressedIndex=-1;
				// Release after a drag clamps the offset between view height minus maxScroll and
				// 0. With maxScroll 600 and height 400, -300 becomes -200. With maxScroll 300, the
				// limit is +100, which the next check turns into 0.
				int dp=offset0+dy;
				if(-dp+root.getHeight()>maxScroll){//底部滚到空了后，不能下拉
					dp=-maxScroll+root.getHeight();
				}
				if(dp>0){//top滚到空了后，不能上拉
					dp=0;
				}
				setOffset(dp);
				redraw(this);
				return true;
			}else {
				break;
			}
		default:
			break;
		}
		int x=(int) event.getX();
		int y=(int) event.getY();
		y-=offset;
		int idx=-1;
		if(x<this.sidePadding || x>this.get_Width()-sidePadding){//侧边
		}else {
			for(int i=0;i<this.flatItems.length;i++){
				// Strict comparisons mean a touch exactly on a row boundary hits no row.
				if(y>flatItems[i].top && y<flatItems[i].bottom){
					idx=i;
					break;
				}
			}
		}
		if(idx==-1){//滑出有效区域
			if(pressedIndex!=-1){
				pressedIndex=idx;
				redraw(this);
			}
			return true;
		}
		switch(act){
		case MotionEvent.ACTION_UP:
			// The listener gets the groupId of the row that was highlighted at release, as set by
			// the earlier DOWN or MOVE.
			if(pressedIndex!=-1 && listener!=null){
				//处理被点击的事件
				listener.onOffsetChanged(this.flatItems[pressedIndex].groupId);
			}
			pressedIndex=-1;
			redraw(this);
			break;
		case MotionEvent.ACTION_DOWN:
			pressedIndex=idx;
			redraw(this);
			break;
		case MotionEvent.ACTION_MOVE:
			if(pressedIndex!=idx){
				pressedIndex=idx;
				redraw(this);
			}
			break;
		}
		return true;
	}
}
