/*
 * Worker thread that runs DownFileService.downloadDb off the calling thread. The byte constructor
 * argument is ignored and only forwards to the private constructor.
 */
package cn.com.lorbenor.InsuranceFee;

final class DownloadThread extends Thread
{
    final DownFileService service;

    private DownloadThread(DownFileService downFileService)
    {
        this.service = downFileService;
    }
    
    DownloadThread(DownFileService service, byte b)
    {
        this(service);
    }

    public void run()
    {
        super.run();
        service.downloadDb();
    }
}
