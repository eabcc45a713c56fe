/*
 * Runs a sixteen-tile guessing round: a fixed 520×520 background is cut into a 4×4 grid of rounded
 * tiles, and each tile sits under a button whose text comes from the server data. The JSON string
 * passed in the "myData" intent extra is parsed on a worker thread. The handler then fills in the
 * button texts, title and coin totals, and enables a single pick. The picked index is checked
 * against the data's right answer, the result is reported to the server on another worker thread,
 * and the handler updates and saves the coin total, plays a sound and shows a result dialog
 * through delayed runnables. onDestroy removes any pending runnables and releases the sound pool.
 */
package galsalia.tv.cdtv2.module.guessword;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import galsalia.tv.cdtv2.beans.GuessWord;
import galsalia.tv.cdtv2.beans.GunStringer;
import galsalia.tv.cdtv2.module.hd.GunstringerBitmapTool;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.AsyncImageLoader;
import galsalia.tv.cdtv2.tools.PictureShowUtils;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.view.DialogNoTitleOneBtn;
import galsalia.tv.cdtv2.view.DialogTwoBtn;
import galsalia.tv.cdtv2.view.ShareDialog;
import galsalia.tv.cdtv2_2.R;

/**
 * Fields are shared between the UI thread and two worker threads. A worker writes guns and
 * myRightGun before sending a message, and the handler reads them only after that message arrives.
 */
public class GuessWordActivity extends Activity {
	private ImageView ivClose;
	private Button btSixteen_1;
	private Button btSixteen_2;
	private Button btSixteen_3;
	private Button btSixteen_4;
	private Button btSixteen_5;
	private Button btSixteen_6;
	private Button btSixteen_7;
	private Button btSixteen_8;
	private Button btSixteen_9;
	private Button btSixteen_10;
	private Button btSixteen_11;
	private Button btSixteen_12;
	private Button btSixteen_13;
	private Button btSixteen_14;
	private Button btSixteen_15;
	private Button btSixteen_16;
	private ImageView ivBg_1;
	private ImageView ivBg_2;
	private ImageView ivBg_3;
	private ImageView ivBg_4;
	private ImageView ivBg_5;
	private ImageView ivBg_6;
	private ImageView ivBg_7;
	private ImageView ivBg_8;
	private ImageView ivBg_9;
	private ImageView ivBg_10;
	private ImageView ivBg_11;
	private ImageView ivBg_12;
	private ImageView ivBg_13;
	private ImageView ivBg_14;
	private ImageView ivBg_15;
	private ImageView ivBg_16;
	private TextView  tvTitle;
	private TextView  tvCoins;
	private TextView  tvTotleCoins;
	private Button btSixMid;
	private ImageView ivSixMid;
	private ImageView ivGetPrize,ivGetPrizeKind;
	
