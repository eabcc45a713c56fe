/*
 * Helpers for the screen tests. open starts a screen the way its home tile does. rows, row, text
 * and tap then read or click rows of the list with id content_list_lv, and title reads the header
 * bar.
 */
package galsalia.tv.cdtv2.module.mainpage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.framework.NewADactivity;
import galsalia.tv.cdtv2_2.R;

/** Shared by the content screen tests. */
public final class Screens {

	/** Opens the screen as a tile does: the ad page (no ads stored) with this ACTION_KEY forwards to it. */
	@SuppressWarnings("unchecked")
	public static Activity open(int actionKey) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewADactivity.class);
		i.putExtra(NewADactivity.ACTION_KEY, actionKey);
		// The ad page, with no ads stored, starts the screen for this key at once. If it started
		// nothing, next is null and the following line throws.
		Intent next = shadowOf(Robolectric.buildActivity(NewADactivity.class, i).setup().get()).getNextStartedActivity();
		// The target class is only known at run time, which is why the unchecked cast on the
		// method is needed.
		Class<Activity> c = (Class<Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(c, next).setup().get();
	}

	/** Waits for the screen's list to hold n rows. */
	public static ListView rows(Activity screen, int n) {
		final ListView lv = (ListView) screen.findViewById(R.id.content_list_lv);
		// The wait ends only when the count equals n exactly, so a list that overshoots also times
		// out.
		TestHelp.waitFor(() -> lv.getAdapter().getCount() == n);
		return lv;
	}

	public static View row(ListView lv, int i) {
		// Passing null as convertView keeps the adapter from recycling an earlier row into this
		// one.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** "name|info" of row i. */
	public static String text(ListView lv, int i) {
		View row = row(lv, i);
		return ((TextView) row.findViewById(R.id.content_list_item_name)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.content_list_item_info)).getText();
	}

	/** Taps row i and returns the intent of the screen it started. */
	public static Intent tap(Activity screen, ListView lv, int i) {
		lv.performItemClick(row(lv, i), i, i);
		// getNextStartedActivity takes the intent off the shadow's queue, so successive taps each
		// return their own intent.
		return shadowOf(screen).getNextStartedActivity();
	}

	public static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_head_view_title)).getText().toString();
	}
}
