/*
 * Reuses the unique layout's frame to show a UniqueGuessFragment configured from the launching
 * intent.
 */
package galsalia.tv.cdtv2.module.unique;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import galsalia.tv.cdtv2_2.R;

/**
 * Host of UniqueGuessFragment; the "type" extra goes to the fragment before it attaches.
 */
public class UniqueGuessActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unique_activity);
		UniqueGuessFragment guess = new UniqueGuessFragment();
		// Set on the instance before the transaction is built; a missing extra is passed through
		// as null.
		guess.setTypeValue(getIntent().getStringExtra("type"));
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.unique_activity_frame, guess).commit();
	}
}