	/**
	 * Stays false until question data arrives (set in the handler and in updateText), and goes
	 * back to false after the first pick, so each screen accepts one answer.
	 */
	private boolean ifCanClick = false;
	/**
	 * Index i holds the text for button i+1 and belongs to tile i in mybm.
	 */
	private ArrayList<String> myQuestions;
	private String[] arrText;
	private String defText = "鼠-牛-虎-兔-龙-蛇-马-羊-猴-鸡-狗-猪-一-二-三-四";
	/**
	 * Raw data from the intent extra. When it is null or empty, no fetch starts, ifCanClick stays
	 * false and taps are ignored.
	 */
	private String myData = "";
	/**
	 * Either "1" or "0". It is sent to the server and passed to parseRightGuessWord.
	 */
	private String answerk; 
	private AsyncImageLoader loader;
	private ServerAPI api;
	private SharePref pref;
	private GunStringer guns;
	private GuessWord myRightGun;
	/**
	 * Coin total read from SharePref once in setupView. Both result branches compute the new total
	 * from this base.
	 */
	private int glod_count;
	/**
	 * One-based pick (button 1 gives 1). It stays -1 until a tile is chosen.
	 */
	private int chosen = -1;
	private String adUrl;
	/**
	 * Set on the UI thread when data arrives. When it is not null, a correct answer shows the
	 * prize image before the dialog.
	 */
	private Bitmap adbm;	
	/**
	 * The pending runnables are kept in fields so unrecoverableGarbage can remove them from the
	 * handler.
	 */
	private MyRunnble myRunnble;
	private MyTwoRunnble myTwoRunnble;
	private MyTwoRunnble myTwoDialog;
	private MyThreeRunnble myThreeRunnble;
	private MyFourRunnble myFourRunnble;
	/**
	 * What codes the worker threads send to the handler. Code 1 is sent both for parse failure and
	 * for network failure, so both show the same error dialog.
	 */
	private static final int GUESS_WORD_GET_DATA_SUCCESS = 0;
	private static final int GUESS_WORD_GET_DATA_FALSE = 1;
	private static final int GUESS_WORD_GET_DATA_RIGHT_SUCCESS = 2;
	private static final int GUESS_WORD_GET_DATA_RIGHT_FALSE = 3;
	/**
	 * Created while the activity is being constructed on the main thread, so the no-argument
	 * Handler runs handleMessage on the main looper and may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the screen was closed shows nothing; the main menu takes
			// the coin count from the server again.
			if (isFinishing()) return;
			switch (msg.what) {
			case GUESS_WORD_GET_DATA_SUCCESS:
				myQuestions = guns.getQuestion();
				adUrl = guns.getAdimg();
				ifCanClick = true;
				updateText(myQuestions);
				tvTitle.setText(guns.getTitle());
				tvCoins.setText(guns.getCoins());
				tvTotleCoins.setText(glod_count+"");
				// The worker has already asked the loader for this URL. This call keeps the
				// returned bitmap for showEveryDialog.
				adbm = loader.loadImage(adUrl);
				break;
			case GUESS_WORD_GET_DATA_FALSE:
				// Posted rather than run inline, so the error dialog opens after this message has
				// been handled.
				myThreeRunnble = new MyThreeRunnble();
				handler.post(myThreeRunnble);
				break;	
			case GUESS_WORD_GET_DATA_RIGHT_SUCCESS:
				// 回答正确
				int r_glod_count = glod_count+Integer.parseInt(myRightGun.getCoin());
				tvTotleCoins.setText(r_glod_count+"");
				pref.saveInitialCoins(r_glod_count);
				
				if (myRightGun != null) {					
					showEveryDialog();
				}
				break;
			case GUESS_WORD_GET_DATA_RIGHT_FALSE:
				// 回答错误
				sound_pool.play(soundPoolMap.get(2), 1, 1, 0, 0, 1);
				
				myFourRunnble = new MyFourRunnble();
				// The wrong-answer dialog appears 2000 ms later, after the sound has started.
				handler.postDelayed(myFourRunnble, 2000);
				
				// A fixed 30 is taken locally, so 100 becomes 70. The shown code sets no lower
				// bound, so 20 becomes -10.
				int my_false_coin = glod_count-30; 
				tvTotleCoins.setText(""+my_false_coin);
				pref.saveInitialCoins(my_false_coin);
				break;	
			default:
				break;
			}
		}
	
	};
	
	/**
	 * Parses myData off the UI thread. guns is assigned before the success message is sent, so the
	 * handler always sees the parsed object.
	 */
	private void getGuessWordDate(){
	new Thread(){
		@Override
		public void run() {
			try {
				guns = api.parseGunstringer(myData);				
				// Asks for the ad image only when a non-empty URL is present.
				if (guns.getAdimg()!= null&&guns.getAdimg().length() > 0) {
					loader.loadImage(guns.getAdimg());
				}
				handler.sendEmptyMessage(GUESS_WORD_GET_DATA_SUCCESS);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(GUESS_WORD_GET_DATA_FALSE);
			}
		}
	}.start();
	}
	
	/**
	 * Plays sound 1, then picks the path. With a prize bitmap, MyRunnble runs after 2 s and posts
	 * MyTwoRunnble 2 s later, 4 s in all. Without one, the result dialog opens after 2 s.
	 */
	private void showEveryDialog() {
		sound_pool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
			if (adbm != null) {
				myRunnble = new MyRunnble();
				// Created before MyRunnble runs, because MyRunnble posts this same instance.
				myTwoRunnble = new MyTwoRunnble();
				handler.postDelayed(myRunnble, 2000);
			}else {											
				myTwoRunnble = new MyTwoRunnble();
				handler.postDelayed(myTwoRunnble, 2000);
			}
	}

