package net.dalveria.basAct;

import android.app.Activity;

/**
 * 另一版本各页面的基类
 */
public class BaseActivity extends Activity {
}
