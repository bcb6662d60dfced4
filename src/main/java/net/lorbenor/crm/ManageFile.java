/*
 * Screen that only shows the manage_file layout, with no listeners or data attached.
 */
package net.lorbenor.crm;

import net.dalveria.bxmm.R;

/**
 * 
 * 资料管理
 *
 */
public class ManageFile extends android.app.Activity{

	@Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_file);
	}
}
