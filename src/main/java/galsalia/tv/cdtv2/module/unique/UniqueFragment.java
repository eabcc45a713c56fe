/*
 * Shows one round of a number-guessing game: a background thread loads the round into unique, and
 * the main-thread handler then fills the screen with either the draw result or a guessing panel
 * that counts down each second to 23:00. Submitting a number starts a second thread that reports
 * back through the same handler, which then raises a guess count kept in ShareData.
 * onActivityCreated sets the call order: views are bound first, then the header, the loading
 * dialog and the fetch. The click listeners read unique when tapped, not when they are attached.
 */
package galsalia.tv.cdtv2.module.unique;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Calendar;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import galsalia.tv.cdtv2.beans.Unique;
import galsalia.tv.cdtv2.module.web.CDTVWebActivity;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2.tools.Utils;
import galsalia.tv.cdtv2.view.DialogNoTitleOneBtn;
import galsalia.tv.cdtv2.view.DialogNoTitleTwoBtn;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2.view.InputNumView;
import galsalia.tv.cdtv2_2.R;

public class UniqueFragment extends Fragment {
	private HeadView hv;

	private InputNumView input_view;

	/**
	 * After setView runs, exactly one of v_guess and v_prize is visible, chosen by the round's
	 * open state.
	 */
	private View v_guess, // 参加竞猜布局
			v_prize, // 开奖布局
			v_guizhe, v_guizhe_more;
	private ImageView ivRightDing;
	private TextView tv_info, // 活动规则
			tv_prize,
			tv_guess_num, tv_time, // 比赛结束倒计时
			tv_prize_num, // 本期开奖号码
			tv_prize_user, // 本期获奖用户
			tv_next_time, // 下期开奖时间
			tv_all_coin, tv_d_loading;

	private Button btn_guess_more;

	/**
	 * Shown while the round loads and again during each upload; cancelling it with back finishes
	 * the activity.
	 */
	private Dialog dialog_loading;

	private DialogNoTitleOneBtn dialog_no_titile_1btn;
	private DialogNoTitleTwoBtn dialog_no_titile_2btn;
	/**
	 * Set by the upload thread just before UPLOAD_NUM_SUCCESS is sent, then shown by the handler
	 * in the result dialog.
	 */
	private String tishi_msg;

	/**
	 * Null until the getData thread assigns it; setView and every click listener read it.
	 */
	private Unique unique;

