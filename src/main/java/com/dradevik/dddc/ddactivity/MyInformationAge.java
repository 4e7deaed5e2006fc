/*
 * Shows an age screen that lets the user set an age by picking a birth date, then hands the age
 * back to the caller. The "age" extra from the launching intent, or 18 when it is empty, fills
 * tv_age. showDatePicker turns that age into a starting birth date and opens the picker. Each date
 * the picker reports is turned back into an age by getAge. That age is written into both tv_age
 * and ageString, so the two stay in step. Save asks for confirmation and returns ageString under
 * the "age" extra with RESULT_OK.
 */
package com.dradevik.dddc.ddactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.DensityUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyInformationAge extends DdBaseActivity implements View.OnClickListener{
	private TextView tv_title;
	private ImageButton back;
	private TextView tv_save;
	private RelativeLayout rl_age;
	private TextView tv_age;
	private CustomDatePickerDialog customDatePickerDialog = null;
	/**
	 * The age as text that save returns; it is rewritten together with tv_age whenever the dialog
	 * computes an age.
	 */
	private String ageString ;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_information_age);
		// The intent must be stored before initView runs, because initView reads its "age" extra.
		intent = getIntent();
		initView();
		// This runs after initView because showDatePicker parses the age text that initView has
		// just set.
		showDatePicker();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_age.setOnClickListener(this);
		// An empty or missing extra falls back to "18"; any other text is kept as it is and is
		// later parsed as an integer.
		String string =  TextUtils.isEmpty(intent.getStringExtra("age"))?"18":intent.getStringExtra("age");
		tv_age.setText(string);
		ageString = tv_age.getText().toString();
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		rl_age = (RelativeLayout)findViewById(R.id.rl_age);
		rl_age.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			// Finishing here never calls setResult, so the caller gets the default cancelled
			// result and no age.
			finish();
			break;
		case R.id.rl_age:
			showDatePicker();
			break;
		case R.id.tv_age:
			showDatePicker();
			break;
		case R.id.tv_save:
			Tool.showDialog(context, "是否保存修改的用户信息？", new DialogCustomListener() {
				
				@Override
				public void confirm() {
					
					ToastUtil.shortToast(context, "修改信息成功");
					Intent intent = new Intent();
					// This is the age from the most recent dialog date, which the constructor or
					// onDateChanged stored.
					intent.putExtra("age", ageString);
					setResult(RESULT_OK, intent);
					finish();
				}
				
				@Override
				public void cancel() {
				}
			});
			break;
		}
	}
	DatePickerDialog.OnDateSetListener mDateSetListner = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			StringBuilder str = new StringBuilder();
			str.append(year);
			
			if ((monthOfYear + 1) < 10) {
				str.append("-0").append((monthOfYear + 1));
			} else {
				str.append("-").append((monthOfYear + 1));
			}

			if (dayOfMonth < 10) {
				str.append("-0").append(dayOfMonth);
			} else {
				str.append("-").append(dayOfMonth);
			}
		}
	};
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDatePicker() {
		Calendar startDate = Calendar.getInstance(); 
		// Calendar months are 0-based, so this lower bound is 1 January 1900 at midnight.
		startDate.set(1900, 00, 01, 00, 00, 00);
		
	    Calendar endDate = Calendar.getInstance();
	    int year = endDate.get(Calendar.YEAR);
	    int month = 0;
	    int day = 1;
	   
		// tv_age must hold only an integer; anything else makes parseInt throw.
		int age = Integer.parseInt(""+tv_age.getText());
		// The picker opens on 1 January of the current year minus the age. getAge then gives the
		// same age back, since no day of the year comes before 1 January.
		year = year - age;
	    customDatePickerDialog = new CustomDatePickerDialog(this, mDateSetListner,
				true, true, true, year, month, day);
		customDatePickerDialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
		customDatePickerDialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
	    // The window attributes are changed after show(), once the dialog window exists: 350 dp of
	    // height, placed at the bottom centre.
	    customDatePickerDialog.show();

	    Window dialogWindow = customDatePickerDialog.getWindow();
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    lp.height = DensityUtil.dip2px(this, 350);
	    dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	     
	    dialogWindow.setAttributes(lp);

	}

	/**
	 * A DatePickerDialog that turns every date it is given into an age for the activity. The three
	 * flags control which units appear in the title and which spinners stay visible.
	 */
	public class CustomDatePickerDialog extends DatePickerDialog {

		private boolean isShowYear = false;
		private boolean isShowMonth = false;
		private boolean isShowDay = false;

		public CustomDatePickerDialog(Context context, OnDateSetListener callBack,
				boolean isShowYear, boolean isShowMonth, boolean isShowDay,
				int year, int monthOfYear, int dayOfMonth) {
			
			super(context, callBack, year, monthOfYear, dayOfMonth);
			this.isShowYear = isShowYear;
			this.isShowMonth = isShowMonth;
			this.isShowDay = isShowDay;
			try {
				// The starting date already updates the age, so opening the dialog may rewrite
				// tv_age.
				tv_age.setText(""+getAge(year, monthOfYear, dayOfMonth));
				ageString = ""+getAge(year, monthOfYear, dayOfMonth);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The title shows the year, the 1-based month and the day, each followed by its unit
			// character. A unit is left out when its flag is false.
			setTitle((isShowYear ? year + "年" : "")
					+ (isShowMonth ? (monthOfYear + 1) + "月" : "")
					+ (isShowDay ? dayOfMonth + "日" : ""));
		}

		@Override
		public void onDateChanged(DatePicker view, int year,
				int month, int day) {
			super.onDateChanged(view, year, month, day);
			// From here on the year always appears in the title, whatever was passed to the
			// constructor.
			isShowYear = true;
			try {
				tv_age.setText(""+getAge(year, month, day));
				ageString = ""+getAge(year, month, day);
			} catch (Exception e) {
				e.printStackTrace();
			}
			setTitle((isShowYear ? year + "年" : "")
					+ (isShowMonth ? (month + 1) + "月" : "")
					+ (isShowDay ? day + "日" : ""));
		}

		@SuppressLint("NewApi")
		@Override
		public void show() {
			super.show();

			// show() has to run first so that the decor view exists to search.
			DatePicker dp = findDatePicker((ViewGroup) getWindow().getDecorView());
			if (dp != null) {
				Field f1, f2, f3;
				Class<?> dpClass = dp.getClass();
				try {
					// Spinners are reached through reflection on the picker's own class, and one
					// is hidden only when its flag is false. Any reflection failure is printed and
					// the picker is left unchanged.
					if (!isShowDay) {
						f3 = dpClass.getDeclaredField("mDaySpinner");
						f3.setAccessible(true);
						NumberPicker dayPicker = (NumberPicker) f3.get(dp);
						dayPicker.setVisibility(View.GONE);
					}
					if (!isShowMonth) {
						f2 = dpClass.getDeclaredField("mMonthSpinner");
						f2.setAccessible(true);
						NumberPicker monthPicker = (NumberPicker) f2.get(dp);
						monthPicker.setVisibility(View.GONE);
					}
					if (!isShowYear) {
						f1 = dpClass.getDeclaredField("mYearSpinner");
						f1.setAccessible(true);
						NumberPicker yearPicker = (NumberPicker) f1.get(dp);
						yearPicker.setVisibility(View.GONE);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}

		}

		/*
		 * 递归寻找 DatePicker
		 */
		private DatePicker findDatePicker(ViewGroup group) {
			// Searches depth-first and returns the first DatePicker it finds. It returns null for
			// a null group or when no DatePicker is found.
			if (group != null) {
				for (int i = 0, j = group.getChildCount(); i < j; i++) {
					View child = group.getChildAt(i);
					if (child instanceof DatePicker) {
						return (DatePicker) child;
					} else if (child instanceof ViewGroup) {
						DatePicker result = findDatePicker((ViewGroup) child);
						if (result != null)
							return result;
					}
				}
			}
			return null;
		}

	}

	/**
	 * 根据出生年份计算年龄
	 */

	public static int getAge(int year,int month,int day) throws Exception{

	     Calendar cal=Calendar.getInstance();

	     int yearNow=cal.get(Calendar.YEAR);

	     int monthNow=cal.get(Calendar.MONTH);

	     int dayNow=cal.get(Calendar.DAY_OF_MONTH);

	     // The month is 0-based, as in Calendar.MONTH. One is subtracted while this year's
	     // birthday is still ahead. For example, today being the 10th of month 2 with a birthday
	     // on the 15th of month 2 gives yearNow - year - 1.
	     int age=yearNow-year;

	     if (monthNow < month || (monthNow == month && dayNow < day)) {
	         age--;
	     }

	     return age;

	 }
	/**
	 * 字符串转时间
	 */
	public static Date StrToDate(final String str) {

		  // Parses the same yyyy-MM-dd shape that onDateSet builds. A parse failure is printed and
		  // null is returned.
		  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		  Date date = null;
		  try {
		   date = format.parse(str);
		  } catch (Exception e) {
		   e.printStackTrace();
		  }
		  return date;
		 }

	
}
