/*
 * Worker loop that calls the service's downloadNext while the shared queue has items, then sets
 * the service's thread field to null on exit.
 */
package com.velmeto.StudyIns;

final class DownloadServiceThread extends Thread {

    final DownloadEssayService service;

    DownloadServiceThread(DownloadEssayService serv) {
        service = serv;
    }

    @Override
    public final void run() {
        while(true) {
            try{
                if(DownloadEssayService.queue.size()>0) {
                    service.downloadNext();
                }
                else {
                    break;
                }
            }
            catch(Exception e) {
                // A failure is only printed; the loop then checks the queue again and carries on.
                e.printStackTrace();
            }
        }

        service.thread = null;
    }
}
