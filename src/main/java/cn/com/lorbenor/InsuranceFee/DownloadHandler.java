/*
 * Handles result messages from the fee download and reports them through DownFileService. Code 2
 * means success, 3 asks for an SD card and 4 reports a network failure; other codes are ignored.
 * Each of the three handled codes ends by stopping the service.
 */
package cn.com.lorbenor.InsuranceFee;

import android.os.Handler;
import android.os.Message;

import cn.com.dalveria.db.ConfigStore;
import cn.com.dalveria.util.AppUtils;

final class DownloadHandler extends Handler
{
    final DownFileService service;

    DownloadHandler(DownFileService service2)
    {
        this.service = service2;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 2: // 成功
            AppUtils.showToast("保单费率导入成功", service);
            ConfigStore store=new ConfigStore(service);
            // Setting the downFee version to "1" and the shared progress to 101 marks the import
            // as done before the service stops.
            store.setVersion("downFee", "1");
            DownFileService.progress=101;
            service.stopSelfNow();
            break;
        case 3: // 请插入 SD卡下载
            AppUtils.showToast("请插入SD卡下载", service);
            service.stopSelfNow();
            break;
        case 4: // 连接网络失败
            DownFileService.progress=0;
            AppUtils.showToast("连接网络失败", service);
            service.stopSelfNow();
            break;
        default:
            break;
        }
    }
}
