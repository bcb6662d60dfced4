/*
 * Shows the manage_file layout and nothing more; no views are wired up.
 */
package net.velmeto.CloudAst;

import android.app.Activity;
import android.os.Bundle;

import net.dalveria.bxmm.R;

/**
 * 用户管理文件类
 */
public class ManageFile extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_file);
	}

}
