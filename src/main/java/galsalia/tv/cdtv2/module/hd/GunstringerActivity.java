/*
 * Runs a one-shot pick-an-answer game on a three-by-three grid. A worker thread parses the string
 * passed in the starting Intent into guns, and handler messages bring the result back to the main
 * thread. The main thread then fills the nine buttons with answer texts and cuts a scaled, blurred
 * background into nine tiles. One tap compares the 1-based tile number with guns.getRight(): a
 * match starts a second worker request whose result adds coins to the stored total, while a miss
 * plays a sound and schedules a dialog two seconds later. Scheduled Runnable fields and bitmaps
 * are kept in fields so that onDestroy can cancel and recycle them.
 */
package galsalia.tv.cdtv2.module.hd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import galsalia.tv.cdtv2.beans.GunStringer;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.AsyncImageLoader;
import galsalia.tv.cdtv2.tools.PictureShowUtils;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.view.DialogNoTitleOneBtn;
import galsalia.tv.cdtv2.view.DialogNoTitleTwoBtn;
import galsalia.tv.cdtv2.view.ShareDialog;
import galsalia.tv.cdtv2_2.R;

/**
 * 摇一摇
 */
public class GunstringerActivity extends Activity{
	private View view;
	private LinearLayout llWholeBg;
	
	/**
	 * wholeBg is the loaded background, wholeBg_end the blurred crop used for the whole layout
	 * background, and adbm the ad image whose non-null value makes showEveryDialog insert the
	 * extra ad step.
	 */
	private Bitmap wholeBg,wholeBg_end,adbm;
	/**
	 * Size of the grid view, read in onWindowFocusChanged; both stay 0 until the first focus
	 * change, and getDataImg then falls back to 540.
	 */
	private int width,height;
	
	/**
	 * Filled by getBitmaps; onClick copies the tapped tile into ivOutputBg, and
	 * unrecoverableGarbage recycles all nine.
	 */
	private Bitmap bm_one,bm_two,bm_three,bm_four,bm_five,bm_six,bm_seven,bm_eight,bm_nine;//切分后的九张背景
	
	private DialogNoTitleTwoBtn promptDialog;//封装了的Dialog
	private DialogNoTitleOneBtn promptDialog_one;//封装了的Dialog
	private ShareDialog shareDialog;//分享对话框
	
	private ImageView ivGSBg1,ivGSBg2,ivGSBg3,ivGSBg4,ivGSBg5,ivGSBg6,ivGSBg7,ivGSBg8,ivGSBg9;//ImageView
	private Button btGSText1,btGSText2,btGSText3,btGSText4,btGSText5,btGSText6,btGSText7,btGSText8,btGSText9;//Button
	private Button btGSTextB1,btGSTextB2,btGSTextB3,btGSTextB4,btGSTextB5,btGSTextB6,btGSTextB7,btGSTextB8,btGSTextB9;//描边Button
	private ImageView ivGSClick1,ivGSClick2,ivGSClick3,ivGSClick4,ivGSClick5,ivGSClick6,ivGSClick7,ivGSClick8,ivGSClick9;//ImageView(点击后显示)
	private ImageView ivClose,ivGetPrize,ivGetPrizeKind;
	private TextView tvTitle,tvCoins,tvTotleCoins;
	
	private Button btOutput,btOutput_1;//输出的内容
	private ImageView ivOutputBg;
	
	private ServerAPI api;
	private GunStringer guns;
	private int chosen = -1;//记录用户所选择的
	
	/**
	 * Raw data from the Intent extra "myData", parsed only on the worker thread in
	 * getGunstringerDate.
	 */
	private String myData;
	/**
	 * Answer texts from guns; writeDataToButton and onClick read indexes 0 to 8, so a list with
	 * fewer than nine entries throws IndexOutOfBoundsException.
	 */
	private ArrayList<String> myQuestions;
	/**
	 * Message codes for the handler; the FALSE code is sent both when the initial parse fails and
	 * when the reward request fails, and both lead to the same error dialog.
	 */
	private static final int GUNS_STRINGER_GET_DATA_SUCCESS = 0;
	private static final int GUNS_STRINGER_GET_DATA_FALSE = 1;
	private static final int GUNS_STRINGER_GET_DATA_RIGHT_SUCCESS = 2;
	
	private SharePref pref;
	/**
	 * Coin total read from SharePref at start; the reward branch writes the sum back to SharePref
	 * but does not update this field.
	 */
	private int glod_count;
	
	private String adUrl;
	private AsyncImageLoader loader;
	private Typeface tf;
	/**
	 * Reward data parsed from the second server reply; written by the worker thread in
	 * getGunstringerRightDate and read on the main thread after the RIGHT_SUCCESS message.
	 */
	private GunStringer myRightGun;
	
	private boolean ifCanClick = false;//是否可以点击(在handler中返回数据后才让点击)
	
	private SoundPool sound_pool;
	private HashMap<Integer,Integer> soundPoolMap;
	
