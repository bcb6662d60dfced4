/*
 * Runs one cache command on target in the background: 0 pauses, 1 clears, 2 resumes and 3
 * releases, other codes do nothing, and target must be set before execution.
 */
package com.amap.api.cache;

public class CommandTask extends AsyncTaskBase {
	@Override
	protected final Object doInBackground(Object[] commands) {
		int code = ((Integer) commands[0]).intValue();
		switch(code) {
			case 0:
				target.pauseWork();
				break;
			case 1:
				target.clearCache();
				break;
			case 2:
				target.resumeWork();
				break;
			case 3:
				target.release();
				break;
		}
		return null;
	}

	BitmapWorkerTask target;
}
