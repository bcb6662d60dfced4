/*
 * Shares a video row's link through the system chooser, after the same permission check the
 * download button uses. The link carries the video's record id and the logged-in user's stored
 * value.
 */
package cn.com.lorbenor.video;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.InsVideo;
import cn.com.lorbenor.video.ActVideoList.VideoListAdapter;
import cn.com.dalveria.net.UebClient;
import cn.com.dalveria.browser.PermissionUtil;

import net.dalveria.bxmmsvr.LoginHelper;

/**
 * 分享按钮事件
 *
 */
final class ShareClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    ShareClickListener(VideoListAdapter adapter) {
       this.adapter=adapter;
    }
	public void onClick(View view) {
		if(!PermissionUtil.isPowerValid(6, adapter.list)){
			PermissionUtil.showPurchaseDialog(adapter.list, 6);
			return;
		}
		Object param=view.getTag();
		if(param==null)return;
		
		
		InsVideo v=(InsVideo)param;
		// The link is built from the client's base URL plus the share page with id and uid values;
		// the uid is reloaded from stored login info on every click.
		String url=UebClient.getBaseUrl()+"WebPH/Share/Videos.aspx?id="+v.recordId+"&uid="+(new LoginHelper(adapter.list).loadLoginInfo()).defaultValue;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.list.startActivity(Intent.createChooser(intent, "分享"));
	}
}
