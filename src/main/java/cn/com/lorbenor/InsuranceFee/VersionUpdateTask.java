/*
 * Runs on the MainInsurance handler and decides whether the download button shows by comparing the
 * local version with the remote one in pageCount.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

import cn.com.dalveria.util.AppUtils;

final class VersionUpdateTask implements Runnable {
   final VersionCheckTask owner;
   private final int version;
   
   VersionUpdateTask(VersionCheckTask owner2, int ver) {
	   owner=owner2;
	   version=ver;
   }

   @Override
   public final void run() {
      // A download already in progress (1 to 100) keeps the button visible and calls startRefresh,
      // skipping the comparison.
      if (MainInsurance.getProgress() > 0 && MainInsurance.getProgress() < 101) {
        owner.insurance.downloadButton.setVisibility(View.VISIBLE);
        owner.insurance.startRefresh();
        return;
      }
      if (version == -1) {
         owner.insurance.downloadButton.setVisibility(View.VISIBLE);
         AppUtils.showToast("费率文件不存在 请下载", owner.insurance);
      } else if (MainInsurance.pageCount > version) {          
         owner.insurance.downloadButton.setVisibility(View.VISIBLE);
         AppUtils.showToast("费率有更新 "
               + "请您下载", owner.insurance);
      } else {
         owner.insurance.downloadButton.setVisibility(View.GONE);
      }
   }
}
