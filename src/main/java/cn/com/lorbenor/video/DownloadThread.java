package cn.com.lorbenor.video;

final class DownloadThread extends Thread {
    final DownloadVideoService service;
    DownloadThread(DownloadVideoService service) {
       this.service=service;
    }
	/**
	 * Drains pendingQueue one item per pass and clears downloadThread on exit. An exception skips
	 * only that pass.
	 */
	public final void run() {
		while(true){
			try {
				if(service.pendingQueue.size()>0)service.processNextDownload();
				else synchronized(service){
					// Looked at again under startDownloadThread's lock: a request added meanwhile
					// is taken here, and one added after this finds no thread and starts one.
					if(service.pendingQueue.size()>0)continue;
					this.service.downloadThread=null;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