	private DialogTwoBtn promptDialog;
	private DialogNoTitleOneBtn promptDialog_one;
	private ShareDialog shareDialog;
	/**
	 * Order matters. init binds the views before listeners are set, and api, pref and loader exist
	 * before getGuessWordDate starts a worker that uses them.
	 */
	private void setupView(){
		init();
		myData = getIntent().getStringExtra("myData");	
		api = new ServerAPI(this);
		pref = new SharePref(this);
		glod_count = pref.getInitialCoins();
		loader = new AsyncImageLoader(this, 400, 1, null);
		promptDialog = new DialogTwoBtn(this);
		promptDialog_one = new DialogNoTitleOneBtn(this);
		
		ivClose.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Only non-empty data starts the background parse.
		if (myData != null&&myData.length()>0) {			
			getGuessWordDate();
		}
		// Tiles are built on the UI thread whether or not data exists, so the grid image shows
		// even when the fetch fails.
		getDataImg();
	}
	
	private Bitmap wholeBg;
	private ArrayList<Bitmap> mybm;

	/**
	 * Splits bm into a row-major 4×4 grid using integer division. With w = h = 520 each tile is
	 * 130×130, and tile k starts at x = (k % 4) * 130, y = (k / 4) * 130; for example tile index 6
	 * starts at (260, 130). bm must be at least w×h.
	 */
	private void getBitmaps(int w, int h, Bitmap bm) {
		int mw = w / 4;
		int mh = h / 4;

		Bitmap one = Bitmap.createBitmap(bm, 0, 0, mw, mh);
		Bitmap two = Bitmap.createBitmap(bm, mw, 0, mw, mh);
		Bitmap three = Bitmap.createBitmap(bm, mw * 2, 0, mw, mh);
		Bitmap four = Bitmap.createBitmap(bm, mw * 3, 0, mw, mh);
		Bitmap five = Bitmap.createBitmap(bm, 0, mh, mw, mh);
		Bitmap six = Bitmap.createBitmap(bm, mw, mh, mw, mh);
		Bitmap seven = Bitmap.createBitmap(bm, mw * 2, mh, mw, mh);
		Bitmap eight = Bitmap.createBitmap(bm, mw * 3, mh, mw, mh);
		Bitmap nine = Bitmap.createBitmap(bm, 0, mh * 2, mw, mh);
		Bitmap ten = Bitmap.createBitmap(bm, mw, mh * 2, mw, mh);
		Bitmap eleven = Bitmap.createBitmap(bm, mw * 2, mh * 2, mw, mh);
		Bitmap twelve = Bitmap.createBitmap(bm, mw * 3, mh * 2, mw, mh);
		Bitmap thriteen = Bitmap.createBitmap(bm, 0, mh * 3, mw, mh);
		Bitmap fourteen = Bitmap.createBitmap(bm, mw, mh * 3, mw, mh);
		Bitmap fivteen = Bitmap.createBitmap(bm, mw * 2, mh * 3, mw, mh);
		Bitmap sixteen = Bitmap.createBitmap(bm, mw * 3, mh * 3, mw, mh);

		// Every tile gets corner value 20 and a white frame. The last argument comes from a tile
		// width, and all tiles have the same width.
		int DEFAULT_CORNER = 20;
		int FRAME_COLOR = Color.WHITE;

		final Bitmap bm_one = GunstringerBitmapTool.getRoundedCornerBitmap(one,
				DEFAULT_CORNER, FRAME_COLOR, one.getWidth());
		final Bitmap bm_two = GunstringerBitmapTool.getRoundedCornerBitmap(two,
				DEFAULT_CORNER, FRAME_COLOR, two.getWidth());
		final Bitmap bm_three = GunstringerBitmapTool.getRoundedCornerBitmap(
				three, DEFAULT_CORNER, FRAME_COLOR, three.getWidth());
		final Bitmap bm_four = GunstringerBitmapTool.getRoundedCornerBitmap(four,
				DEFAULT_CORNER, FRAME_COLOR, four.getWidth());
		final Bitmap bm_five = GunstringerBitmapTool.getRoundedCornerBitmap(five,
				DEFAULT_CORNER, FRAME_COLOR, five.getWidth());
		final Bitmap bm_six = GunstringerBitmapTool.getRoundedCornerBitmap(six,
				DEFAULT_CORNER, FRAME_COLOR, six.getWidth());
		final Bitmap bm_seven = GunstringerBitmapTool.getRoundedCornerBitmap(seven,
				DEFAULT_CORNER, FRAME_COLOR, seven.getWidth());
		final Bitmap bm_eight = GunstringerBitmapTool.getRoundedCornerBitmap(eight,
				DEFAULT_CORNER, FRAME_COLOR, eight.getWidth());
		final Bitmap bm_nine = GunstringerBitmapTool.getRoundedCornerBitmap(nine,
				DEFAULT_CORNER, FRAME_COLOR, nine.getWidth());
		final Bitmap bm_ten = GunstringerBitmapTool.getRoundedCornerBitmap(ten,
				DEFAULT_CORNER, FRAME_COLOR, nine.getWidth());
		final Bitmap bm_eleven = GunstringerBitmapTool.getRoundedCornerBitmap(
				eleven, DEFAULT_CORNER, FRAME_COLOR, nine.getWidth());
		final Bitmap bm_twelve = GunstringerBitmapTool.getRoundedCornerBitmap(
				twelve, DEFAULT_CORNER, FRAME_COLOR, nine.getWidth());
		final Bitmap bm_thriteen = GunstringerBitmapTool.getRoundedCornerBitmap(
				thriteen, DEFAULT_CORNER, FRAME_COLOR, nine.getWidth());
		final Bitmap bm_fivteen = GunstringerBitmapTool.getRoundedCornerBitmap(
				fivteen, DEFAULT_CORNER, FRAME_COLOR, nine.getWidth());
		final Bitmap bm_fourteen = GunstringerBitmapTool.getRoundedCornerBitmap(
				fourteen, DEFAULT_CORNER, FRAME_COLOR, nine.getWidth());
		final Bitmap bm_sixteen = GunstringerBitmapTool.getRoundedCornerBitmap(
				sixteen, DEFAULT_CORNER, FRAME_COLOR, nine.getWidth());
		
		// The image views are filled in the same row-major order as the buttons.
		ivBg_1.setImageBitmap(bm_one);
		ivBg_2.setImageBitmap(bm_two);
		ivBg_3.setImageBitmap(bm_three);
		ivBg_4.setImageBitmap(bm_four);
		ivBg_5.setImageBitmap(bm_five);
		ivBg_6.setImageBitmap(bm_six);
		ivBg_7.setImageBitmap(bm_seven);
		ivBg_8.setImageBitmap(bm_eight);
		ivBg_9.setImageBitmap(bm_nine);
		ivBg_10.setImageBitmap(bm_ten);
		ivBg_11.setImageBitmap(bm_eleven);
		ivBg_12.setImageBitmap(bm_twelve);
		ivBg_13.setImageBitmap(bm_thriteen);
		ivBg_14.setImageBitmap(bm_fourteen);
		ivBg_15.setImageBitmap(bm_fivteen);
		ivBg_16.setImageBitmap(bm_sixteen);
		
		// List order matches button index, so setSixMiddle(i) can show tile i in the middle view.
		mybm = new ArrayList<Bitmap>();
		mybm.add(bm_one);
		mybm.add(bm_two);
		mybm.add(bm_three);
		mybm.add(bm_four);
		mybm.add(bm_five);
		mybm.add(bm_six);
		mybm.add(bm_seven);
		mybm.add(bm_eight);
		mybm.add(bm_nine);
		mybm.add(bm_ten);
		mybm.add(bm_eleven);
		mybm.add(bm_twelve);
		mybm.add(bm_thriteen);
		mybm.add(bm_fourteen);
		mybm.add(bm_fivteen);
		mybm.add(bm_sixteen);
	}

