/*
 * Inflates the shared unique layout and fills its frame with a fresh UniqueFragment.
 */
package galsalia.tv.cdtv2.module.unique;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import galsalia.tv.cdtv2_2.R;

/**
 * Host of UniqueFragment, started by the unique tile's ad page.
 */
public class UniqueActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unique_activity);
		// Uses replace rather than add, so the frame holds a single fragment after this commit.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.unique_activity_frame, new UniqueFragment()).commit();
	}
}
