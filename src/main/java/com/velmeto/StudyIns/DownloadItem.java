/*
 * Holds one queued download: its string segments, its download record, its display title and the
 * owning service.
 */
package com.velmeto.StudyIns;

import cn.com.dalveria.model.DocDownloadRecord;

public final class DownloadItem {

    final DownloadEssayService service;

    public DownloadItem(DownloadEssayService serv) {
        service = serv;
    }

    String[] segments;
    DocDownloadRecord record;
    String title;
}
