/*
 * Shows four pages of orders (going to work, going home, nearby, long distance) in a ViewPager,
 * one prebuilt fragment per page. onCreate builds the views and fragments, then picks the start
 * page from the optional "screenCondition" extra, where "1" to "4" map to pages 0 to 3. Tab taps,
 * swipes and that start choice all end in swtichItem, which repaints the tab strip so only the
 * active tab is red. A sort popup stores a code in both sortCondition and Constants.SortCondition
 * and passes it to requestNe of the visible page's fragment only.
 */
package com.dradevik.dddc.ddactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddfragment.GoHomeFragment;
import com.dradevik.dddc.ddfragment.GotoWorkFragment;
import com.dradevik.dddc.ddfragment.GrabOrderLongFragment;
import com.dradevik.dddc.ddfragment.GrabOrderNearFragment;
import com.dradevik.dddc.ddutils.UserUtil;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * Suppresses lint's API-level warning for newer calls used here, such as View.setBackground in
 * clear().
 */
@SuppressLint("NewApi")
public class DdGrabOrder extends DdBaseActivity implements View.OnClickListener {

	/**
	 * The adapter's page count is this length, so it has to match the four slots filled in
	 * initViewPager.
	 */
	public static String[] tabTitle = { "上班", "下班", "附近", "长途" };
	private GotoWorkFragment gotoWorkFragment;
	private GoHomeFragment goHomeFragment;
	private GrabOrderNearFragment grabOrderNearFragment;
	private GrabOrderLongFragment grabOrderLongFragment;
	private ViewPager viewPager;
	private TabFragmentPagerAdapter adapter;
	private RadioGroup radioGroup;
	/**
	 * Page fragments by tab index, filled in initViewPager and read by the adapter's getItem.
	 */
	private Fragment[] fragments;
	private ImageButton back;
	private RelativeLayout rl_sort;
	private TextView tv_shangban;
	private TextView tv_xiaban;
	private TextView tv_fujin;
	private TextView tv_changtu;
	private String sortCondition;
	/**
	 * Rebuilt on every SelectSortPopupWindow call; the menu's touch listener may set it back to
	 * null after dismissing.
	 */
	private PopupWindow popupWindow;
	private TextView tv_sort;
	private RelativeLayout rl_zhineng;
	private RelativeLayout rl_time;
	private RelativeLayout rl_near;
	private RelativeLayout rl_lady;
	private RelativeLayout rl_man;
	private View menuView;
	private MyLrucache myLruCache;
	/**
	 * Gets a soft reference to each bitmap that leaves myLruCache, under the same key, so it stays
	 * reachable until the collector clears it.
	 */
	private LinkedHashMap<String, SoftReference<Bitmap>> map = new LinkedHashMap<String, SoftReference<Bitmap>>();
	private String screenCondition;

	private View ll_red_line;

	private ImageView lines;

	/**
	 * Underline bars for pages 0 to 3: swtichItem colors one red, clear() blanks all of them.
	 */
	private View view_one;

	private View view_two;

	private View view_three;