	/**
	 * Decodes the background resource, scales it to 520×520, then slices it. The fixed size sets
	 * the 130-pixel tile size used in getBitmaps.
	 */
	private void getDataImg() {
		wholeBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.guess_word_middle_bg);
		int width = 520;
		int height = 520;
		Bitmap myBm = PictureShowUtils.imageScale(wholeBg, width,
				height);
		getBitmaps(width, height, myBm);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guess_word);
		setupView();
	}
	
	/**
	 * Maps each of the sixteen button ids to a zero-based index; for example, button 7 passes 6.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guess_word_sixteen_bt_1:
			setSixMiddle(0);
			break;
		case R.id.guess_word_sixteen_bt_2:
			setSixMiddle(1); 
			break;
		case R.id.guess_word_sixteen_bt_3:
			setSixMiddle(2);
			break;
		case R.id.guess_word_sixteen_bt_4:
			setSixMiddle(3);
			break;
		case R.id.guess_word_sixteen_bt_5:
			setSixMiddle(4);
			break;
		case R.id.guess_word_sixteen_bt_6:
			setSixMiddle(5);
			break;
		case R.id.guess_word_sixteen_bt_7:
			setSixMiddle(6);
			break;
		case R.id.guess_word_sixteen_bt_8:
			setSixMiddle(7);
			break;
		case R.id.guess_word_sixteen_bt_9:
			setSixMiddle(8);
			break;
		case R.id.guess_word_sixteen_bt_10:
			setSixMiddle(9);
			break;
		case R.id.guess_word_sixteen_bt_11:
			setSixMiddle(10);
			break;
		case R.id.guess_word_sixteen_bt_12:
			setSixMiddle(11);
			break;
		case R.id.guess_word_sixteen_bt_13:
			setSixMiddle(12);
			break;
		case R.id.guess_word_sixteen_bt_14:
			setSixMiddle(13);
			break;
		case R.id.guess_word_sixteen_bt_15:
			setSixMiddle(14);
			break;
		case R.id.guess_word_sixteen_bt_16:
			setSixMiddle(15);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Acts only when the middle button is still hidden and a pick is allowed. Both conditions flip
	 * inside, so a second tap does nothing. For example, button 5 gives i = 4, shows text 4 and
	 * tile 4 in the middle, and sets chosen to 5.
	 */
	private void setSixMiddle(int i){
		if (btSixMid.getVisibility() == View.INVISIBLE
				&&ifCanClick) {
			btSixMid.setVisibility(View.VISIBLE);
			btSixMid.setText(myQuestions.get(i));
			ivSixMid.setVisibility(View.VISIBLE);
			ivSixMid.setImageBitmap(mybm.get(i));			
			ifCanClick = false;
			chosen = i + 1;
			
			showProduct();
		}
	}
	
	/**
	 * Only hands off to the answer check.
	 */
	private void showProduct() {		
		getGunstringerRightDate();	
	}
	
	/**
	 * Decides the answer on the UI thread before the request starts, so answerk is fixed when the
	 * worker reads it. A non-numeric getRight() throws NumberFormatException here.
	 */
	private void getGunstringerRightDate(){			
		if (Integer.parseInt(guns.getRight()) == chosen) {
			answerk = "1";
		}else {
			answerk = "0";
		}
		
		new Thread() {

			public void run() {

				try {
					// Sends the round identifiers from guns together with answerk. myRightGun is
					// stored before any message is sent, so the handler and the dialog runnables
					// can read it.
					String strRight = api.getRightGunstringer(
							guns.getHdflag(), guns.getAid(),guns.getDid(),
							guns.getAdid(), guns.getTid(), guns.getSeqid(), answerk);
					myRightGun = api.parseRightGuessWord(strRight, answerk);
					// The message is chosen from the local answerk, not from the server reply.
					if (!answerk.equals("1")) {
						handler.sendEmptyMessage(GUESS_WORD_GET_DATA_RIGHT_FALSE);
					}else{
						handler.sendEmptyMessage(GUESS_WORD_GET_DATA_RIGHT_SUCCESS);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GUESS_WORD_GET_DATA_FALSE);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GUESS_WORD_GET_DATA_FALSE);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GUESS_WORD_GET_DATA_FALSE);
				}
			};
		}.start();
	}
	
	/**
	 * Binds every view and hides the middle pair, which is the state setSixMiddle checks before
	 * the first pick. initSound runs here so the sound pool exists before any result arrives.
	 */
	private void init(){
		ivClose = (ImageView) findViewById(R.id.guess_word_close_iv);
		btSixteen_1 = (Button) findViewById(R.id.guess_word_sixteen_bt_1);
		btSixteen_2 = (Button) findViewById(R.id.guess_word_sixteen_bt_2);
		btSixteen_3 = (Button) findViewById(R.id.guess_word_sixteen_bt_3);
		btSixteen_4 = (Button) findViewById(R.id.guess_word_sixteen_bt_4);
		btSixteen_5 = (Button) findViewById(R.id.guess_word_sixteen_bt_5);
		btSixteen_6 = (Button) findViewById(R.id.guess_word_sixteen_bt_6);
		btSixteen_7 = (Button) findViewById(R.id.guess_word_sixteen_bt_7);
		btSixteen_8 = (Button) findViewById(R.id.guess_word_sixteen_bt_8);
		btSixteen_9 = (Button) findViewById(R.id.guess_word_sixteen_bt_9);
		btSixteen_10 = (Button) findViewById(R.id.guess_word_sixteen_bt_10);
		btSixteen_11 = (Button) findViewById(R.id.guess_word_sixteen_bt_11);
		btSixteen_12 = (Button) findViewById(R.id.guess_word_sixteen_bt_12);
		btSixteen_13 = (Button) findViewById(R.id.guess_word_sixteen_bt_13);
		btSixteen_14 = (Button) findViewById(R.id.guess_word_sixteen_bt_14);
		btSixteen_15 = (Button) findViewById(R.id.guess_word_sixteen_bt_15);
		btSixteen_16 = (Button) findViewById(R.id.guess_word_sixteen_bt_16);	
		
		ivBg_1 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_1);
		ivBg_2 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_2);
		ivBg_3 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_3);
		ivBg_4 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_4);
		ivBg_5 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_5);
		ivBg_6 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_6);
		ivBg_7 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_7);
		ivBg_8 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_8);
		ivBg_9 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_9);
		ivBg_10 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_10);
		ivBg_11 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_11);
		ivBg_12 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_12);
		ivBg_13 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_13);
		ivBg_14= (ImageView) findViewById(R.id.guess_word_sixteen_bg_14);
		ivBg_15 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_15);
		ivBg_16 = (ImageView) findViewById(R.id.guess_word_sixteen_bg_16);
		
		tvTitle = (TextView) findViewById(R.id.guess_word_title_tv);
		tvCoins = (TextView) findViewById(R.id.guess_word_coins_tv);
		tvTotleCoins = (TextView) findViewById(R.id.guess_word_bottom_text_tv_2);
		btSixMid = (Button) findViewById(R.id.guess_word_sixteen_middle_bt);
		ivSixMid = (ImageView) findViewById(R.id.guess_word_sixteen_middle_iv);		
		ivGetPrize = (ImageView) findViewById(R.id.guess_word_get_prize_iv);
		ivGetPrizeKind = (ImageView) findViewById(R.id.guess_word_output_get_prize_iv);
		
		ivSixMid.setVisibility(View.INVISIBLE);
		btSixMid.setVisibility(View.INVISIBLE);
		initSound();
	}
	
	/**
	 * Reads indices 0 to 15, so a list with fewer than sixteen entries throws
	 * IndexOutOfBoundsException. A null list leaves the button texts unchanged.
	 */
	private void updateText(ArrayList<String> ques){
		if (ques != null) {
			btSixteen_1.setText(ques.get(0));
			btSixteen_2.setText(ques.get(1));
			btSixteen_3.setText(ques.get(2));
			btSixteen_4.setText(ques.get(3));
			btSixteen_5.setText(ques.get(4));
			btSixteen_6.setText(ques.get(5));
			btSixteen_7.setText(ques.get(6));
			btSixteen_8.setText(ques.get(7));
			btSixteen_9.setText(ques.get(8));
			btSixteen_10.setText(ques.get(9));
			btSixteen_11.setText(ques.get(10));
			btSixteen_12.setText(ques.get(11));
			btSixteen_13.setText(ques.get(12));
			btSixteen_14.setText(ques.get(13)); 
			btSixteen_15.setText(ques.get(14));
			btSixteen_16.setText(ques.get(15));			
			ifCanClick = true;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the share dialog created when the second dialog button is tapped.
		shareDialog.authorizeCallBack(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unrecoverableGarbage();
		sound_pool.release();
	}
	
	/**
	 * Each runnable field is null until its path has run, so each one is checked before removal.
	 * It ends by requesting a garbage collection.
	 */
	private void unrecoverableGarbage() {
		if (myTwoDialog != null) {
			handler.removeCallbacks(myTwoDialog);
		}
		if (myRunnble != null) {
			handler.removeCallbacks(myRunnble);
		}
		if (myTwoRunnble != null) {
			handler.removeCallbacks(myTwoRunnble);
		}
		if (myThreeRunnble != null) {
			handler.removeCallbacks(myThreeRunnble);
		}
		if (myFourRunnble != null) {
			handler.removeCallbacks(myFourRunnble);
		}
		System.gc();
	}
	
	private SoundPool sound_pool;
	private HashMap<Integer, Integer> soundPoolMap;

	/**
	 * Up to three streams play at once on the music stream. Map keys 1 and 2 are local ids that
	 * map to the ids SoundPool returns when loading.
	 */
	private void initSound() {
		sound_pool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(1, sound_pool.load(this, R.raw.ysz_huanhu, 1));
		soundPoolMap.put(2, sound_pool.load(this, R.raw.ysz_daocai, 1));
	}
	
	/**
	 * Replaces the middle tile with the prize views, scales the prize bitmap to 150×150 with
	 * rounded corners and a white frame, then chains the result dialog 2 s later.
	 */
	class MyRunnble implements Runnable{
		@Override
		public void run() {
			ivSixMid.setVisibility(View.INVISIBLE);
			btSixMid.setText("");
			ivGetPrize.setVisibility(View.VISIBLE);
			ivGetPrizeKind.setVisibility(View.VISIBLE);
			Bitmap myBm_adbm = PictureShowUtils.imageScale(adbm, 150, 150);
			Bitmap bm_adbm = GunstringerBitmapTool.getRoundedCornerBitmap(myBm_adbm, 20,
					Color.WHITE, myBm_adbm.getWidth());
			ivGetPrizeKind.setImageBitmap(bm_adbm);
			handler.postDelayed(myTwoRunnble, 2000);
		}
	}
	
	/**
	 * Uses the server title and message only when both are non-empty. Otherwise it shows fixed
	 * text. The first button closes the screen and the second opens a share dialog.
	 */
	class MyTwoRunnble implements Runnable{
		@Override
		public void run() {
			if (myRightGun.getTitle() !=null && myRightGun.getTitle().length() > 0
					&& myRightGun.getMsg() !=null&&myRightGun.getMsg().length()>0) {
				
				promptDialog.Show(myRightGun.getTitle(),
						myRightGun.getMsg(), "继续摇", "炫耀一下", 
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
							}
						},
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								shareDialog = new ShareDialog(GuessWordActivity.this);
								shareDialog.showDialog("TV摇摇乐");
							}
						});
			}else {
				promptDialog.Show("恭喜，回答正确！", "按规则奖励金币，下一道题马上就要出来，请密切关注CDTV2屏幕"
						, "继续摇", "炫耀一下", 
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
							}
						},
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								shareDialog = new ShareDialog(GuessWordActivity.this);
								shareDialog.showDialog("TV摇摇乐");
							}
						});
			}
		}
	}
	
	/**
	 * One-button network-error dialog whose button closes the screen.
	 */
	class MyThreeRunnble implements Runnable{
		@Override
		public void run() {
			promptDialog_one.Show("网络通信异常,请检查你的网络连接是否正常", "退出", 
					new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		}
	}
	
	/**
	 * Picks the title and message separately, so one can come from the server while the other uses
	 * a fixed fallback.
	 */
	class MyFourRunnble implements Runnable{
		@Override
		public void run() {
			String wrongT;
			String wrongM;
			if (myRightGun.getTitle() !=null && myRightGun.getTitle().length() > 0) {
				wrongT = myRightGun.getTitle();
			}else {
				wrongT = "抱歉，回答错误！";
			}
			
			if (myRightGun.getMsg() != null&& myRightGun.getMsg().length() > 0) {
				wrongM = myRightGun.getMsg();
			}else {
				wrongM = "按规则扣金币,请密切关注CDTV2屏幕";
			}
			// The literal text "null" counts as missing, the same as null or an empty string.
			if (wrongT.equals("null")) {
				wrongT = "抱歉，回答错误！";
			}
			if (wrongM.equals("null")) {
				wrongM = "按规则扣金币,请密切关注CDTV2屏幕";
			}
			
			promptDialog.Show(wrongT, wrongM, "继续摇", "炫耀一下", 
					new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
						}
					}, 
					new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
		}
	}
	
}
