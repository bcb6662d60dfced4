/*
 * Acts on the option chosen for a tapped attachment on an editable screen. Open passes the file
 * path and record id to AttachmentOpener. Delete removes an attachment added during this edit at
 * once, file included. A saved attachment is only queued in pendingList, and
 * SaveInsuranceClickListener deletes its file and row on save.
 */
package com.velmeto.Views;

import android.content.DialogInterface;

import java.io.File;

import cn.com.dalveria.dao.CustomerAttachment;
import net.velmeto.attach.AttachmentOpener;

final class InsuranceOptionsDialogListener implements DialogInterface.OnClickListener {
    final InsuranceItemClickListener parent;

    InsuranceOptionsDialogListener(InsuranceItemClickListener insuranceItemClickListener) {
        this.parent = insuranceItemClickListener;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0:
                // Case 0 then falls into default and returns; option 2, cancel, also lands in
                // default.
                new AttachmentOpener(parent.details, ((CustomerAttachment) parent.details.imageList.get(parent.position)).filePath, Long.valueOf(((CustomerAttachment) parent.details.imageList.get(parent.position)).recordId), (byte) 0);
            default:
                return;
            case 1:
                for (int j = 0; j < this.parent.details.tempFiles.size(); j++) {
                    // Matching is by reference, so only the very object held in tempFiles counts
                    // as unsaved.
                    if (this.parent.details.tempFiles.get(j) == ((CustomerAttachment) this.parent.details.imageList.get(this.parent.position))) {
                        new File(((CustomerAttachment) this.parent.details.imageList.get(this.parent.position)).filePath).delete();
                        this.parent.details.imageList.remove(this.parent.position);
                        this.parent.details.tempFiles.remove(j);
                        this.parent.details.imageAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                this.parent.details.pendingList.add((CustomerAttachment) this.parent.details.imageList.get(this.parent.position));
                this.parent.details.imageList.remove(this.parent.position);
                this.parent.details.imageAdapter.notifyDataSetChanged();
        }
    }
}
