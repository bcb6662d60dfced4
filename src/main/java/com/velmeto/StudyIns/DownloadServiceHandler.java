/*
 * Handler subclass that keeps a reference to the essay download service.
 */
package com.velmeto.StudyIns;

import android.os.Handler;

final class DownloadServiceHandler extends Handler {

    final DownloadEssayService service;

    DownloadServiceHandler(DownloadEssayService serv) {
        service = serv;
    }
}
