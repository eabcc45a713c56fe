/*
 * A one-shot activity that turns the integer result code in its launch intent into an optional
 * toast and then closes. Subclasses supply only the mapping from code to text through
 * getResultMessage.
 */
package com.sydatro.wx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Receives the WeChat response: reads its error code from the start intent (extra "_wxapi_baseresp_errcode",
 * 0 = success), shows the subclass's message for it and finishes.
 */
public abstract class WXBaseActivity extends Activity {
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intent lacks the extra, -1 is passed, so implementations must treat -1 as "no
		// code received".
		String msg = getResultMessage(getIntent().getIntExtra(EXTRA_ERR_CODE, -1));
		// A null or empty message suppresses the toast, but finish() still runs, so the activity
		// never stays on screen either way.
		if (msg != null && msg.length() > 0)
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		finish();
	}

	protected abstract String getResultMessage(int ret);
}
