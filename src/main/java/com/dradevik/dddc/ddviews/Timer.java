/*
 * Draws a ten-minute countdown on a SurfaceView: a ring that fills as time passes and an MM:SS
 * label in its centre, redrawn once a second on a background thread. rundraw starts the countdown.
 * It first restores the time already used from a "StartTime" value in shared preferences, or
 * stores the current time there, then sizes the paints and launches the thread. Each doDraw paints
 * one frame and then advances the clock, and the registered RequestNet is called when the count
 * reaches zero. The thread stops when the ring is full or after endThread sets isdestroy.
 */
package com.dradevik.dddc.ddviews;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddutils.SharePreferenceUtil;
import com.dradevik.dddc.ddutils.Tool;

public class Timer extends SurfaceView {
	private int surfacewidth;//屏幕宽度
	private int surfaceheight;//屏幕高度
	private Context context;
	private SurfaceHolder holder = null;
	Canvas canvas;
	/**
	 * Elapsed part of the ring, in degrees. It grows by 0.6 per second, so 600 seconds give 360, a
	 * full circle; MyRunnable stops once it passes 360.
	 */
	float size = 0.6F;
	Paint paint = new Paint();// 灰色部分
	RectF oval = new RectF();
	Paint paint2 = new Paint();// 红色起始的部分
	RectF oval2 = new RectF();
	Paint paint3 = new Paint();//text paint
	/**
	 * minute and second start at 9:59 and count down. minute stays in 0–9 on the normal path, but
	 * initStartTime can make it negative to mark an expired countdown.
	 */
	int minute = 9;//分钟（总的，0到9）
	int second = 59;//秒（每分钟 ）
	/**
	 * This flag is polled by MyRunnable's loop and set by endThread.
	 */
	private boolean isdestroy = false;//是否已经销毁
	String minuteString;//字符串形式分钟
	String secondString;//字符串形式秒
	public interface RequestNet{//接口，调取自动取消订单接口
		public void autoCancelOrder();//自动取消订单
	}
	private RequestNet requestNet;
	 SharedPreferences sharedPreferences;
	
