/*
 * Runs on the owner's uiHandler after a version check and sets the download button's state from
 * the download progress, the local version and MainInsurance1.remoteDbVersion.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

import cn.com.dalveria.util.AppUtils;

/**
 * 版本检查结果更新任务。
 * 根据对比结果更新下载按钮和吐司提示。
 */
final class VersionResultRunnable implements Runnable {
    final VersionCheckRunnable runner;
    private final int localVersion;

    VersionResultRunnable(VersionCheckRunnable checkRunnable, int localVersion) {
        this.runner = checkRunnable;
        this.localVersion = localVersion;
    }
    @Override
    public final void run() {
        //下载进行中：显示按钮并继续刷新进度
        if ((MainInsurance1.getDownloadProgress() > 0) && (MainInsurance1.getDownloadProgress() < 101)) {
            runner.owner.downButton.setVisibility(View.VISIBLE);
            runner.owner.startDownloadTimer();
            return;
        }
        // A local version of -1 stands for a missing rate file, so the button is shown with a
        // prompt to download it.
        if (this.localVersion == -1) {
            runner.owner.downButton.setVisibility(View.VISIBLE);
            AppUtils.showToast("费率文件不存在 请下载", runner.owner);
        } else if (MainInsurance1.remoteDbVersion > this.localVersion) {
            runner.owner.downButton.setVisibility(View.VISIBLE);
            AppUtils.showToast("费率有更新 请您下载", runner.owner);
        } else {
            runner.owner.downButton.setVisibility(View.GONE);
        }
    }

}