	private View view_four;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_grab_order);
		screenCondition = getIntent().getStringExtra("screenCondition");
		// Only "2" picks the passenger title; any other value, null included, picks the owner
		// title.
		if ("2".equals(Constants.UserType)) {
			initTitle("我是乘客");
		} else {
			initTitle("我是车主");
		}
		initView();
		// maxMemory is the heap ceiling in bytes, so a 256 MB limit gives a 64 MB budget, counted
		// by MyLrucache.sizeOf.
		int maxmemory = (int) Runtime.getRuntime().maxMemory();
		int maxsize = maxmemory / 4;
		myLruCache = new MyLrucache(maxsize);
		setListener();
		// "3" gives page 2; a non-numeric extra makes parseInt throw and onCreate fail. Calling
		// swtichItem directly paints the highlight even when setCurrentItem reports no page
		// change, as when the page is already current.
		if (screenCondition != null) {
			viewPager.setCurrentItem(Integer.parseInt(screenCondition) - 1);
			swtichItem(Integer.parseInt(screenCondition) - 1);
		} else {
			viewPager.setCurrentItem(0);
			swtichItem(0);
		}
	}

	private void initView() {

		tv_shangban = (TextView) findViewById(R.id.tv_shangban);
		tv_xiaban = (TextView) findViewById(R.id.tv_xiaban);
		tv_fujin = (TextView) findViewById(R.id.tv_fujin);
		tv_changtu = (TextView) findViewById(R.id.tv_changtu);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Keeps one page on each side of the current one, so at most three of the four fragments
		// hold views at once.
		viewPager.setOffscreenPageLimit(1);
		ll_red_line = findViewById(R.id.ll_red_line);
		view_one = findViewById(R.id.tag_one);
		view_two = findViewById(R.id.tag_two);
		view_three = findViewById(R.id.tag_three);
		view_four = findViewById(R.id.tag_four);
		tv_shangban.setOnClickListener(this);
		tv_xiaban.setOnClickListener(this);
		tv_fujin.setOnClickListener(this);
		tv_changtu.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		rl_sort = (RelativeLayout) findViewById(R.id.rl_sort);
		rl_sort.setOnClickListener(this);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		tv_sort.setOnClickListener(this);
		adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		// Must fill fragments before setAdapter, because getItem reads that array.
		initViewPager();
		viewPager.setAdapter(adapter);
		if ("1".equals(screenCondition) && radioGroup != null) {
			((RadioButton) radioGroup.getChildAt(0)).performClick();
		} else if ("2".equals(screenCondition) && radioGroup != null) {
			((RadioButton) radioGroup.getChildAt(1)).performClick();
		} else if ("3".equals(screenCondition) && radioGroup != null) {
			((RadioButton) radioGroup.getChildAt(2)).performClick();
		} else if ("4".equals(screenCondition) && radioGroup != null) {
			((RadioButton) radioGroup.getChildAt(3)).performClick();
		}

	}

	/**
	 * Returns true only when the logged-in user has both a home and a company address; otherwise
	 * it opens SetRoute and returns false.
	 */
	public boolean enterSetRouteActivity() {
		boolean flag = false;
		if (TextUtils.isEmpty(UserUtil.getLoginUser().getHomeAddress())
				|| TextUtils.isEmpty(UserUtil.getLoginUser()
						.getCompanyAddress())) {
			Intent intent = new Intent(this, SetRoute.class);
			startActivity(intent);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Fragments are stored in tab order; the typed fields keep direct handles so onClick can call
	 * requestNe without casting.
	 */
	public void initViewPager() {
		fragments = new Fragment[4];
		gotoWorkFragment = new GotoWorkFragment();
		goHomeFragment = new GoHomeFragment();
		grabOrderNearFragment = new GrabOrderNearFragment();
		grabOrderLongFragment = new GrabOrderLongFragment();
		fragments[0] = gotoWorkFragment;
		fragments[1] = goHomeFragment;
		fragments[2] = grabOrderNearFragment;
		fragments[3] = grabOrderLongFragment;
	};

	private void setListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				swtichItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xiaban:
			viewPager.setCurrentItem(1);
			swtichItem(1);

			break;

		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_shangban:
			viewPager.setCurrentItem(0);
			swtichItem(0);
			break;
		case R.id.tv_fujin:
			viewPager.setCurrentItem(2);
			swtichItem(2);
			break;
		case R.id.tv_changtu:
			viewPager.setCurrentItem(3);
			swtichItem(3);
			break;
		case R.id.rl_sort:
			SelectSortPopupWindow();
			break;
		case R.id.tv_sort:
			SelectSortPopupWindow();
			break;
		// Sort codes by row: rl_zhineng 1, rl_time_early 2, rl_near_me 3, rl_lady_first 4,
		// rl_man_first 5. Each branch stores its code in the field and in Constants.SortCondition,
		// closes the popup, then passes the code only to the fragment whose index matches the
		// current page.
		case R.id.rl_zhineng:
			sortCondition = "1";
			Constants.SortCondition = "1";
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (viewPager.getCurrentItem() == 2) {
				grabOrderNearFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 3) {
				grabOrderLongFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 0) {
				gotoWorkFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 1) {
				goHomeFragment.requestNe(sortCondition);
			}

			break;
		case R.id.rl_time_early:
			sortCondition = "2";
			Constants.SortCondition = "2";
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (viewPager.getCurrentItem() == 2) {
				grabOrderNearFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 3) {
				grabOrderLongFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 0) {
				gotoWorkFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 1) {
				goHomeFragment.requestNe(sortCondition);
			}

			break;
		case R.id.rl_near_me:
			sortCondition = "3";
			Constants.SortCondition = "3";
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (viewPager.getCurrentItem() == 2) {
				grabOrderNearFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 3) {
				grabOrderLongFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 0) {
				gotoWorkFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 1) {
				goHomeFragment.requestNe(sortCondition);
			}
			break;
		case R.id.rl_lady_first:
			sortCondition = "4";
			Constants.SortCondition = "4";
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (viewPager.getCurrentItem() == 2) {
				grabOrderNearFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 3) {
				grabOrderLongFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 0) {
				gotoWorkFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 1) {
				goHomeFragment.requestNe(sortCondition);
			}
			break;
		case R.id.rl_man_first:
			sortCondition = "5";
			Constants.SortCondition = "5";
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (viewPager.getCurrentItem() == 2) {
				grabOrderNearFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 3) {
				grabOrderLongFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 0) {
				gotoWorkFragment.requestNe(sortCondition);
			} else if (viewPager.getCurrentItem() == 1) {
				goHomeFragment.requestNe(sortCondition);
			}
			break;
		}

	}

	/**
	 * clear() greys all four labels and blanks all bars first, then index 0 to 3 turns one label
	 * and its bar red; any other index leaves every tab grey.
	 */
	private void swtichItem(int i) {

		clear();
		switch (i) {
		case 0:
			tv_shangban.setTextColor(getResources().getColor(R.color.red));
			view_one.setBackgroundColor(getResources().getColor(R.color.red));
			break;
		case 1:
			tv_xiaban.setTextColor(getResources().getColor(R.color.red));
			view_two.setBackgroundColor(getResources().getColor(R.color.red));
			break;
		case 2:
			tv_fujin.setTextColor(getResources().getColor(R.color.red));
			view_three.setBackgroundColor(getResources().getColor(R.color.red));
			break;
		case 3:
			tv_changtu.setTextColor(getResources().getColor(R.color.red));
			view_four.setBackgroundColor(getResources().getColor(R.color.red));
			break;
		}
	}

	private void clear() {
		int c = getResources().getColor(R.color.deep_gray);

		tv_shangban.setTextColor(c);
		tv_xiaban.setTextColor(c);
		tv_fujin.setTextColor(c);
		tv_changtu.setTextColor(c);
		view_one.setBackground(null);
		view_two.setBackground(null);
		view_three.setBackground(null);
		view_four.setBackground(null);
	}

	/**
	 * Builds a new popup from grab_order_sort on each call, wires its five rows to onClick, and
	 * dims the activity window while it shows; onDismiss restores full opacity however the popup
	 * closes.
	 */
	private void SelectSortPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.grab_order_sort, null);
		popupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a tap outside or the back key close it; the
		// background drawable set below is what lets outside touches dismiss it on older
		// platforms.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		rl_zhineng = (RelativeLayout) menuView.findViewById(R.id.rl_zhineng);
		rl_zhineng.setOnClickListener(DdGrabOrder.this);
		rl_time = (RelativeLayout) menuView.findViewById(R.id.rl_time_early);
		rl_time.setOnClickListener(this);
		rl_near = (RelativeLayout) menuView.findViewById(R.id.rl_near_me);
		rl_near.setOnClickListener(this);
		rl_lady = (RelativeLayout) menuView.findViewById(R.id.rl_lady_first);
		rl_lady.setOnClickListener(this);
		rl_man = (RelativeLayout) menuView.findViewById(R.id.rl_man_first);
		rl_man.setOnClickListener(this);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// A touch that no row consumes, such as on the menu's empty area, dismisses the popup;
		// returning false leaves the event unconsumed.
		menuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		WindowManager.LayoutParams lp = DdGrabOrder.this.getWindow()
				.getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = DdGrabOrder.this.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				DdGrabOrder.this.getWindow().setAttributes(lp);
			}
		});
		// A popup built a few lines above is not showing yet, so this shows it under rl_sort with
		// no offset.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(findViewById(R.id.rl_sort), 0, 0);
		}
	}

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
		 * that position yet, and then it hands out the prebuilt instance.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment f = fragments[position];
			return f;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}

	/**
	 * The budget counts bytes, not entries.
	 */
	public class MyLrucache extends LruCache<String, Bitmap> {

		public MyLrucache(int maxSize) {
			super(maxSize);

		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// A 100 by 100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000 against
			// maxSize.
			return value.getRowBytes() * value.getHeight();
		}

		@Override
		protected void entryRemoved(boolean evicted, String key,
				Bitmap oldValue, Bitmap newValue) {
			// LruCache calls this on eviction and also when an entry is removed or replaced; each
			// time the old bitmap goes into map as a soft reference.
			super.entryRemoved(evicted, key, oldValue, newValue);
			SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(
					oldValue);
			map.put(key, softReference);
		}

	}

}