	/**
	 * One Toast is reused, and its text is set before each show.
	 */
	private Toast toast;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with onEventEnd in onStop under the same event id.
		MobclickAgent.onEventBegin(getActivity(), "tvyyl_dywe_main");
		// init must run first because the later steps use the views it binds; getView() is usable
		// here because onCreateView has already returned the layout.
		init();
		headview();
		diolog_loading();
		getData();
		getMoreGuess();
		showInfo();
	}
	@Override
	public void onStop() {
		super.onStop();
		MobclickAgent.onEventEnd(getActivity(), "tvyyl_dywe_main");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.unique, null);
		return v;
	}

	private void init() {

		input_view = new InputNumView(
				(ViewGroup) getView().findViewById(R.id.nuique_num_input_view),
				getActivity());
		// Input stays disabled unless setView finds the round open for guesses (open == 0).
		input_view.setCanInput(false);
		hv = new HeadView((ViewGroup) getView().findViewById(R.id.unique_hv));

		v_guess = getView().findViewById(R.id.unique_bottom);
		tv_info = (TextView) getView().findViewById(R.id.unique_info);
		tv_prize = (TextView) getView().findViewById(R.id.unique_prize);
		tv_guess_num = (TextView) getView().findViewById(
				R.id.unique_bottom_guess_num);
		btn_guess_more = (Button) getView().findViewById(
				R.id.unique_bottom_num_more);
		tv_all_coin = (TextView) getView().findViewById(
				R.id.unique_bottom_gold);
		tv_time = (TextView) getView().findViewById(R.id.unique_bottom_time);

		v_prize = getView().findViewById(R.id.unique_bottom1);
		tv_prize_num = (TextView) getView().findViewById(
				R.id.unique_bottom1_num);
		tv_prize_user = (TextView) getView().findViewById(
				R.id.unique_bottom1_user);
		tv_next_time = (TextView) getView().findViewById(
				R.id.unique_bottom1_next_time);

		toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);

		v_guizhe = getView().findViewById(R.id.unique_guize);
		v_guizhe_more = getView().findViewById(R.id.unique_guizhe_more);

		ivRightDing = (ImageView) getView().findViewById(
				R.id.iv_right_ding_button);

		dialog_no_titile_2btn = new DialogNoTitleTwoBtn(getActivity());
		dialog_no_titile_1btn = new DialogNoTitleOneBtn(getActivity());

	}

	private void headview() {
		hv.setTitle("独一无二");
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		hv.setRightButtonVisibility(View.VISIBLE);
		hv.setRightButtonText("查看奖池");
		hv.setRightButtonBackgroundResource(R.drawable.unique_head_right_btn);
		hv.setRightButtonListener(new HeadView.OnEvent() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						UniquePrizePoolActivity.class));
			}
		});
	}

	private void showInfo() {
		v_guizhe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CDTVWebActivity.class);
				i.putExtra("title", "奖品详情");
				i.putExtra("url", unique.getPrizeurl());
				startActivity(i);
			}
		});

		v_guizhe_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CDTVWebActivity.class);
				i.putExtra("title", "奖品详情");
				i.putExtra("url", unique.getPrizeurl());
				startActivity(i);
			}
		});
		tv_prize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CDTVWebActivity.class);
				i.putExtra("title", "规则说明");
				i.putExtra("url", unique.getInfourl());
				startActivity(i);
			}
		});

	}

	private void diolog_loading() {
		dialog_loading = new Dialog(getActivity(), 1);
		dialog_loading.getWindow().setBackgroundDrawableResource(
				R.color.dialog_bg_color);
		dialog_loading.setContentView(R.layout.dialog_submit);
		tv_d_loading = (TextView) dialog_loading
				.findViewById(R.id.dialog_submit_text);
		dialog_loading.setCanceledOnTouchOutside(false);
		// Back may cancel the dialog, and the cancel listener then closes the screen, so the user
		// can leave during a slow load.
		dialog_loading.setCancelable(true);
		dialog_loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				getActivity().finish();
			}
		});
		tv_d_loading.setText("数据加载中...");
		dialog_loading.show();
	}

	private void getMoreGuess() {
		btn_guess_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the unread marker, then opens the history with type "0" when unread
				// records exist and "1" otherwise; unread must parse as an int.
				ivRightDing.setVisibility(View.GONE);
				Intent i = new Intent(getActivity(), UniqueGuessActivity.class);
				if (Integer.parseInt(unique.getUnread()) > 0) {
					i.putExtra("type", "0");
				} else {
					i.putExtra("type", "1");
				}

				startActivity(i);

			}
		});
	}

	/**
	 * The upload codes further down go to the same handler, so all four values must stay distinct.
	 */
	private final int GET_DATA_SUCCESS = 10001;
	private final int GET_DATA_FAIL = 10002;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				// The dialog is dismissed before setView, which may open its own warning dialog.
				dialog_loading.dismiss();
				setView();
				break;
			case GET_DATA_FAIL:

				break;
			case UPLOAD_NUM_SUCCESS:
				dialog_loading.dismiss();
				// The second button finishes the activity; the first gets no listener of its own.
				dialog_no_titile_2btn.Show(tishi_msg, "继续", "退出", null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getActivity().finish();
							}
						});
				// Raises the locally stored count by one and shows it; setView falls back to this
				// count when the server sends no mines value.
				ShareData sd = new ShareData(getActivity());
				sd.saveUniqueNum(sd.getUniqueNum() + 1);
				tv_guess_num.setText(sd.getUniqueNum() + "");

				// Clears the entered digits so the next guess starts empty.
				input_view.setInputNum("");
				break;
			case UPLOAD_NUM_FAIL:
				dialog_loading.dismiss();
				toast.setText("提交独一无二数字失败，请重试");
				toast.show();
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Each run redraws the countdown and schedules itself again one second later; only
	 * removeCallbacks in onDestroy ends the loop.
	 */
	private Runnable run_updata_time = new Runnable() {
		@Override
		public void run() {
			tv_time.setText("距今晚11点比赛结束还有" + getTimeLeftUntil23());
			handler.postDelayed(this, 1000);
		}
	};

	private void setView() {
		// A non-blank warninfo opens a one-button notice before the rest of the screen is filled.
		if (!unique.getWarninfo().trim().equals("")) {
			dialog_no_titile_1btn.Show(unique.getWarninfo(), "确定", null);
		}
		if (Integer.parseInt(unique.getUnread()) > 0) {
			ivRightDing.setVisibility(View.VISIBLE);
		} else {
			ivRightDing.setVisibility(View.INVISIBLE);
		}
		tv_info.setText(unique.getInfo());
		// 2表示已开奖，显示开奖结果
		if (unique.getOpen() == 2) {
			v_prize.setVisibility(View.VISIBLE);
			v_guess.setVisibility(View.GONE);
			tv_prize_num.setText(unique.getWardnum());
			tv_prize_user.setText(unique.getWarduser());
			tv_next_time.setText(unique.getNexttime() + "");
		} else {
			v_guess.setVisibility(View.VISIBLE);
			v_prize.setVisibility(View.GONE);
			ShareData sd = new ShareData(getActivity());
			// A non-empty mines value from the server overrides the local count and records its
			// term. Otherwise the local count is kept only for the same term. Example: stored term
			// A with count 3 and a reply for term A shows 3; a reply for term B stores 0 and B and
			// shows "0".
			if (!unique.getMines().equals("")) {
				tv_guess_num.setText(unique.getMines());
				// mines must be a decimal integer string here, or Integer.valueOf throws.
				sd.saveUniqueNum(Integer.valueOf(unique.getMines()));
				sd.saveUniqueTermnum(unique.getTermnum());
			} else {
				if (sd.getUniqueTermnum().equals(unique.getTermnum())) {
					tv_guess_num.setText(sd.getUniqueNum() + "");
				} else {
					sd.saveUniqueNum(0);
					sd.saveUniqueTermnum(unique.getTermnum());
					tv_guess_num.setText("0");
				}
			}
			tv_all_coin.setText(unique.getAwardcoin());
			// 0表示竞猜进行中，可提交数字并显示倒计时
			if (unique.getOpen() == 0) {
				// The text is filled at once, so the first scheduled tick comes one second later.
				tv_time.setText("距今晚11点比赛结束还有" + getTimeLeftUntil23());
				handler.postDelayed(run_updata_time, 1000);
				input_view.setCanInput(true);
				// The submit listener is attached only while guessing is open.
				input_view.setOnSubmitListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						uploadNum();
					}
				});
			} else {
				// Any open value other than 0 and 2 shows a zero countdown and leaves input
				// disabled.
				tv_time.setText("距今晚11点比赛结束还有00时00分00秒");
			}

		}

	}

	/**
	 * Network work runs off the main thread. Each of the three caught exceptions sends
	 * GET_DATA_FAIL, which the handler ignores, so the loading dialog stays up until the user
	 * cancels it.
	 */
	private void getData() {
		new Thread() {
			public void run() {
				ServerAPI api = new ServerAPI(getActivity());
				try {
					// unique is assigned before the success message is sent, so setView sees the
					// loaded round.
					unique = api.getUnique();
					handler.sendEmptyMessage(GET_DATA_SUCCESS);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DATA_FAIL);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DATA_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DATA_FAIL);
				}
			}

		}.start();
	}

	private final int UPLOAD_NUM_SUCCESS = 10003;
	private final int UPLOAD_NUM_FAIL = 10004;

	private void uploadNum() {
		final String num = input_view.getNum();
		// An empty entry only shows a toast, and nothing is sent.
		if (num.equals("")) {
			Toast.makeText(getActivity(), "请输入独一无二数字", Toast.LENGTH_LONG).show();
		} else {
			dialog_loading.show();
			new Thread() {
				public void run() {
					ServerAPI api = new ServerAPI(getActivity());
					try {
						String ret = api.uploadUnique(num);
						JSONObject ob = new JSONObject(ret);
						// status 1 and 2 pick the two sounds and any other value plays none; both
						// are played from this worker thread.
						int status = ob.getInt("status");// 1欢呼，2倒彩
						if (status == 1) {
							Utils.playSound(getActivity(), R.raw.ysz_huanhu);
						} else if (status == 2) {
							Utils.playSound(getActivity(), R.raw.ysz_daocai);
						}

						// Only result 1 counts as success and needs a msg field; a missing key
						// throws JSONException, which is reported as UPLOAD_NUM_FAIL.
						int result = ob.getInt("result");
						if (result == 1) {
							tishi_msg = ob.getString("msg");
							handler.sendEmptyMessage(UPLOAD_NUM_SUCCESS);
						} else {
							handler.sendEmptyMessage(UPLOAD_NUM_FAIL);
						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(UPLOAD_NUM_FAIL);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(UPLOAD_NUM_FAIL);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(UPLOAD_NUM_FAIL);
					}
				}
			}.start();
		}
	}

	/**
	 * Returns the time left until 23:00 today (from 23:00 on, tomorrow's) as hours, minutes and
	 * seconds. Hours include whole days, and each field below 10 gets a leading zero. At 20:15:30
	 * the gap is 9,870,000 ms, which gives "02小时44分30秒".
	 */
	private String getTimeLeftUntil23() {
		Calendar calendar = Calendar.getInstance();
		long now_time = calendar.getTimeInMillis();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DATE);
		int hour_tmp = calendar.get(Calendar.HOUR_OF_DAY);
		// From 23:00 on the target is tomorrow's 23:00, and day, month and year overflow are
		// carried by hand. Example: at 23:30 on 31 December, date 32 exceeds 31, so it becomes 1
		// January of the next year.
		if (hour_tmp >= 23) {
			date++;
		}
		// getCurrentMonthLastDay measures the current month, which is the month being overflowed
		// here.
		if (date > getCurrentMonthLastDay()) {
			date = 1;
			month++;
		}
		if (month > 11) {
			month = 0;
			year++;
		}
		calendar.set(year, month, date, 23, 0, 0);
		long end_time = calendar.getTimeInMillis();

		// This is end_time minus now_time, which is positive because the target always lies ahead.
		long time = -(now_time - end_time);
		int day = (int) (time / 1000 / 60 / 60 / 24);
		// The part left after whole days is under 86,400,000 ms, so it fits in an int.
		int time1 = (int) (time - day * 24 * 60 * 60 * 1000);
		int hour = time1 / 1000 / 60 / 60;
		int time2 = time1 - hour * 60 * 60 * 1000;
		int minute = time2 / 1000 / 60;
		int time3 = time2 - minute * 60 * 1000;
		int second = time3 / 1000;
		// Whole days are folded into the hour count; the target is less than a day ahead, so day
		// is normally 0.
		hour = day * 24 + hour;
		String ret = hour + "小时";
		if (hour < 10) {
			ret = "0" + ret;
		}
		if (minute < 10) {
			ret += "0" + minute + "分";
		} else {
			// The unary plus only appends the number; it does not change the value.
			ret += +minute + "分";
		}
		if (second < 10) {
			ret += "0" + second + "秒";
		} else {
			ret += +second + "秒";
		}

		return ret;
	}

	/**
	 * Moving to day 1 and rolling DATE back by one wraps within the same month without changing
	 * it, which lands on the month's last day, e.g. 29 for February in a leap year.
	 */
	private int getCurrentMonthLastDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);
		calendar.roll(Calendar.DATE, -1);
		int maxDate = calendar.get(Calendar.DATE);
		return maxDate;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the self-rescheduling countdown so it does not keep running after the fragment is
		// gone.
		handler.removeCallbacks(run_updata_time);

	}
}