	/**
	 * Kept in fields so unrecoverableGarbage can pass the same instances to removeCallbacks.
	 */
	private MyRunnble myRunnble;
	private MyTwoRunnble myTwoRunnble;
	private MyThreeRunnble myThreeRunnble;
	private MyFourRunnble myFourRunnble;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupView, because init looks up every view with
		// findViewById and would otherwise get null.
		this.setContentView(R.layout.gun_stringer);
		
		setupView();
	}
	
	/**
	 * 初始化数据
	 */
	private void setupView(){
		// init has to come first: setControlHiddenOrSee and the close listener below use the view
		// fields it fills.
		init();
		initSound();//初始化声音
		
		myData = getIntent().getStringExtra("myData");//得到跳转前传入的摇一摇数据
		
		api = new ServerAPI(this);
		pref = new SharePref(this);
		// Read once here; the handler shows this value when data arrives and adds the reward coin
		// to it.
		glod_count = pref.getInitialCoins();//获取用户原来的金币数
		loader = new AsyncImageLoader(GunstringerActivity.this, 400, 1, null);
		tf = Typeface.createFromAsset(getAssets(), "simhei.ttf");//黑体
		promptDialog = new DialogNoTitleTwoBtn(this);
		promptDialog_one = new DialogNoTitleOneBtn(this);
		
		// Puts every overlay and output view into INVISIBLE, which is the state onClick requires
		// before it accepts a tap.
		setControlHiddenOrSee(false);
		// Starts the worker thread; nothing below waits for it, and taps are ignored until the
		// SUCCESS message sets ifCanClick.
		getGunstringerDate();
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		
		// The grid has no size until it is laid out, so width and height are taken here rather
		// than in onCreate; each focus change reads them again.
		view = this.findViewById(R.id.gun_stringer_jiu_gong_ge);//获取View
		width = view.getWidth();//赋值content宽
		height = view.getHeight();//赋值content高
	}
	
	/**
	 * 切分背景图片成9张
	 */
	private void getBitmaps(int w,int h,Bitmap bm){
		// Each tile is a third of the given size, rounded down; for 540 by 540 this gives 180 by
		// 180 tiles at x and y offsets 0, 180 and 360, and for 541 the last pixel column is not
		// used. bm must be at least 3*(w/3) by 3*(h/3), or createBitmap throws.
		int mw = w/3;
		int mh = h/3;
		
		Bitmap one = Bitmap.createBitmap(bm, 0, 0, mw, mh);
		Bitmap two = Bitmap.createBitmap(bm, mw, 0, mw, mh);
		Bitmap three = Bitmap.createBitmap(bm, mw*2, 0, mw, mh);
		Bitmap four = Bitmap.createBitmap(bm, 0, mh, mw, mh);
		Bitmap five = Bitmap.createBitmap(bm, mw, mh, mw, mh);
		Bitmap six = Bitmap.createBitmap(bm, mw*2, mh, mw, mh);
		Bitmap seven = Bitmap.createBitmap(bm, 0, mh*2,  mw, mh);
		Bitmap eight = Bitmap.createBitmap(bm, mw, mh*2,  mw, mh);
		Bitmap nine = Bitmap.createBitmap(bm, mw*2, mh*2,  mw, mh);
		
		// Every tile goes through GunstringerBitmapTool.getRoundedCornerBitmap with the same 20f,
		// white and tile-width arguments. Only the returned bitmap is stored, for onClick to reuse
		// and for unrecoverableGarbage to recycle.
		bm_one = GunstringerBitmapTool.getRoundedCornerBitmap(one, 20f, Color.WHITE, one.getWidth());
		ivGSBg1.setImageBitmap(bm_one);
		bm_two = GunstringerBitmapTool.getRoundedCornerBitmap(two, 20f, Color.WHITE, two.getWidth());
		ivGSBg2.setImageBitmap(bm_two);
		bm_three = GunstringerBitmapTool.getRoundedCornerBitmap(three, 20f, Color.WHITE, three.getWidth());
		ivGSBg3.setImageBitmap(bm_three);
		bm_four = GunstringerBitmapTool.getRoundedCornerBitmap(four, 20f, Color.WHITE, four.getWidth());
		ivGSBg4.setImageBitmap(bm_four);
		bm_five = GunstringerBitmapTool.getRoundedCornerBitmap(five, 20f, Color.WHITE, five.getWidth());
		ivGSBg5.setImageBitmap(bm_five);
		bm_six = GunstringerBitmapTool.getRoundedCornerBitmap(six, 20f, Color.WHITE, six.getWidth());
		ivGSBg6.setImageBitmap(bm_six);
		bm_seven = GunstringerBitmapTool.getRoundedCornerBitmap(seven, 20f, Color.WHITE, seven.getWidth());
		ivGSBg7.setImageBitmap(bm_seven);
		bm_eight = GunstringerBitmapTool.getRoundedCornerBitmap(eight, 20f, Color.WHITE, eight.getWidth());
		ivGSBg8.setImageBitmap(bm_eight);
		bm_nine = GunstringerBitmapTool.getRoundedCornerBitmap(nine, 20f, Color.WHITE, nine.getWidth());
		ivGSBg9.setImageBitmap(bm_nine);
	}
	
	/**
	 * This handles the nine answer buttons. A tap counts only while the overlays are still
	 * INVISIBLE (no answer chosen yet) and the data has arrived. chosen is 1-based, while
	 * myQuestions is 0-based, so button n shows myQuestions.get(n-1). myQuestions must hold at
	 * least 9 entries.
	 */
	public void onClick(View v) {
		// Each case differs only in its tile number, its overlay view, its bm_ tile and its
		// myQuestions index.
		switch (v.getId()) {
		case R.id.gun_stringer_text_1:
			if(ivGSClick1.getVisibility() == View.INVISIBLE && ifCanClick){
				chosen = 1;
				// Making all nine overlays VISIBLE here blocks every later tap, since each case
				// tests its own overlay for INVISIBLE; so only one answer is accepted per screen.
				setControlHiddenOrSee(true);
				
				ivOutputBg.setImageBitmap(bm_one);
				btOutput.setText(myQuestions.get(0));
				judgeWordSize(btOutput, myQuestions.get(0));
				setStokeText(btOutput_1, myQuestions.get(0));
				
				// chosen is set above before this call, because showProduct compares it with the
				// right answer.
				showProduct();
			}
			break;
		case R.id.gun_stringer_text_2:
			if(ivGSClick2.getVisibility() == View.INVISIBLE && ifCanClick){
				chosen = 2;
				setControlHiddenOrSee(true);
				
				ivOutputBg.setImageBitmap(bm_two);
				btOutput.setText(myQuestions.get(1));
				judgeWordSize(btOutput, myQuestions.get(1));
				setStokeText(btOutput_1, myQuestions.get(1));
				
				showProduct();
			}
			break;
		case R.id.gun_stringer_text_3:
			if(ivGSClick3.getVisibility() == View.INVISIBLE && ifCanClick){
				chosen = 3;
				setControlHiddenOrSee(true);
				
				ivOutputBg.setImageBitmap(bm_three);
				btOutput.setText(myQuestions.get(2));
				judgeWordSize(btOutput, myQuestions.get(2));
				setStokeText(btOutput_1, myQuestions.get(2));
				
				showProduct();
			}
			break;
		case R.id.gun_stringer_text_4:
			if(ivGSClick4.getVisibility() == View.INVISIBLE && ifCanClick){
				chosen = 4;
				setControlHiddenOrSee(true);
				
				ivOutputBg.setImageBitmap(bm_four);
				
				btOutput.setText(myQuestions.get(3));
				judgeWordSize(btOutput, myQuestions.get(3));
				setStokeText(btOutput_1, myQuestions.get(3));
				
				showProduct();
			}
			break;
		case R.id.gun_stringer_text_5:
			if(ivGSClick5.getVisibility() == View.INVISIBLE && ifCanClick){
				chosen = 5;
				setControlHiddenOrSee(true);
				
				ivOutputBg.setImageBitmap(bm_five);
				
				btOutput.setText(myQuestions.get(4));
				judgeWordSize(btOutput, myQuestions.get(4));
				setStokeText(btOutput_1, myQuestions.get(4));
				
				showProduct();
			}
			break;
		case R.id.gun_stringer_text_6:
			if(ivGSClick6.getVisibility() == View.INVISIBLE && ifCanClick){
				chosen = 6;
				setControlHiddenOrSee(true);
				
				ivOutputBg.setImageBitmap(bm_six);
				btOutput.setText(myQuestions.get(5));
				judgeWordSize(btOutput, myQuestions.get(5));
				setStokeText(btOutput_1, myQuestions.get(5));
				
				showProduct();
			}
			break;
		case R.id.gun_stringer_text_7:
			if(ivGSClick7.getVisibility() == View.INVISIBLE && ifCanClick){
				chosen = 7;
				setControlHiddenOrSee(true);
				
				ivOutputBg.setImageBitmap(bm_seven);
				
				btOutput.setText(myQuestions.get(6));
				judgeWordSize(btOutput, myQuestions.get(6));
				setStokeText(btOutput_1, myQuestions.get(6));
				
				showProduct();
			}
			break;
		case R.id.gun_stringer_text_8:
			if(ivGSClick8.getVisibility() == View.INVISIBLE && ifCanClick){
				chosen = 8;
				setControlHiddenOrSee(true);
				
				ivOutputBg.setImageBitmap(bm_eight);
				btOutput.setText(myQuestions.get(7));
				judgeWordSize(btOutput, myQuestions.get(7));
				setStokeText(btOutput_1, myQuestions.get(7));
				
				showProduct();
			}
			break;
		case R.id.gun_stringer_text_9:
			if(ivGSClick9.getVisibility() == View.INVISIBLE && ifCanClick){
				chosen = 9;
				setControlHiddenOrSee(true);
				
				ivOutputBg.setImageBitmap(bm_nine);
				btOutput.setText(myQuestions.get(8));
				judgeWordSize(btOutput, myQuestions.get(8));
				setStokeText(btOutput_1, myQuestions.get(8));
				
				showProduct();
			}
			break;
		}
	}

	
	/**
	 * 处理摇一摇数据的返回结果
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the screen was closed shows nothing; the main menu takes
			// the coin count from the server again.
			if (isFinishing()) return;
			// Runs on the main thread: the Handler was created with no Looper argument while the
			// activity was being constructed, so it is bound to the main Looper and may touch
			// views here.
			switch (msg.what) {
			case GUNS_STRINGER_GET_DATA_SUCCESS:
				// guns was assigned by the worker thread just before it sent this message, so it
				// is non-null in this branch.
				myQuestions = guns.getQuestion();
				adUrl = guns.getAdimg();
				Log.i("info", "guns.getRight():"+guns.getRight());
				// From here on onClick accepts taps, which is why myQuestions is set above first.
				ifCanClick = true;
				
				writeDataToButton(myQuestions);
				getDataImg(guns.getImg());
				tvTitle.setText(guns.getTitle());
				tvCoins.setText(guns.getCoins());
				// Shows the coin total read from SharePref in setupView, not a value from the
				// server data.
				tvTotleCoins.setText(glod_count + "");
				// The worker thread already called loadImage for this URL before sending this
				// message; the result here decides between the ad step and the direct dialog in
				// showEveryDialog.
				adbm = loader.loadImage(adUrl);
				
				break;
			case GUNS_STRINGER_GET_DATA_FALSE:
				//弹出提示
				myThreeRunnble = new MyThreeRunnble();
				// The error dialog runs as a posted MyThreeRunnble, kept in a field so
				// unrecoverableGarbage can remove it if it has not run yet.
				handler.post(myThreeRunnble);
				
				break;
			case GUNS_STRINGER_GET_DATA_RIGHT_SUCCESS:
				// getCoin() must be an integer string, or parseInt throws NumberFormatException;
				// for a stored total of 100 and a coin of "20", both the shown text and the saved
				// value become 120.
				int r_glod_count = glod_count + Integer.parseInt(myRightGun.getCoin());
				tvTotleCoins.setText(r_glod_count + "");
				pref.saveInitialCoins(r_glod_count);//保存金币数
				
				if(myRightGun != null){//弹出提示
					showEveryDialog();
				}
				
				break;
			}
		}
		
	};
	
	/**
	 * 摇一摇游戏中关闭时清除缓存
	 */
	private void unrecoverableGarbage(){
		// Cancelling queued runnables first stops a delayed dialog or ad step from running after
		// the activity is gone; a runnable that already ran is unaffected.
		if(myRunnble != null){
			handler.removeCallbacks(myRunnble);
		}
		if(myTwoRunnble != null){
			handler.removeCallbacks(myTwoRunnble);
		}
		if(myThreeRunnble != null){
			handler.removeCallbacks(myThreeRunnble);
		}
		if(myFourRunnble != null){
			handler.removeCallbacks(myFourRunnble);
		}
		
		// Each bitmap is recycled only if it exists and is not already recycled, and the field is
		// nulled so a repeated call skips it.
		if(wholeBg_end != null && !wholeBg_end.isRecycled()){
			wholeBg_end.recycle();
			wholeBg_end = null;
		}
		if(wholeBg != null && !wholeBg.isRecycled()){
			wholeBg.recycle();
			wholeBg = null;
		}
		
		if(bm_one != null && !bm_one.isRecycled()){
			bm_one.recycle();
			bm_one = null;
		}
		if(bm_two != null && !bm_two.isRecycled()){
			bm_two.recycle();
			bm_two = null;
		}
		if(bm_three != null && !bm_three.isRecycled()){
			bm_three.recycle();
			bm_three = null;
		}
		if(bm_four != null && !bm_four.isRecycled()){
			bm_four.recycle();
			bm_four = null;
		}
		if(bm_five != null && !bm_five.isRecycled()){
			bm_five.recycle();
			bm_five = null;
		}
		if(bm_six != null && !bm_six.isRecycled()){
			bm_six.recycle();
			bm_six = null;
		}
		if(bm_seven != null && !bm_seven.isRecycled()){
			bm_seven.recycle();
			bm_seven = null;
		}
		if(bm_eight != null && !bm_eight.isRecycled()){
			bm_eight.recycle();
			bm_eight = null;
		}
		if(bm_nine != null && !bm_nine.isRecycled()){
			bm_nine.recycle();
			bm_nine = null;
		}
		
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unrecoverableGarbage();
		// initSound runs during onCreate, so sound_pool is set by the time it is released here.
		sound_pool.release();
	}
	
	
	/**
	 * 查找对应ID的控件
	 */
	private void init(){
		// Every view field used elsewhere is looked up here; an id missing from
		// R.layout.gun_stringer leaves its field null, and the first use then throws.
		llWholeBg = (LinearLayout) this.findViewById(R.id.guns_stringer_whole_bg);
		
		ivGSBg1 = (ImageView) this.findViewById(R.id.gun_stringer_bg_1);
		ivGSBg2 = (ImageView) this.findViewById(R.id.gun_stringer_bg_2);
		ivGSBg3 = (ImageView) this.findViewById(R.id.gun_stringer_bg_3);
		ivGSBg4 = (ImageView) this.findViewById(R.id.gun_stringer_bg_4);
		ivGSBg5 = (ImageView) this.findViewById(R.id.gun_stringer_bg_5);
		ivGSBg6 = (ImageView) this.findViewById(R.id.gun_stringer_bg_6);
		ivGSBg7 = (ImageView) this.findViewById(R.id.gun_stringer_bg_7);
		ivGSBg8 = (ImageView) this.findViewById(R.id.gun_stringer_bg_8);
		ivGSBg9 = (ImageView) this.findViewById(R.id.gun_stringer_bg_9);
		
		btGSText1 = (Button) this.findViewById(R.id.gun_stringer_text_1);
		btGSText2 = (Button) this.findViewById(R.id.gun_stringer_text_2);
		btGSText3 = (Button) this.findViewById(R.id.gun_stringer_text_3);
		btGSText4 = (Button) this.findViewById(R.id.gun_stringer_text_4);
		btGSText5 = (Button) this.findViewById(R.id.gun_stringer_text_5);
		btGSText6 = (Button) this.findViewById(R.id.gun_stringer_text_6);
		btGSText7 = (Button) this.findViewById(R.id.gun_stringer_text_7);
		btGSText8 = (Button) this.findViewById(R.id.gun_stringer_text_8);
		btGSText9 = (Button) this.findViewById(R.id.gun_stringer_text_9);
		
		btGSTextB1 = (Button) this.findViewById(R.id.gun_stringer_text_b_1);
		btGSTextB2 = (Button) this.findViewById(R.id.gun_stringer_text_b_2);
		btGSTextB3 = (Button) this.findViewById(R.id.gun_stringer_text_b_3);
		btGSTextB4 = (Button) this.findViewById(R.id.gun_stringer_text_b_4);
		btGSTextB5 = (Button) this.findViewById(R.id.gun_stringer_text_b_5);
		btGSTextB6 = (Button) this.findViewById(R.id.gun_stringer_text_b_6);
		btGSTextB7 = (Button) this.findViewById(R.id.gun_stringer_text_b_7);
		btGSTextB8 = (Button) this.findViewById(R.id.gun_stringer_text_b_8);
		btGSTextB9 = (Button) this.findViewById(R.id.gun_stringer_text_b_9);
		
		ivGSClick1 = (ImageView) this.findViewById(R.id.gun_stringer_bg_click_1);
		ivGSClick2 = (ImageView) this.findViewById(R.id.gun_stringer_bg_click_2);
		ivGSClick3 = (ImageView) this.findViewById(R.id.gun_stringer_bg_click_3);
		ivGSClick4 = (ImageView) this.findViewById(R.id.gun_stringer_bg_click_4);
		ivGSClick5 = (ImageView) this.findViewById(R.id.gun_stringer_bg_click_5);
		ivGSClick6 = (ImageView) this.findViewById(R.id.gun_stringer_bg_click_6);
		ivGSClick7 = (ImageView) this.findViewById(R.id.gun_stringer_bg_click_7);
		ivGSClick8 = (ImageView) this.findViewById(R.id.gun_stringer_bg_click_8);
		ivGSClick9 = (ImageView) this.findViewById(R.id.gun_stringer_bg_click_9);
		
		ivClose = (ImageView) this.findViewById(R.id.gun_stringer_close_iv);
		tvTitle = (TextView) this.findViewById(R.id.gun_stringer_title_tv);
		tvCoins = (TextView) this.findViewById(R.id.gun_stringer_coins_tv);
		ivGetPrize = (ImageView) this.findViewById(R.id.gun_stringer_get_prize_iv);
		ivGetPrizeKind = (ImageView) this.findViewById(R.id.gun_stringer_output_get_prize_iv);
		
		btOutput = (Button) this.findViewById(R.id.gun_stringer_button_output_bt);
		btOutput_1 = (Button) this.findViewById(R.id.gun_stringer_button_output_bt_1);
		ivOutputBg = (ImageView) this.findViewById(R.id.gun_stringer_output_bg_iv);
		
		tvTotleCoins = (TextView) this.findViewById(R.id.gun_stringer_bottom_text_tv_2);
	}
	
	/**
	 * 将相应的数据写入相应的Button
	 * @param ques
	 */
	private void writeDataToButton(ArrayList<String> ques){
		// Button n receives ques.get(n-1), the same mapping onClick uses, so the tapped button's
		// text and the output text match.
		judgeWordSize(btGSText1, ques.get(0));
		judgeWordSize(btGSText2, ques.get(1));
		judgeWordSize(btGSText3, ques.get(2));
		judgeWordSize(btGSText4, ques.get(3));
		judgeWordSize(btGSText5, ques.get(4));
		judgeWordSize(btGSText6, ques.get(5));
		judgeWordSize(btGSText7, ques.get(6));
		judgeWordSize(btGSText8, ques.get(7));
		judgeWordSize(btGSText9, ques.get(8));
		// All nine buttons use the font loaded from assets in setupView.
		btGSText1.setTypeface(tf);
		btGSText2.setTypeface(tf);
		btGSText3.setTypeface(tf);
		btGSText4.setTypeface(tf);
		btGSText5.setTypeface(tf);
		btGSText6.setTypeface(tf);
		btGSText7.setTypeface(tf);
		btGSText8.setTypeface(tf);
		btGSText9.setTypeface(tf);
		
		// The outlined set gets the same texts through setStokeText, which also sizes them with
		// judgeWordSize, so both sets of buttons shrink and truncate alike.
		setStokeText(btGSTextB1, ques.get(0));
		setStokeText(btGSTextB2, ques.get(1));
		setStokeText(btGSTextB3, ques.get(2));
		setStokeText(btGSTextB4, ques.get(3));
		setStokeText(btGSTextB5, ques.get(4));
		setStokeText(btGSTextB6, ques.get(5));
		setStokeText(btGSTextB7, ques.get(6));
		setStokeText(btGSTextB8, ques.get(7));
		setStokeText(btGSTextB9, ques.get(8));
	}
	
	/**
	 * 为相应的Button设置描边效果
	 * @param btGSTextB
	 */
	private void setStokeText(Button btGSTextB,String text){
		judgeWordSize(btGSTextB, text);
		btGSTextB.setTypeface(tf);
		// Black shadow with radius 1, offset 2 right and 3 down.
		btGSTextB.setShadowLayer(1F, 2F, 3F, Color.BLACK);
		TextPaint tp = btGSTextB.getPaint();
		// Changing the button's own TextPaint to a 3-wide fill-and-stroke with fake bold thickens
		// every glyph drawn by that button.
		tp.setStrokeWidth(3);
		tp.setStyle(Paint.Style.FILL_AND_STROKE);
		tp.setFakeBoldText(true);
	}
	
	//点击后的展示内容
	private void showProduct(){
		// guns.getRight() must be an integer string and uses the same 1 to 9 numbering as chosen.
		if(Integer.parseInt(guns.getRight()) == chosen){//判断用户选择是否正确
			// Only a correct answer contacts the server again; the reward and its coins arrive
			// through the RIGHT_SUCCESS message.
			getGunstringerRightDate();//得到正确后的数据
			
		}else{
			// Key 2 of soundPoolMap is the sound for a miss; the wrong-answer dialog is delayed by
			// 2000 ms.
			sound_pool.play(soundPoolMap.get(2), 1f, 1f, 0, 0, 1f);
			myFourRunnble = new MyFourRunnble();//回答错误弹框提示
			handler.postDelayed(myFourRunnble, 2000);
		}
	}
	
	private void showEveryDialog(){
		// Key 1 plays for a correct answer.
		sound_pool.play(soundPoolMap.get(1), 1f, 1f, 0, 0, 1f);
		if(adbm != null){//如果有广告图
			// myTwoRunnble must exist before myRunnble runs, because MyRunnble reposts that same
			// field. With an ad, the dialog appears about 4 seconds after this call (2000 ms to
			// the ad step, then 2000 ms more); without one, after 2 seconds.
			myRunnble = new MyRunnble();
			myTwoRunnble = new MyTwoRunnble();
			handler.postDelayed(myRunnble, 2000);//两秒后弹出
		}else{
			myTwoRunnble = new MyTwoRunnble();
			handler.postDelayed(myTwoRunnble, 2000);
		}
	}
	
	
	/**
	 * 如果点击过一次控件，就应该将剩余的控件隐藏掉，并让要显示的控件显示出来
	 */
	private void setControlHiddenOrSee(boolean show){
		// true shows the nine overlays and the output views but leaves the prize views hidden, and
		// MyRunnble shows those later; false hides them all, including the prize views.
		if(show){
			ivGSClick1.setVisibility(View.VISIBLE);
			ivGSClick2.setVisibility(View.VISIBLE);
			ivGSClick3.setVisibility(View.VISIBLE);
			ivGSClick4.setVisibility(View.VISIBLE);
			ivGSClick5.setVisibility(View.VISIBLE);
			ivGSClick6.setVisibility(View.VISIBLE);
			ivGSClick7.setVisibility(View.VISIBLE);
			ivGSClick8.setVisibility(View.VISIBLE);
			ivGSClick9.setVisibility(View.VISIBLE);
			btOutput.setVisibility(View.VISIBLE);
			btOutput_1.setVisibility(View.VISIBLE);
			ivOutputBg.setVisibility(View.VISIBLE);
			btOutput.setTypeface(tf);
		}else{
			ivGSClick1.setVisibility(View.INVISIBLE);
			ivGSClick2.setVisibility(View.INVISIBLE);
			ivGSClick3.setVisibility(View.INVISIBLE);
			ivGSClick4.setVisibility(View.INVISIBLE);
			ivGSClick5.setVisibility(View.INVISIBLE);
			ivGSClick6.setVisibility(View.INVISIBLE);
			ivGSClick7.setVisibility(View.INVISIBLE);
			ivGSClick8.setVisibility(View.INVISIBLE);
			ivGSClick9.setVisibility(View.INVISIBLE);
			btOutput.setVisibility(View.INVISIBLE);
			btOutput_1.setVisibility(View.INVISIBLE);
			ivOutputBg.setVisibility(View.INVISIBLE);
			ivGetPrize.setVisibility(View.INVISIBLE);
			ivGetPrizeKind.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 获取背景图片
	 * @param imgUrl
	 */
	private void getDataImg(String imgUrl){
		// A null or empty URL falls back to the bundled default image.
		if(imgUrl != null && imgUrl.length() > 0){
			wholeBg = loader.loadImage(imgUrl);
		}else{//默认背景图片
			wholeBg = BitmapFactory.decodeResource(this.getResources(), R.drawable.guns_stringer_default_bg);
		}
		
		if(wholeBg != null){//对图片处理
			// If the data arrives before the first focus change, the size is still 0, and 540 by
			// 540 is used instead.
			if(width == 0 || height == 0){
				width = 540;
				height = 540;
			}
			
			// The scaled image feeds both the blurred layout background and the nine tiles.
			Bitmap myBm = PictureShowUtils.imageScale(wholeBg, width, height);
			// The crop takes 320 by 320 pixels starting at 8,8, so the blurred bitmap must be at
			// least 328 by 328, or createBitmap throws.
			wholeBg_end = Bitmap.createBitmap(GaussianBlurTool.BoxBlurFilter(myBm), 8, 8, 320, 320);
			Drawable bgDrawable = new BitmapDrawable(wholeBg_end);
			// The blurred crop becomes the background of the whole layout.
			llWholeBg.setBackgroundDrawable(bgDrawable);
			
			// Tiles are cut from the scaled, unblurred image using the same width and height
			// passed to imageScale.
			getBitmaps(width,height,myBm);
		}
	}
	
	/**
	 * 获取摇一摇数据
	 */
	private void getGunstringerDate(){
		// Parsing runs off the main thread; results reach the UI only through handler messages,
		// and no view is touched here.
		new Thread(){
			@Override
			public void run() {
				try {
					// guns is shared with the main thread; it is assigned before the SUCCESS
					// message is sent, and the message queue orders the two.
					guns = api.parseGunstringer(myData);
					//提前缓存图片
					if(guns.getAdimg() != null && guns.getAdimg().length() > 0){
						loader.loadImage(guns.getAdimg());
					}
					
					handler.sendEmptyMessage(GUNS_STRINGER_GET_DATA_SUCCESS);
				} catch (JSONException e) {
					e.printStackTrace();
					// Only JSONException is caught here; it is reported with the same FALSE code
					// as a failed reward request.
					handler.sendEmptyMessage(GUNS_STRINGER_GET_DATA_FALSE);
				}
			}
		}.start();
	}
	
	/**
	 * 获取正确答案包含的数据
	 */
	private void getGunstringerRightDate(){
		// Called from showProduct on the main thread after a correct tap; the request uses ids
		// from guns and an empty last argument.
		new Thread(){
			@Override
			public void run() {
				try {
					//hdflag,aid,did,adid,tid,seqid,colid
					String strRight = api.getRightGunstringer(guns.getHdflag(), guns.getAid(), guns.getDid(), 
																			guns.getAdid(), guns.getTid(), guns.getSeqid(), "");
					myRightGun = api.parseRightGunstringer(strRight);
					
					// myRightGun is written before the message is sent, so the handler sees it.
					handler.sendEmptyMessage(GUNS_STRINGER_GET_DATA_RIGHT_SUCCESS);
				} catch (ClientProtocolException e) {
					// ClientProtocolException is a subclass of IOException, so its catch has to
					// precede the IOException catch for the code to compile; all three failures
					// send the same FALSE code.
					e.printStackTrace();
					handler.sendEmptyMessage(GUNS_STRINGER_GET_DATA_FALSE);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GUNS_STRINGER_GET_DATA_FALSE);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GUNS_STRINGER_GET_DATA_FALSE);
				}
			}
		}.start();
	}
	
	/**
	 * 当文字太长时显示省略号
	 * @param btText
	 */
	private void judgeWordSize(Button btText,String myStr){
		String text = myStr;
		
		// Sizes (in sp) step down as the string grows: 1 character gets 44, 5 get 16, 9 get 9. A
		// 12-character string is cut to its first 9 characters plus "..." at size 8. An empty
		// string matches no case and leaves the button's text and size unchanged, and a null
		// string throws.
		int length = myStr.length();
		if(length > 9){//大于9显示省略号
			text = text.substring(0, 9);
			btText.setText(text + "...");
			btText.setTextSize(8);
		}else{
			switch (length) {
			case 1:
				btText.setText(text);
				btText.setTextSize(44);
				break;
			case 2:
				btText.setText(text);
				btText.setTextSize(38);
				break;
			case 3:
				btText.setText(text);
				btText.setTextSize(26);
				break;
			case 4:
				btText.setText(text);
				btText.setTextSize(20);
				break;
			case 5:
				btText.setText(text);
				btText.setTextSize(16);
				break;
			case 6:
				btText.setText(text);
				btText.setTextSize(13);
				break;
			case 7:
				btText.setText(text);
				btText.setTextSize(11);
				break;
			case 8:
				btText.setText(text);
				btText.setTextSize(10);
				break;
			case 9:
				btText.setText(text);
				btText.setTextSize(9);
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// shareDialog is assigned only when the share button in MyTwoRunnble's dialog is pressed;
		// the result is forwarded to it unchanged.
		shareDialog.authorizeCallBack(requestCode, resultCode, data);
	}
	
	
	/**
	 * 弹出框提示错误信息
	 */
	class MyThreeRunnble implements Runnable{
		@Override
		public void run() {
			// Shown for any FALSE message; its only button closes the activity.
			promptDialog_one.Show("网络通信异常,请检查你的网络连接是否正常", "退出", 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
			});
		}
	}
	
	/**
	 * 弹出框提示回答错误信息
	 */
	class MyFourRunnble implements Runnable{
		@Override
		public void run() {
			// Blank values from guns fall back to fixed texts, as does the literal string "null";
			// title and message are then joined by a newline into one dialog text.
			String wrongT = "";
			String wrongM = "";
			
			if(guns.getWrongtitle() != null && guns.getWrongtitle().length() > 0){
				wrongT = guns.getWrongtitle();
			}else{
				wrongT = "抱歉，回答错误！";
			}
			if(guns.getWrongmsg() != null && guns.getWrongmsg().length() > 0){
				wrongM = guns.getWrongmsg();
			}else{
				wrongM = "亲爱的摇迷，正确答案都在CDTV2的节目里，记得要仔细收看哦！";
			}
			
			if(wrongT.equals("null")){
				wrongT = "抱歉，回答错误！";
			}
			if(wrongM.equals("null")){
				wrongM = "亲爱的摇迷，正确答案都在CDTV2的节目里，记得要仔细收看哦！";
			}
			
			promptDialog.Show(wrongT+"\n"+wrongM,"继续摇", "炫耀一下", 
					new View.OnClickListener() {//"继续摇"
						@Override
						public void onClick(View v) {
							// Continuing means finishing this activity.
							finish();
						}
					}, 
					new View.OnClickListener() {//"炫耀一下"
						@Override
						public void onClick(View v) {
							
						}
			});
		}
	}
	
	class MyRunnble implements Runnable{
		@Override
		public void run() {
			// Clears the answer text so the ad image and prize views stand alone on the output
			// background.
			btOutput.setText("");
			btOutput_1.setText("");
			ivOutputBg.setVisibility(View.VISIBLE);
			ivGetPrize.setVisibility(View.VISIBLE);
			ivGetPrizeKind.setVisibility(View.VISIBLE);
			
			//获取广告图片
			Bitmap myBm_adbm = PictureShowUtils.imageScale(adbm, 150, 150);
			// The ad is scaled to 150 by 150 and passed through the same GunstringerBitmapTool
			// call as the tiles before being shown.
			Bitmap bm_adbm = GunstringerBitmapTool.getRoundedCornerBitmap(myBm_adbm, 20f, Color.WHITE, myBm_adbm.getWidth());
			ivGetPrizeKind.setImageBitmap(bm_adbm);
			
			// The dialog follows two seconds after the ad; this is the myTwoRunnble instance
			// created in showEveryDialog.
			handler.postDelayed(myTwoRunnble, 2000);
		}
	}
	/**
	 * 答对后弹出提示框
	 */
	class MyTwoRunnble implements Runnable{
		@Override
		public void run() {
			// Server title and message are used only when both are non-empty; otherwise a fixed
			// congratulation is shown. Both variants offer the same two buttons: one finishes the
			// activity, the other opens a ShareDialog.
			if(myRightGun.getTitle() != null && myRightGun.getTitle().length() > 0 
					&& myRightGun.getMsg() != null && myRightGun.getMsg().length() > 0){//答对
				promptDialog.Show(myRightGun.getTitle() + "\n" + myRightGun.getMsg() ,"继续摇", "炫耀一下", 
						new View.OnClickListener() {//"继续摇"
							@Override
							public void onClick(View v) {
								finish();
							}
						}, 
						new View.OnClickListener() {//"炫耀一下"
							@Override
							public void onClick(View v) {
								// A new ShareDialog is made for each press and stored in
								// shareDialog for onActivityResult.
								shareDialog = new ShareDialog(GunstringerActivity.this);
								shareDialog.showDialog("TV摇摇乐");
							}
				});
			}else{
				promptDialog.Show("恭喜您答对了~\n您将获得相应的金币奖励~" ,"继续摇", "炫耀一下", 
						new View.OnClickListener() {//"继续摇"
							@Override
							public void onClick(View v) {
								finish();
							}
						}, 
						new View.OnClickListener() {//"炫耀一下"
							@Override
							public void onClick(View v) {
								shareDialog = new ShareDialog(GunstringerActivity.this);
								shareDialog.showDialog("TV摇摇乐");
							}
				});
			}
		}
	}

	/**
	 * 初始化声音资源
	 */
	private void initSound(){
		// Up to 3 simultaneous streams, played on the music stream.
		sound_pool = new SoundPool(3,AudioManager.STREAM_MUSIC,0);
		soundPoolMap = new HashMap<Integer, Integer>();
		// load returns a sound id and loads in the background, so a play call made before loading
		// finishes may be silent; key 1 is used by showEveryDialog and key 2 by showProduct.
		soundPoolMap.put(1, sound_pool.load(this, R.raw.ysz_huanhu, 1));
		soundPoolMap.put(2, sound_pool.load(this, R.raw.ysz_daocai, 1));
	}
}
