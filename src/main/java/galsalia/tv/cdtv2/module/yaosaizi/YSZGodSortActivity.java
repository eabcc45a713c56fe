/*
 * Hosts a weekly ranking built from two fragments stacked in one frame, this week's and last
 * week's, each given this activity's extras as its arguments. The radio group switches between
 * them by showing one and hiding the other, so neither is rebuilt on a switch. The header's right
 * button opens the prize-pool screen.
 */
package galsalia.tv.cdtv2.module.yaosaizi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

public class YSZGodSortActivity extends FragmentActivity {

	private HeadView hv;
	private YSZGodSortFragment sort_this_week;
	private YSZGodSortLastFragment sort_last_week;
	private RadioGroup rg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ysz_god_sort);

		hv = new HeadView((ViewGroup) findViewById(R.id.ysz_god_sort_head));
		hv.setTitle("周排行");
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			public void onClick(View v) {
				finish();
			}
		});
		hv.setRightButtonVisibility(View.VISIBLE);
		hv.setRightButtonBackgroundResource(R.drawable.right_button_for_four_words);
		hv.setRightButtonText("查看奖池");
		hv.setRightButtonListener(new HeadView.OnEvent() {
			public void onClick(View v) {
				// Reuses this activity's own Intent object, so the same extras reach
				// YszJiangchiActivity; setClass retargets that object.
				Intent i = getIntent();
				i.setClass(YSZGodSortActivity.this, YszJiangchiActivity.class);
				startActivity(i);
			}
		});

		sort_this_week = new YSZGodSortFragment();
		sort_last_week = new YSZGodSortLastFragment();
		sort_this_week.setArguments(getIntent().getExtras());
		sort_last_week.setArguments(getIntent().getExtras());
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// A recreated screen gets the saved pair back as well; it is removed, so only the new pair
		// stays in the frame.
		if (savedInstanceState != null) {
			ft.remove(fm.findFragmentByTag("this_week"));
			ft.remove(fm.findFragmentByTag("last_week"));
		}
		ft.add(R.id.ysz_god_sort_frame, sort_this_week, "this_week");
		ft.add(R.id.ysz_god_sort_frame, sort_last_week, "last_week");
		// Only this week's ranking is visible at first.
		ft.hide(sort_last_week);
		ft.commit();

		rg = (RadioGroup) findViewById(R.id.ysz_god_sort_rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				switch (checkedId) {
				case R.id.ysz_god_sort_rg_rb_this_week:
					// The group's background swaps to mark which tab is selected.
					rg.setBackgroundResource(R.drawable.ysz_god_sort_rg_bg);
					ft.show(sort_this_week);
					ft.hide(sort_last_week);
					break;
					
				case R.id.ysz_god_sort_rg_rb_last_week:
					rg.setBackgroundResource(R.drawable.ysz_god_sort_rg_bg1);
					ft.hide(sort_this_week);
					ft.show(sort_last_week);
					break;
				}
				ft.commit();
			}
		});
	}

	@Override
	protected void onDestroy() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Removes both fragments before the activity goes away. commitAllowingStateLoss is used
		// because state may already be saved at this point, and a plain commit would then throw.
		ft.remove(sort_this_week);
		ft.remove(sort_last_week);
		ft.commitAllowingStateLoss();
		super.onDestroy();
	}

}
