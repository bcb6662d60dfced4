/*
 * Opens EditSmsTemplate for a template row. The clicked view's tag must hold the template id as
 * text, which is sent as the long extra "id0" together with "isFixed" set to -1. A tag that is not
 * a long makes parseLong throw NumberFormatException.
 */
package com.velmeto.sms;

import android.content.Intent;
import android.view.View;

final class EditTemplateClickListener implements View.OnClickListener {
    final TemplateListAdapter owner;

    EditTemplateClickListener(TemplateListAdapter owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final Intent intent = new Intent();
        final String tag = view.getTag().toString();
        intent.putExtra("id0", Long.parseLong(tag));
        intent.putExtra("isFixed", -1);
        intent.setClass(owner.activity, EditSmsTemplate.class);
        owner.activity.startActivity(intent);
    }
}
