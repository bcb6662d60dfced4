/*
 * Demo activity that builds a three-group CtrlGroupList, fills it with sample rows and shows it at
 * the top center. Because the activity is the list's OffsetListener, tapping a row toasts that
 * row's groupId argument, for example 3282 for the second row of group 1.
 */
package net.dalveria.CtrlBas;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import net.dalveria.bxmm.R;
import net.dalveria.drawing.OffsetListener;

public class CtrlBaseTestAct extends Activity implements OffsetListener{
    @Override
    public final void onOffsetChanged(int offset){
    	Toast.makeText(this, "点击了"+offset, Toast.LENGTH_LONG).show();
    }
	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CtrlGroupList gl=new CtrlGroupList(this);
		// initGroups must come before addItem, since it creates the per-group lists that addItem
		// appends to.
		gl.initGroups(3,this);
		gl.addItem(0,112,  "",	R.drawable.itemimg,  "02323");
		gl.addItem(1,2254,  "",	R.drawable.itemimg,  "1阿斯蒂芬");
		gl.addItem(1,3282,  "",	R.drawable.itemimg,  "2东方人");
		gl.addItem(2,4234,  "",	R.drawable.itemimg,  "3的非官方");
		gl.addItem(2,5234,  "",	R.drawable.itemimg,  "4飞的时候");
		gl.addItem(2,6234,  "",	R.drawable.itemimg,  "5更好");
		gl.addItem(2,7234,  "",	R.drawable.itemimg,  "6的话飞");
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin=0;
		lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
		addContentView(gl, lp);
	}



}
