/*
 * Runs a drag-to-score game on a SurfaceView. Nine character objects are moved and redrawn every
 * 80 ms on a background scheduler. Dragging a finger over one of nine 3×3 screen cells whose
 * character is not already throwing marks it throwing, plays one of three sounds and adds one to a
 * counter. The counter is drawn as five digit images beside a badge. The surface callbacks drive
 * everything: surfaceCreated loads images, sounds and layout in setBoardSize and then calls start,
 * and surfaceDestroyed releases the sounds and stops the loop.
 */
package com.calriza.cotyoinu.zanmai;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calriza.cotyoinu.zanmai.util.mediaPlayerFactory;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CotyozanView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private Charaa charaa;
	private Charab charab;
	private Charac charac;
	private Charad charad;
	private Charae charae;
	private Charaf charaf;
	private Charag charag;
	private Charah charah;
	private Charai charai;
	private ScheduledExecutorService executor;
	private Drawable badge;
	private Drawable[] digits;
	/**
	 * Volatile because onTouchEvent increments it on the UI thread while draw reads it on the
	 * executor thread; only the UI thread writes it.
	 */
	private volatile int count = 0;
	
	/**
	 * Grid spacing, set in setBoardSize to a quarter of the screen width and height; the touch
	 * cells are centered on multiples 1 to 3 of these.
	 */
	private float chara_x,chara_y;

	/**
	 * Shared by all nine characters; setBoardSize fills it with 70 images.
	 */
	Drawable chara[];
	Drawable charb[];
	Drawable charc[];
	Drawable chard[];
	Drawable chare[];
	Drawable charf[];
	Drawable charg[];
	Drawable charh[];
	Drawable chari[];

	private int width;
	private int height;
	public boolean throwing = false;
	/**
	 * Static, so it is shared by every instance and by the static play methods; setBoardSize
	 * replaces it each time and term releases it.
	 */
	private static SoundPool soundPool;
	private Rect badgeRect,rect1,rect2,rect3,rect4,rect5;
	/**
	 * Sample ids returned by load, passed back to play in the play methods.
	 */
	private static int sidTouch1;
	private static int sidTouch2;
	private static int sidTouch3;
	public float hs;
	
	public CotyozanView(Context context) {
		super(context);
		init(context);
	}

	public CotyozanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Registering the callback defers all setup until the surface exists; focus is requested so
	 * the view receives input.
	 */
	public void init(Context context) {
		// 生成SurfaceHolder
		holder = getHolder();

		// コールバックをセット
		holder.addCallback(this);

		setFocusable(true);
		requestFocus();

		mediaPlayerFactory.getMediaPlayer1(getContext());
	}

	public void setBoardSize() {
		
		// Sizes come from Cotyozan's static fields, not from this view's measured size.
		width = Cotyozan.disp_w;
		height = Cotyozan.disp_h;
		// width/4 is integer division before widening to float; on a 720×1280 screen chara_x is
		// 180 and chara_y is 320.
		chara_x = width/4;
		chara_y = height/4;

		// 画像読み込み
		Resources res = getResources();
		
		// Five groups a to e of fourteen images each; slot 0 of each group repeats image 7, so
		// indices 0 and 7, 14 and 21, and so on show the same picture.
		chara = new Drawable[70];
		chara[0] = res.getDrawable(R.drawable.a7);
		chara[1] = res.getDrawable(R.drawable.a1);
		chara[2] = res.getDrawable(R.drawable.a2);
		chara[3] = res.getDrawable(R.drawable.a3);
		chara[4] = res.getDrawable(R.drawable.a4);
		chara[5] = res.getDrawable(R.drawable.a5);
		chara[6] = res.getDrawable(R.drawable.a6);
		chara[7] = res.getDrawable(R.drawable.a7);
		chara[8] = res.getDrawable(R.drawable.a8);
		chara[9] = res.getDrawable(R.drawable.a9);
		chara[10] = res.getDrawable(R.drawable.a10);
		chara[11] = res.getDrawable(R.drawable.a11);
		chara[12] = res.getDrawable(R.drawable.a12);
		chara[13] = res.getDrawable(R.drawable.a13);
		chara[14] = res.getDrawable(R.drawable.b7);
		chara[15] = res.getDrawable(R.drawable.b1);
		chara[16] = res.getDrawable(R.drawable.b2);
		chara[17] = res.getDrawable(R.drawable.b3);
		chara[18] = res.getDrawable(R.drawable.b4);
		chara[19] = res.getDrawable(R.drawable.b5);
		chara[20] = res.getDrawable(R.drawable.b6);
		chara[21] = res.getDrawable(R.drawable.b7);
		chara[22] = res.getDrawable(R.drawable.b8);
		chara[23] = res.getDrawable(R.drawable.b9);
		chara[24] = res.getDrawable(R.drawable.b10);
		chara[25] = res.getDrawable(R.drawable.b11);
		chara[26] = res.getDrawable(R.drawable.b12);
		chara[27] = res.getDrawable(R.drawable.b13);
		chara[28] = res.getDrawable(R.drawable.c7);
		chara[29] = res.getDrawable(R.drawable.c1);
		chara[30] = res.getDrawable(R.drawable.c2);
		chara[31] = res.getDrawable(R.drawable.c3);
		chara[32] = res.getDrawable(R.drawable.c4);
		chara[33] = res.getDrawable(R.drawable.c5);
		chara[34] = res.getDrawable(R.drawable.c6);
		chara[35] = res.getDrawable(R.drawable.c7);
		chara[36] = res.getDrawable(R.drawable.c8);
		chara[37] = res.getDrawable(R.drawable.c9);
		chara[38] = res.getDrawable(R.drawable.c10);
		chara[39] = res.getDrawable(R.drawable.c11);
		chara[40] = res.getDrawable(R.drawable.c12);
		chara[41] = res.getDrawable(R.drawable.c13);
		chara[42] = res.getDrawable(R.drawable.d7);
		chara[43] = res.getDrawable(R.drawable.d1);
		chara[44] = res.getDrawable(R.drawable.d2);
		chara[45] = res.getDrawable(R.drawable.d3);
		chara[46] = res.getDrawable(R.drawable.d4);
		chara[47] = res.getDrawable(R.drawable.d5);
		chara[48] = res.getDrawable(R.drawable.d6);
		chara[49] = res.getDrawable(R.drawable.d7);
		chara[50] = res.getDrawable(R.drawable.d8);
		chara[51] = res.getDrawable(R.drawable.d9);
		chara[52] = res.getDrawable(R.drawable.d10);
		chara[53] = res.getDrawable(R.drawable.d11);
		chara[54] = res.getDrawable(R.drawable.d12);
		chara[55] = res.getDrawable(R.drawable.d13);
		chara[56] = res.getDrawable(R.drawable.e7);
		chara[57] = res.getDrawable(R.drawable.e1);
		chara[58] = res.getDrawable(R.drawable.e2);
		chara[59] = res.getDrawable(R.drawable.e3);
		chara[60] = res.getDrawable(R.drawable.e4);
		chara[61] = res.getDrawable(R.drawable.e5);
		chara[62] = res.getDrawable(R.drawable.e6);
		chara[63] = res.getDrawable(R.drawable.e7);
		chara[64] = res.getDrawable(R.drawable.e8);
		chara[65] = res.getDrawable(R.drawable.e9);
		chara[66] = res.getDrawable(R.drawable.e10);
		chara[67] = res.getDrawable(R.drawable.e11);
		chara[68] = res.getDrawable(R.drawable.e12);
		chara[69] = res.getDrawable(R.drawable.e13);

		// The index equals the digit shown, which draw relies on when it indexes with count%10 and
		// similar expressions.
		digits = new Drawable[10];
		digits[0] = res.getDrawable(R.drawable.no0);
		digits[1] = res.getDrawable(R.drawable.no1);
		digits[2] = res.getDrawable(R.drawable.no2);
		digits[3] = res.getDrawable(R.drawable.no3);
		digits[4] = res.getDrawable(R.drawable.no4);
		digits[5] = res.getDrawable(R.drawable.no5);
		digits[6] = res.getDrawable(R.drawable.no6);
		digits[7] = res.getDrawable(R.drawable.no7);
		digits[8] = res.getDrawable(R.drawable.no8);
		digits[9] = res.getDrawable(R.drawable.no9);

		badge = res.getDrawable(R.drawable.cotyo);
		
		// キャラ生成
		charaa = new Charaa(chara, 0.0f, 0.0f);
		charab = new Charab(chara, 0.0f, 0.0f);
		charac = new Charac(chara, 0.0f, 0.0f);
		charad = new Charad(chara, 0.0f, 0.0f);
		charae = new Charae(chara, 0.0f, 0.0f);
		charaf = new Charaf(chara, 0.0f, 0.0f);
		charag = new Charag(chara, 0.0f, 0.0f);
		charah = new Charah(chara, 0.0f, 0.0f);
		charai = new Charai(chara, 0.0f, 0.0f);

		// サイズ
		int base = width / 12;

		// サウンド
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		// The pool was built for at most three simultaneous streams on the music stream; the
		// returned ids are kept for the play methods.
		sidTouch1 = soundPool.load(getContext(), R.raw.m1, 1);
		sidTouch2 = soundPool.load(getContext(), R.raw.m2, 1);
		sidTouch3 = soundPool.load(getContext(), R.raw.m3, 1);
			

		// For a 720×1280 screen, base is 60 and ratio is about 1.58, so the strip is centered on
		// height/16 = 80 with a half height of about 37.9. That gives startY 42 and endY 117, and
		// the badge runs from x 420 to 600.
		float ratio = (float) base / 38;

		int startX = base * 7;
		int startY = (int) (height / 16 - 48 * ratio / 2);
		int endX = base * 10;
		int endY = (int) (height / 16 + 48 * ratio / 2);

		badgeRect = new Rect(startX, startY, endX, endY);
		// Each digit cell is one base wide, running right to left from the badge: rect1 holds the
		// ones at base*6..7 and rect5 the ten-thousands at base*2..3.
		rect1 = new Rect(base * 6, startY, base * 7, endY);
		rect2 = new Rect(base * 5, startY, base * 6, endY);
		rect3 = new Rect(base * 4, startY, base * 5, endY);
		rect4 = new Rect(base * 3, startY, base * 4, endY);
		rect5 = new Rect(base * 2, startY, base * 3, endY);
	}

	/**
	 * setBoardSize runs again on every creation, so images, rects and the sound pool are rebuilt
	 * whenever the surface comes back.
	 */
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// 描画準備
		setBoardSize();

		// ゲーム実行
		start();
	}

	/**
	 * Size changes are ignored; the layout stays as computed from Cotyozan's sizes at creation.
	 */
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int newWidth, int newHeight) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases the sounds, then stops the frame loop and waits for a frame in progress, which
		// could not draw once the surface is gone.
		term();
		executor.shutdown();
		try {
			executor.awaitTermination(1, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Static, so it releases the one pool shared by every instance.
	 */
	public static void term() {
		soundPool.release();
	}

	/**
	 * Full volume on both channels, priority 0, no loop, normal rate.
	 */
	public static void playTouch1() {
		soundPool.play(sidTouch1, 1f, 1f, 0, 0, 1f);
	}
	public static void playTouch2() {
		soundPool.play(sidTouch2, 1f, 1f, 0, 0, 1f);
	}
	public static void playTouch3() {
		soundPool.play(sidTouch3, 1f, 1f, 0, 0, 1f);
	}

	public void start() {
		// スレッドの多重実行防止のため一旦閉じる
		try {
			// On the first call executor is still null, so shutdown throws NullPointerException,
			// which the catch absorbs. On later calls the old loop stops, leaving one loop driving
			// the characters; a frame already running may still finish.
			executor.shutdown();
		} catch (Exception e) {
		}

		// 初期化
		charaa.init();
		charab.init();
		charac.init();
		charad.init();
		charae.init();
		charaf.init();
		charag.init();
		charah.init();
		charai.init();

		// スレッド実行
		executor = Executors.newSingleThreadScheduledExecutor();
		// The first frame runs 80 ms after start, then one every 80 ms. On a single thread a slow
		// frame delays the next rather than overlapping it, and an exception from move or draw
		// cancels all later frames. Moving before drawing makes each frame show the updated state.
		executor.scheduleAtFixedRate(new Runnable() {
			public void run() {
				charaa.move();
				charab.move();
				charac.move();
				charad.move();
				charae.move();
				charaf.move();
				charag.move();
				charah.move();
				charai.move();

				draw();
			}
		}, 80, 80, TimeUnit.MILLISECONDS);
	}

	// タッチイベント

	public boolean onTouchEvent(MotionEvent event) {

		// For secondary-pointer actions getAction also carries pointer index bits, so those events
		// land in default; only the first pointer's coordinates are used.
		int action = event.getAction();
		int x, y;
		x = (int) event.getX();
		y = (int) event.getY();

		switch (action) {

		case MotionEvent.ACTION_DOWN:
			break;

		// Only MOVE events score, so a tap that lifts without moving hits nothing.
		case MotionEvent.ACTION_MOVE:
			// Each of the nine checks tests a square centered at (chara_x*col, chara_y*row), for
			// col and row 1 to 3, with half size chara_x/2 in both directions. On 720×1280 this
			// first cell spans x 90..270 and y 230..410. A character already throwing is skipped,
			// so it scores at most once until its flag clears.
			if (charaa.throwing == false) {
				if ((int)(chara_x-chara_x/2) <= x && (int)(chara_x+chara_x/2) >= x &&
						(int)(chara_y-chara_x/2) <=y && (int)(chara_y+chara_x/2) >= y) {

					count++;
					Random rand = new Random();
					charaa.throwing = true;
					// nextInt(3)+1 yields 1, 2 or 3, so exactly one of the three sounds plays on
					// each hit.
					int num = rand.nextInt(3)+1;
					if(num == 1) {
					playTouch1();
					}
					else if(num == 2){
					playTouch2();
					}
					else if(num == 3) {
					playTouch3();
					}
				}
			}
				// The middle column spans 1.5 to 2.5 chara_x, for example x 270..450. Its edge at
				// x 270 is shared with the first column, so one point there can score both
				// characters.
				if (charab.throwing == false) {
					if ((int)(chara_x*2-chara_x/2) <= x && (int)(chara_x*2+chara_x/2) >= x &&
							(int)(chara_y-chara_x/2) <=y && (int)(chara_y+chara_x/2) >= y) {
						count++;
					Random rand = new Random();
					charab.throwing = true;
					int num = rand.nextInt(3)+1;
					if(num == 1) {
					playTouch1();
					}
					else if(num == 2){
					playTouch2();
					}
					else if(num == 3) {
					playTouch3();

					}
				}
			}
				if (charac.throwing == false) {
					if ((int)(chara_x*3-chara_x/2) <= x && (int)(chara_x*3+chara_x/2) >= x &&
							(int)(chara_y-chara_x/2) <=y && (int)(chara_y+chara_x/2) >= y) {
						count++;
						Random rand = new Random();
						charac.throwing = true;
						int num = rand.nextInt(3)+1;
						if(num == 1) {
						playTouch1();
						}
						else if(num == 2){
						playTouch2();
						}
						else if(num == 3) {
						playTouch3();	
						}	
					}
				}
				// The second row is centered on chara_y*2, for example y 640, giving 550..730 on a
				// 720×1280 screen.
				if (charad.throwing == false) {
					if ((int)(chara_x-chara_x/2) <= x && (int)(chara_x+chara_x/2) >= x &&
							(int)(chara_y*2-chara_x/2) <=y && (int)(chara_y*2+chara_x/2) >= y) {
						count++;
					Random rand = new Random();
					charad.throwing = true;
					int num = rand.nextInt(3)+1;
					if(num == 1) {
					playTouch1();
					}
					else if(num == 2){
					playTouch2();
					}
					else if(num == 3) {
					playTouch3();	
					}
				}
			}
				if (charae.throwing == false) {
					if ((int)(chara_x*2-chara_x/2) <= x && (int)(chara_x*2+chara_x/2) >= x &&
							(int)(chara_y*2-chara_x/2) <=y && (int)(chara_y*2+chara_x/2) >= y) {
						count++;
					Random rand = new Random();
					charae.throwing = true;
					int num = rand.nextInt(3)+1;
					if(num == 1) {
					playTouch1();
					}
					else if(num == 2){
					playTouch2();
					}
					else if(num == 3) {
					playTouch3();	
					}
				}
			}
				if (charaf.throwing == false) {
					if ((int)(chara_x*3-chara_x/2) <= x && (int)(chara_x*3+chara_x/2) >= x &&
							(int)(chara_y*2-chara_x/2) <=y && (int)(chara_y*2+chara_x/2) >= y) {
						count++;
					Random rand = new Random();
					charaf.throwing = true;
					int num = rand.nextInt(3)+1;
					if(num == 1) {
					playTouch1();
					}
					else if(num == 2){
					playTouch2();
					}
					else if(num == 3) {
					playTouch3();	
					}
				}
			}
				if (charag.throwing == false) {
					if ((int)(chara_x-chara_x/2) <= x && (int)(chara_x+chara_x/2) >= x &&
							(int)(chara_y*3-chara_x/2) <=y && (int)(chara_y*3+chara_x/2) >= y) {
						count++;
					Random rand = new Random();
					charag.throwing = true;
					int num = rand.nextInt(3)+1;
					if(num == 1) {
					playTouch1();
					}
					else if(num == 2){
					playTouch2();
					}
					else if(num == 3) {
					playTouch3();	
					}
				}
			}
				
				if (charah.throwing == false) {
					if ((int)(chara_x*2-chara_x/2) <= x && (int)(chara_x*2+chara_x/2) >= x &&
							(int)(chara_y*3-chara_x/2) <=y && (int)(chara_y*3+chara_x/2) >= y) {
						count++;
					Random rand = new Random();
					charah.throwing = true;
					int num = rand.nextInt(3)+1;
					if(num == 1) {
					playTouch1();
					}
					else if(num == 2){
					playTouch2();
					}
					else if(num == 3) {
					playTouch3();	
					}
				}
			}
				// The bottom-right cell: on 720×1280 it spans x 450..630 and y 870..1050.
				if (charai.throwing == false) {
					if ((int)(chara_x*3-chara_x/2) <= x && (int)(chara_x*3+chara_x/2) >= x &&
							(int)(chara_y*3-chara_x/2) <=y && (int)(chara_y*3+chara_x/2) >= y) {
						count++;
					Random rand = new Random();
					charai.throwing = true;
					int num = rand.nextInt(3)+1;
					if(num == 1) {
					playTouch1();
					}
					else if(num == 2){
					playTouch2();
					}
					else if(num == 3) {
					playTouch3();	
					}
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}

		// Returning true for every action, DOWN included, keeps the gesture's MOVE events coming
		// to this view.
		return true;
	}

	public void draw() {
		// Called on the executor thread. The solid fill repaints the whole surface, so nothing
		// from the previous frame remains.
		Canvas canvas = holder.lockCanvas();
		canvas.drawColor(Color.rgb(153, 204, 0));

		charaa.draw(canvas);
		charab.draw(canvas);
		charac.draw(canvas);
		charad.draw(canvas);
		charae.draw(canvas);
		charaf.draw(canvas);
		charag.draw(canvas);
		charah.draw(canvas);
		charai.draw(canvas);


		// The badge and digits are drawn after the characters, so they sit on top.
		badge.setBounds(badgeRect);
		badge.draw(canvas);

		// For count 1234, rect1 through rect5 show 4, 3, 2, 1 and 0, with leading zeros. Only the
		// lowest five digits appear, so 123456 shows as 23456.
		digits[count%10].setBounds(rect1);
		digits[count%10].draw(canvas);
		digits[(count/10)%10].setBounds(rect2);
		digits[(count/10)%10].draw(canvas);
		digits[(count/100)%10].setBounds(rect3);
		digits[(count/100)%10].draw(canvas);
		digits[(count/1000)%10].setBounds(rect4);
		digits[(count/1000)%10].draw(canvas);
		digits[(count/10000)%10].setBounds(rect5);
		digits[(count/10000)%10].draw(canvas);

		// Posting releases the lock taken by lockCanvas and shows the frame; each lock needs this
		// matching call.
		holder.unlockCanvasAndPost(canvas);
	}
}