	/**
	 * All three constructors keep the holder and record the surface size from surfaceChanged; the
	 * size is later overwritten by rundraw's width argument.
	 */
	public Timer(Context context) {
		super(context);
		this.context = context;
		holder = getHolder();
		getHolder().addCallback(new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				surfacewidth = width;
				surfaceheight = height;
			}
		});
	}

	public Timer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		holder = getHolder();
		getHolder().addCallback(new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				
				surfacewidth = width;
				surfaceheight = height;
			}
		});
	}

	public Timer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		holder = getHolder();
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				surfacewidth = width;
				surfaceheight = height;
			}
		});
	}
	public SurfaceHolder getSurfaceHolder() {
		return holder;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	/**
	 * lockCanvas returns null while the surface is not ready, which makes drawColor throw.
	 * MyRunnable catches that exception and retries a second later.
	 */
	public void doDraw() {
		canvas = holder.lockCanvas();
		canvas.drawColor(getResources().getColor(R.color.white));
		// The gray arc starts at 270 degrees (12 o'clock) and sweeps the elapsed size clockwise,
		// while the red arc covers the rest of the circle.
		canvas.drawArc(oval, 270, size, false, paint); // 灰色部分
		canvas.drawArc(oval2, 270 + size, 360 - size, false, paint2); // 红色开始部分
		// A single leading "0" is enough because minute is a single digit on the normal path.
		minuteString = "0" + minute;
		if (second >= 10) {
			secondString = "" + second;
		} else {
			secondString = "0" + second;
		}
		// The text position is tuned per width bucket. For example, a width of 1080 gives x = 270
		// + 70 = 340 and y = 540 + 60 = 600.
		if (surfacewidth >= 1440 ) {//分辨率--- 1440
			canvas.drawText(minuteString + ":" + secondString, surfacewidth / 4+100+ 20, surfacewidth / 2 + 40 + 20, paint3);
		} else if(surfacewidth >= 1080){//分辨率--- 1080
			canvas.drawText(minuteString + ":" + secondString, surfacewidth / 4+70, surfacewidth / 2 + 40 + 20, paint3);
		}else if (surfacewidth >= 720) {//分辨率--- 720
			canvas.drawText(minuteString + ":" + secondString, surfacewidth / 4+50 , surfacewidth / 2 + 20 + 5, paint3);
		} else {//其它
			canvas.drawText(minuteString + ":" + secondString, surfacewidth / 4+20 , surfacewidth / 2 + 20 + 5, paint3);
		}

		holder.unlockCanvasAndPost(canvas);
		// The clock advances only after the frame is posted, so each frame shows the time before
		// this tick.
		size += 0.6;
		second --;
		// Borrowing a minute works like this: 1:00 becomes 0:-1, which wraps to 0:59.
		if (second < 0) {
			minute--;
			second = 59;
		}
		// After the frame showing 00:01 is drawn, second drops to 0 with minute at 0, and the
		// callback fires. In rundraw's expired path, the decrement from 0:00 moves minute to -1,
		// so that path never reaches this call.
		if(minute == 0 && second <= 0){//minute second 同0时，自动取消订单
			if(requestNet != null){
				requestNet.autoCancelOrder();
			}
		}
	}
	public void setInterface(RequestNet requestNet){//暴露接口
		this.requestNet = requestNet;
	}

	/**
	 * Redraws once a second until endThread is called or the ring passes 360 degrees. Any
	 * exception during a frame only delays the next attempt by one second.
	 */
	class MyRunnable implements Runnable {
		@Override
		public void run() {
			while (!isdestroy) {
				try {
					doDraw();
					if (size > 360)
						break;
					Thread.sleep(1000);
				} catch (Exception e) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
					}
				}
			}
		}
	}
	/**
	 * This only sets the flag; the drawing thread stops at its next loop check, up to a second
	 * later.
	 */
	public void endThread(Activity activity) {//销毁线程
		 isdestroy = true;
	}

	/**
	 * Only whether creatTime is null matters. When it is non-null, the remaining time is rebuilt
	 * from the stored StartTime; when it is null, the current time is stored as the new StartTime.
	 * surfacewidth must be set before initPaint, which derives every size from it.
	 */
	public void rundraw(int width, String creatTime,Activity activity) {
		surfacewidth = width;//得到屏幕的宽度
		sharedPreferences = SharePreferenceUtil.getUserInfoSharedPreferences(activity);
		if(creatTime != null){
			initStartTime();
		}else{
		  Editor editor = sharedPreferences.edit();
		  editor.putString("StartTime",Tool.getDateHMS());
		  editor.commit();
		}
		initPaint();
		// A negative minute means the countdown has already expired. In that case one frame is
		// drawn with a full ring and 00:00, and no ticking thread is started.
		if (minute < 0) {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							minute = 0;
							second = 0;
							size = 360;
							doDraw();
							Thread.sleep(1000);
							break;
						} catch (Exception e) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ie) {
							}
						}
					}
				}
			}).start();
		} else {
			new Thread(new MyRunnable()).start();
		}
	}
	
	/**
	 * Works out the time already elapsed from stored and current "H:M:S" values. For example, a
	 * start of 10:05:30 and a current time of 10:07:10 borrow a minute: changsecond = 40, second =
	 * 20, changeminute = 1, minute = 8, and size = 100 × 0.6 = 60, showing 08:20.
	 */
	public void initStartTime(){
		String StartTime= sharedPreferences.getString("StartTime", "0000");
		String[] timesStrings = StartTime.split(":");
		// The default "0000" has no colons, so a missing StartTime leaves the countdown at 9:59
		// with an empty ring.
		if (timesStrings.length < 3) {
			return;
		}
		int creatTimehour = Integer.parseInt(timesStrings[0]);
		int creatTimeminute = Integer.parseInt(timesStrings[1]);
		int creatTimesecond = Integer.parseInt(timesStrings[2]);
		String[] currenttimeStrings = Tool.getDateHMS().split(":");
		int currenthour = Integer.parseInt(currenttimeStrings[0]);
		int currentminute = Integer.parseInt(currenttimeStrings[1]);
		int currentsecond = Integer.parseInt(currenttimeStrings[2]);
		Tool.dingdingLog("--creatTimehour--"+creatTimehour+ "--creatTimeminute--"
		+creatTimeminute+"--creatTimesecond--"+creatTimesecond+"--currenthour--"+currenthour+
		"--currentminute--"+currentminute+"--currentsecond--"+currentsecond);
		  int changsecond;
		if(currentsecond - creatTimesecond >= 0){
			changsecond = currentsecond - creatTimesecond;
			second = 60 -changsecond;
		}else{
			 changsecond = currentsecond + 60 - creatTimesecond;
			 second = 60 -changsecond;
			 currentminute --;
		}
		int changeminute;
		if(currentminute - creatTimeminute >= 0){
			changeminute = currentminute - creatTimeminute;
			minute = 9 - changeminute;
		}else{
			changeminute = currentminute + 60 -creatTimeminute;
			minute = 9 - changeminute;
			currenthour--;
		}
		// When changsecond is 0, second would be 60; it is clamped to 59 so the label stays within
		// range.
		if (second == 60) {
			second = 59;
		}
		// Any hour difference left after borrowing marks the countdown as expired, and so does a
		// changeminute above 9, which makes minute negative.
		if ((currenthour - creatTimehour + 24) % 24 != 0) {
			minute = -1;
		}
		
		size = (float) ((changeminute * 60 + changsecond) * 0.6);
			
	}
	/**
	 * Stroke and text sizes are chosen by width bucket. Both ovals form the square from w/4 to
	 * 3w/4 on each axis; a width of 1080 gives 270..810.
	 */
	private void initPaint() {
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.deep_gray));
		if(surfacewidth >= 1440){//分辨率--------1440
			paint.setStrokeWidth(25F);
		}else if(surfacewidth >= 1080){//分辨率--------1080
		   paint.setStrokeWidth(25F);
		}else if(surfacewidth >= 720){//分辨率--------720
			paint.setStrokeWidth(14);
		}else{
			paint.setStrokeWidth(12);
		}
		
		paint.setStyle(Paint.Style.STROKE);
		oval.left = surfacewidth / 4;
		oval.top = surfacewidth / 4;
		oval.right = surfacewidth - surfacewidth / 4;
		oval.bottom = surfacewidth / 4 + surfacewidth / 2;
		
		paint2.setAntiAlias(true);
		paint2.setColor(getResources().getColor(R.color.red));
		if(surfacewidth >= 1440){//分辨率--------1440
			paint2.setStrokeWidth(25F);
		}else if(surfacewidth >= 1080){//分辨率--------1080
			paint2.setStrokeWidth(25F);
		}else if(surfacewidth >= 720){//分辨率--------720
			paint2.setStrokeWidth(14F);
		}else{
			paint2.setStrokeWidth(12F);
		}
		paint2.setStyle(Paint.Style.STROKE);
		oval2.left = surfacewidth / 4;
		oval2.top = surfacewidth / 4;
		oval2.right = surfacewidth - surfacewidth / 4;
		oval2.bottom = surfacewidth / 4 + surfacewidth / 2;
		
		paint3.setAntiAlias(true);
		paint3.setColor(Color.RED);
		if(surfacewidth >= 1440){//分辨率--------1440
			paint3.setStrokeWidth(12);
		}else if(surfacewidth >= 1080){//分辨率--------1080
			paint3.setStrokeWidth(12);
		}else{
			paint3.setStrokeWidth(5);
		}
		paint3.setStyle(Paint.Style.FILL_AND_STROKE);
		if(surfacewidth >= 1440){//分辨率--------1440
			paint3.setTextSize(190);
		}else if(surfacewidth >= 1080){//分辨率--------1080
			paint3.setTextSize(160);
		}else if(surfacewidth >= 720){//分辨率--------720
			paint3.setTextSize(100);
		}else{
			paint3.setTextSize(80);
		}
	}
}
