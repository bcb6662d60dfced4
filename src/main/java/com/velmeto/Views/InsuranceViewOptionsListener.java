/*
 * Handles the read-only options dialog for a tapped attachment. Choice 0 opens the file at
 * parent.position through AttachmentOpener with its path and record id, and choice 1, cancel, does
 * nothing.
 */
package com.velmeto.Views;

import android.content.DialogInterface;

import cn.com.dalveria.dao.CustomerAttachment;
import net.velmeto.attach.AttachmentOpener;

final class InsuranceViewOptionsListener implements DialogInterface.OnClickListener {
    final InsuranceItemClickListener parent;

    InsuranceViewOptionsListener(InsuranceItemClickListener insuranceItemClickListener) {
        this.parent = insuranceItemClickListener;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0:
                new AttachmentOpener(parent.details, ((CustomerAttachment) parent.details.imageList.get(parent.position)).filePath, Long.valueOf(((CustomerAttachment) parent.details.imageList.get(parent.position)).recordId), (byte) 0);
            default:
        }
    }
}
