/*
 * Builds bottom-positioned selection dialogs inside the selectdigital_double layout from one, two
 * or three NumberPicker columns, or from a view the caller supplies, and passes the chosen strings
 * to a ConfirmListener or SelectorListener when OK is pressed. Each get method builds a new
 * AlertDialog into the shared static mAlertDialog but does not show it, so showBottomDialog has to
 * be called afterwards. The current selections live in the static data1, data2 and data3 builders:
 * the pickers' change listeners rewrite them and the OK handler reads them at click time, so only
 * the state of the most recently built dialog is kept. In the multi-column variants, changing an
 * earlier column resets the later ones to index 0 and may swap the array they display.
 */
package com.dradevik.dddc.ddutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddinterfaces.ConfirmListener;
import com.dradevik.dddc.ddinterfaces.SelectorListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View.inflate is called with a null parent throughout this class, which is the case this
 * suppression covers.
 */
@SuppressLint("InflateParams")
public class BottomDialogUtil {
	static Map<Integer, Integer> index_sizeMap = new HashMap<>();
	/**
	 * Holds the dialog from the latest get call; every cancel and OK handler reads this field when
	 * clicked rather than holding its own dialog reference.
	 */
	private static AlertDialog mAlertDialog;
	/**
	 * Current text of the first, second and third picker. Each change replaces the builder with a
	 * new one instead of editing it, and the OK handlers call toString on them.
	 */
	private static StringBuilder data1,data2,data3;
	/**
	 * Used only by the linked two-column builder; the other builders declare locals with these
	 * names that hide them. datas2 is replaced whenever the first column changes, and the second
	 * column's listener reads it at that moment.
	 */
	static String[] datas1,datas2;
	
	/**
	 * Shows the dialog from the last get call unless it is already visible. One of those methods
	 * must run first, because until then the field is null.
	 */
	public static void showBottomDialog() {
		if (!mAlertDialog.isShowing())
			mAlertDialog.show();
	}

	/**
	 * 两列
	 */
	@SuppressWarnings("deprecation")
	public static void getBottomDoubleDialog(Activity activity,Context context, List<String> left,
			List<String> special, final ConfirmListener confirmListener) {
		// Copies the lists into arrays because NumberPicker takes its labels as a String[]. Both
		// lists must be non-empty, since index 0 of each array is read below.
		final String[] datas1 = new String[left.size()];
		final String[] datas3 = new String[special.size()];

		for (int i = 0; i < left.size(); i++) {
			datas1[i] = left.get(i);
		}
		for (int i = 0; i < special.size(); i++) {
			datas3[i] = special.get(i);
		}
		// The inflated layout must provide the linearLayout container and the cancel and OK
		// buttons; the pickers are added to that container further down.
		View view = View.inflate(context, R.layout.selectdigital_double, null); 
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayout);
		view.findViewById(R.id.selectdigital_double_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mAlertDialog.cancel();
			}
		});
		view.findViewById(R.id.selectdigital_double_ok).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				// Reads the shared fields at click time, so the values sent are those last written
				// by the picker listeners, or the index-0 defaults if nothing was moved.
				confirmListener.confirm(data1.toString(), data2.toString());
				mAlertDialog.cancel();
			}
		});
		final NumberPicker mPicker = new NumberPicker(context);
		final NumberPicker mPicker2 = new NumberPicker(context);
		mPicker.getChildAt(0).setFocusable(false);
		mPicker.setDisplayedValues(datas1);
		mPicker.setMinValue(0);
		mPicker.setMaxValue(datas1.length-1);
		mPicker.setValue(0);
		data1 = new StringBuilder(datas1[0]);
		// Moving the left column resets the right one to index 0. A setValue call made from code
		// does not fire the right picker's listener, so data2 is reset here by hand.
		mPicker.setOnValueChangedListener(new OnValueChangeListener() {		
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mPicker2.setMinValue(0);
				mPicker2.setValue(0);
				data2 = new StringBuilder(datas3[0]);
				if (newVal == 0) {
					 // The call order depends on whether the list grows. If the new array is
					 // longer than the current range, the labels are set before the max is raised;
					 // otherwise the max is lowered first. Either way the label array never has
					 // fewer than max+1 entries between the two calls. Example: going from 5
					 // labels (max 4) to 3, max becomes 2 before the 3 labels are set.
					 if((datas3.length-1) > mPicker2.getMaxValue()){
						 mPicker2.setDisplayedValues(datas3);
						 mPicker2.setMaxValue(datas3.length-1);
					 }else{
						 mPicker2.setMaxValue(datas3.length-1);
						 mPicker2.setDisplayedValues(datas3);
					 }
				} 
				data1 = new StringBuilder(datas1[newVal]);
			}
		});
		mPicker2.getChildAt(0).setFocusable(false);
		mPicker2.setDisplayedValues(datas3);
		mPicker2.setMinValue(0);
		mPicker2.setMaxValue(datas3.length - 1);
		mPicker2.setValue(0);
		data2 = new StringBuilder(datas3[0]);
		mPicker2.setOnValueChangedListener(new OnValueChangeListener() {			
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				data2 = new StringBuilder(datas3[newVal]);
			}
		});
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Gives the second column a 100-pixel left margin; setMargins takes pixels, not dp.
		layoutParams.setMargins(100, 0, 0, 0);
		mPicker2.setLayoutParams(layoutParams);
		layout.addView(mPicker);
		layout.addView(mPicker2);
		// Builds the dialog without showing it; callers show it through showBottomDialog. Touching
		// outside the dialog cancels it.
		mAlertDialog = new AlertDialog.Builder(context).setView(view).create();
		mAlertDialog.setCanceledOnTouchOutside(true);
		Window w = mAlertDialog.getWindow();
		android.view.WindowManager.LayoutParams lp = w.getAttributes();
		// Sets the window's x offset to the full screen width and its y offset to half the screen
		// height, both read from Tool. How these offsets move the window depends on its gravity,
		// which this method leaves unchanged.
		lp.x = Tool.getScreenWidth(activity);
		lp.y = Tool.getScreenHeigh(activity)/2;;
		w.setAttributes(lp);
	}
	/**
	 * 两列
	 * @param activity
	 * @param context
	 * @param left
	 * @param right
	 * @param special
	 * @param confirmListener
	 */
	@SuppressWarnings("deprecation")
	public static void getBottomDoubleDialog(Activity activity,Context context, List<String> left, List<String> right,
			List<String> special, final ConfirmListener confirmListener) {
		// The right column's labels depend on the left column: left index 0 pairs with special,
		// and any other index pairs with right. All three lists must be non-empty.
		final String[] datas1 = new String[left.size()];
		final String[] datas2 = new String[right.size()];
		final String[] datas3 = new String[special.size()];

		for (int i = 0; i < left.size(); i++) {
			datas1[i] = left.get(i);
		}
		for (int i = 0; i < right.size(); i++) {
			datas2[i] = right.get(i);
		}
		for (int i = 0; i < special.size(); i++) {
			datas3[i] = special.get(i);
		}
		View view = View.inflate(context, R.layout.selectdigital_double, null); 
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayout);
		view.findViewById(R.id.selectdigital_double_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mAlertDialog.cancel();
			}
		});
		view.findViewById(R.id.selectdigital_double_ok).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				confirmListener.confirm(data1.toString(), data2.toString());
				mAlertDialog.cancel();
			}
		});
		final NumberPicker mPicker = new NumberPicker(context);
		final NumberPicker mPicker2 = new NumberPicker(context);
		mPicker.getChildAt(0).setFocusable(false);
		mPicker.setDisplayedValues(datas1);
		mPicker.setMinValue(0);
		mPicker.setMaxValue(datas1.length-1);
		mPicker.setValue(0);
		data1 = new StringBuilder(datas1[0]);
		mPicker.setOnValueChangedListener(new OnValueChangeListener() {		
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mPicker2.setMinValue(0);
				mPicker2.setValue(0);
				// Swaps the right column to special for left index 0 and to right otherwise, using
				// the same grow-or-shrink call order as above.
				if (newVal == 0) {
					 if((datas3.length-1) > mPicker2.getMaxValue()){
						 mPicker2.setDisplayedValues(datas3);
						 mPicker2.setMaxValue(datas3.length-1);
					 }else{
						 mPicker2.setMaxValue(datas3.length-1);
						 mPicker2.setDisplayedValues(datas3);
					 }
				} else {
					 if((datas2.length-1) > mPicker2.getMaxValue()){
						 mPicker2.setDisplayedValues(datas2);
						 mPicker2.setMaxValue(datas2.length-1);
					 }else{
						 mPicker2.setMaxValue(datas2.length-1);
						 mPicker2.setDisplayedValues(datas2);
					 }
				}
				// The setValue(0) above fires no listener, so data2 is reset here to the first
				// entry of whichever array is now shown. Example: moving left to index 2 with
				// right = {"a","b"} sets data2 to "a".
				data2 = new StringBuilder(newVal == 0 ? datas3[0] : datas2[0]);
				data1 = new StringBuilder(datas1[newVal]);
			}
		});
		mPicker2.getChildAt(0).setFocusable(false);
		mPicker2.setDisplayedValues(datas3);
		mPicker2.setMinValue(0);
		mPicker2.setMaxValue(datas3.length - 1);
		mPicker2.setValue(0);
		data2 = new StringBuilder(datas3[0]);
		mPicker2.setOnValueChangedListener(new OnValueChangeListener() {			
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The right picker cannot tell which array it shows, so it checks the left
				// column's value to index the matching one.
				if (mPicker.getValue() == 0) {
					data2 = new StringBuilder(datas3[newVal]);
				} else {
					data2 = new StringBuilder(datas2[newVal]);
				}
			}
		});
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(100, 0, 0, 0);
		mPicker2.setLayoutParams(layoutParams);
		layout.addView(mPicker);
		layout.addView(mPicker2);
		mAlertDialog = new AlertDialog.Builder(context).setView(view).create();
		mAlertDialog.setCanceledOnTouchOutside(true);
		Window w = mAlertDialog.getWindow();
		android.view.WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = Tool.getScreenWidth(activity);
		lp.y = Tool.getScreenHeigh(activity)/2;;
		w.setAttributes(lp);
	}
	/**
	 * 三列
	 * @param activity
	 * @param context
	 * @param first
	 * @param left
	 * @param right
	 * @param special
	 * @param selectorListener
	 */
	@SuppressWarnings("deprecation")
	public static void getBottomDoubleDialog(Activity activity, Context context, List<String> first, List<String> left,List<String> right,
			List<String> special, final SelectorListener selectorListener) {
		// Three columns. mPicker3 shows first; its index 0 pairs mPicker with right (datas2) and
		// any other index pairs it with left (datas1). mPicker's index 0 pairs mPicker2 with
		// special, and any other index with right. Every list must be non-empty.
		final String[] datas = new String[first.size()];
		final String[] datas1 = new String[left.size()];
		final String[] datas2 = new String[right.size()];
		final String[] datas3 = new String[special.size()];
		for (int i = 0; i < first.size(); i++) {
			datas[i] = first.get(i);
		}
		for (int i = 0; i < left.size(); i++) {
			datas1[i] = left.get(i);
		}
		for (int i = 0; i < right.size(); i++) {
			datas2[i] = right.get(i);
		}
		for (int i = 0; i < special.size(); i++) {
			datas3[i] = special.get(i);
		}
		View view = View.inflate(context, R.layout.selectdigital_double, null); 
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayout);
		view.findViewById(R.id.selectdigital_double_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mAlertDialog.cancel();
			}
		});
		view.findViewById(R.id.selectdigital_double_ok).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				// data1, data2 and data3 carry the selections of mPicker, mPicker2 and mPicker3,
				// in that order.
				selectorListener.confirm(data1.toString(), data2.toString(),data3.toString());
				mAlertDialog.cancel();
			}
		});
		final NumberPicker mPicker = new NumberPicker(context);
		final NumberPicker mPicker2 = new NumberPicker(context);
		final NumberPicker mPicker3 = new NumberPicker(context);
		mPicker3.getChildAt(0).setFocusable(false);
		mPicker3.setDisplayedValues(datas);
		mPicker3.setMinValue(0);
		mPicker3.setMaxValue(datas.length-1);
		mPicker3.setValue(0);
		data3 = new StringBuilder(datas[0]);
		// Changing mPicker3 resets both other columns. Setting their values from code fires none
		// of their listeners, so their labels and saved text are rebuilt here.
		mPicker3.setOnValueChangedListener(new OnValueChangeListener() {		
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mPicker.setMinValue(0);
				mPicker.setValue(0);
				if (newVal == 0) {
					 if((datas2.length-1) > mPicker.getMaxValue()){
						 mPicker.setDisplayedValues(datas2);
						 mPicker.setMaxValue(datas2.length-1);
					 }else{
						 mPicker.setMaxValue(datas2.length-1);
						 mPicker.setDisplayedValues(datas2);
					 }
				} else {
					 if((datas1.length-1) > mPicker.getMaxValue()){
						 mPicker.setDisplayedValues(datas1);
						 mPicker.setMaxValue(datas1.length-1);
					 }else{
						 mPicker.setMaxValue(datas1.length-1);
						 mPicker.setDisplayedValues(datas1);
					 }
				}
				// data1 takes the first label of the array just loaded into mPicker.
				data1 = new StringBuilder(newVal == 0 ? datas2[0] : datas1[0]);
				// mPicker now sits at index 0, so mPicker2 is reloaded with special, matching what
				// mPicker's own listener does for index 0.
				mPicker2.setValue(0);
				if((datas3.length-1) > mPicker2.getMaxValue()){
					mPicker2.setDisplayedValues(datas3);
					mPicker2.setMaxValue(datas3.length-1);
				}else{
					mPicker2.setMaxValue(datas3.length-1);
					mPicker2.setDisplayedValues(datas3);
				}
				data2 = new StringBuilder(datas3[0]);
				data3 = new StringBuilder(datas[newVal]);
			}
		});
		mPicker.getChildAt(0).setFocusable(false);
		mPicker.setDisplayedValues(datas2);
		mPicker.setMinValue(0);
		mPicker.setMaxValue(datas2.length-1);
		mPicker.setValue(0);
		data1 = new StringBuilder(datas2[0]);
		// mPicker may be showing either right or left, so its text is looked up through mPicker3's
		// current value.
		mPicker.setOnValueChangedListener(new OnValueChangeListener() {		
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mPicker2.setMinValue(0);
				mPicker2.setValue(0);
				if (newVal == 0) {
					 if((datas3.length-1) > mPicker2.getMaxValue()){
						 mPicker2.setDisplayedValues(datas3);
						 mPicker2.setMaxValue(datas3.length-1);
					 }else{
						 mPicker2.setMaxValue(datas3.length-1);
						 mPicker2.setDisplayedValues(datas3);
					 }
				} else {
					 if((datas2.length-1) > mPicker2.getMaxValue()){
						 mPicker2.setDisplayedValues(datas2);
						 mPicker2.setMaxValue(datas2.length-1);
					 }else{
						 mPicker2.setMaxValue(datas2.length-1);
						 mPicker2.setDisplayedValues(datas2);
					 }
				}
				data2 = new StringBuilder(newVal == 0 ? datas3[0] : datas2[0]);
				// Example: with mPicker3 at 1 and newVal 2, data1 becomes left.get(2); with
				// mPicker3 at 0, it becomes right.get(2).
				data1 = new StringBuilder(mPicker3.getValue() == 0 ? datas2[newVal] : datas1[newVal]);
			}
		});
		mPicker2.getChildAt(0).setFocusable(false);
		mPicker2.setDisplayedValues(datas3);
		mPicker2.setMinValue(0);
		mPicker2.setMaxValue(datas3.length - 1);
		mPicker2.setValue(0);
		data2 = new StringBuilder(datas3[0]);
		mPicker2.setOnValueChangedListener(new OnValueChangeListener() {			
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// As in the two-column builder, the array used depends on mPicker's value: special
				// at 0 and right otherwise.
				if (mPicker.getValue() == 0) {
					data2 = new StringBuilder(datas3[newVal]);
				} else {
					data2 = new StringBuilder(datas2[newVal]);
				}
			}
		});
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(100, 0, 0, 0);
		mPicker2.setLayoutParams(layoutParams);
		layout.addView(mPicker);
		layout.addView(mPicker2);
		// mPicker3 is added after the other two, so the column that drives both of them comes last
		// in the container.
		layout.addView(mPicker3);
		mAlertDialog = new AlertDialog.Builder(context).setView(view).create();
		mAlertDialog.setCanceledOnTouchOutside(true);
		Window w = mAlertDialog.getWindow();
		android.view.WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = Tool.getScreenWidth(activity);
		lp.y = Tool.getScreenHeigh(activity)/2;;
		w.setAttributes(lp);
	}
	/**
	 * 单列
	 * @param activity
	 * @param context
	 * @param datas1
	 * @param confirmListener
	 */
	public static void getBottomSingelDialog(Activity activity,Context context, final String[] datas1, final ConfirmListener confirmListener) {
		
		// One column built from the given array, which must be non-empty. On OK, the listener's
		// second argument is an empty string.
		View view = View.inflate(context, R.layout.selectdigital_double, null); 
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayout);
		view.findViewById(R.id.selectdigital_double_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mAlertDialog.cancel();
			}
		});
		view.findViewById(R.id.selectdigital_double_ok).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				confirmListener.confirm(data1.toString(), "");
				mAlertDialog.cancel();
			}
		});
		final NumberPicker mPicker = new NumberPicker(context);
		mPicker.getChildAt(0).setFocusable(false);
		mPicker.setDisplayedValues(datas1);
		mPicker.setMinValue(0);
		mPicker.setMaxValue(datas1.length-1);
		mPicker.setValue(0);
		// Starts at index 0, so confirming without moving the picker returns the first label.
		data1 = new StringBuilder(datas1[0]);
		mPicker.setOnValueChangedListener(new OnValueChangeListener() {		
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				data1 = new StringBuilder(datas1[newVal]);
			}
		});
		layout.addView(mPicker);
		mAlertDialog = new AlertDialog.Builder(context).setView(view).create();
		mAlertDialog.setCanceledOnTouchOutside(true);
		Window w = mAlertDialog.getWindow();
		android.view.WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = Tool.getScreenWidth(activity);
		lp.y = Tool.getScreenHeigh(activity)/2;;
		w.setAttributes(lp);
	}
	
	/**
	 * 单列
	 * @param activity
	 * @param context
	 * @param wheelview
	 * @param datas1
	 * @param confirmListener
	 */
	public static void getBottomSingelDialog_color (Activity activity,Context context, View wheelview,String[] datas1, final ConfirmListener confirmListener) {
		
		// Puts the caller's view into the picker container in place of a NumberPicker.
		View view = View.inflate(context, R.layout.selectdigital_double, null); 
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayout);
		view.findViewById(R.id.selectdigital_double_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mAlertDialog.cancel();
			}
		});
		view.findViewById(R.id.selectdigital_double_ok).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				// Both arguments are empty strings, so no selection reaches the listener through
				// them; any choice has to be read from the supplied view.
				confirmListener.confirm("", "");
				mAlertDialog.cancel();
			}
		});
		// The supplied view must not already have a parent, because addView rejects a view that is
		// attached elsewhere.
		layout.addView(wheelview);
		mAlertDialog = new AlertDialog.Builder(context).setView(view).create();
		mAlertDialog.setCanceledOnTouchOutside(true);
		Window w = mAlertDialog.getWindow();
		android.view.WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = Tool.getScreenWidth(activity);
		lp.y = Tool.getScreenHeigh(activity)/2;;
		w.setAttributes(lp);
	}
	
	/**
	 * 双列联动
	 * @param activity
	 * @param context
	 * @param left
	 * @param right
	 * @param confirmListener
	 * @param custom
	 */
	@SuppressWarnings("deprecation")
	public static void getBottomDoubleDialog(Activity activity, Context context,
											  final List<String> left,
											  final Map<String,String[]> right, final ConfirmListener confirmListener,String[] custom) {
		// Linked two-column picker: left fills the first column, and right maps each left entry to
		// the array for the second column. left must be non-empty, and every left entry must be a
		// key in right with a non-empty array, because the lookup result is indexed directly.
		datas1 = new String[left.size()];
		// The second column starts with the array mapped to the first left entry.
		datas2 = right.get(left.get(0));

		for (int i = 0; i < left.size(); i++) {
			datas1[i] = left.get(i);
		}

		View view = View.inflate(context, R.layout.selectdigital_double, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayout);
		view.findViewById(R.id.selectdigital_double_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mAlertDialog.cancel();
			}
		});
		view.findViewById(R.id.selectdigital_double_ok).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				confirmListener.confirm(data1.toString(), data2.toString());
				mAlertDialog.cancel();
			}
		});
		final NumberPicker mPicker = new NumberPicker(context);
		final NumberPicker mPicker2 = new NumberPicker(context);
		mPicker.getChildAt(0).setFocusable(false);
		mPicker.setDisplayedValues(datas1);
		mPicker.setMinValue(0);
		mPicker.setMaxValue(datas1.length - 1);
		mPicker.setValue(0);
		mPicker2.getChildAt(0).setFocusable(false);
		mPicker2.setDisplayedValues(datas2);
		mPicker2.setMinValue(0);
		mPicker2.setMaxValue(datas2.length - 1);
		mPicker2.setValue(0);

		// When custom holds exactly two entries, it preselects a first-column entry and a
		// second-column entry. Any other shape, or a first entry not found in left, falls back to
		// index 0 in both columns.
		if(custom!=null&&custom.length==2){
			String province = custom[0];
			String city = custom[1];
			int level1 = left.indexOf(province);
			if (level1!=-1){
				// 省
				mPicker.setValue(level1);
				data1 = new StringBuilder(datas1[level1]);
				datas2 = right.get(left.get(level1));
				// 市
				int level2=0;
				// level2 ends as the matching index or -1, because each miss sets -1 and a match
				// breaks out of the loop. Example: {"A","B","C"} with city "B" gives 1, while city
				// "Z" gives -1, which is then shown as index 0.
				for(int i=0;i<datas2.length;i++){
					if(datas2[i].equals(city)){
						level2=i;
						break;
					}else{
						level2=-1;
					}
				}
				mPicker2.setDisplayedValues(datas2);
				mPicker2.setMinValue(0);
				mPicker2.setMaxValue(datas2.length - 1);
				mPicker2.setValue(level2==-1?0:level2);
				data2 = new StringBuilder(datas2[level2==-1?0:level2]);
			}else{
				data1 = new StringBuilder(datas1[0]);
				data2 = new StringBuilder(datas2[0]);
			}
		}else{
			data1 = new StringBuilder(datas1[0]);
			data2 = new StringBuilder(datas2[0]);
		}

		// Picking a new first-column entry replaces the shared datas2 with that entry's mapped
		// array and rebuilds the second column at index 0. It uses the same grow-or-shrink call
		// order, so the labels are never shorter than the range.
		mPicker.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				data1 = new StringBuilder(datas1[newVal]);
				datas2 = right.get(left.get(newVal));
				data2 = new StringBuilder(datas2[0]);
				mPicker2.setMinValue(0);
				mPicker2.setValue(0);
				if ((datas2.length - 1) > mPicker2.getMaxValue()) {
					mPicker2.setDisplayedValues(datas2);
					mPicker2.setMaxValue(datas2.length - 1);
				} else {
					mPicker2.setMaxValue(datas2.length - 1);
					mPicker2.setDisplayedValues(datas2);
				}

			}
		});
		// Reads the static datas2, which holds the array most recently loaded by the preselection
		// or by the first column's listener.
		mPicker2.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				data2 = new StringBuilder(datas2[newVal]);
			}
		});
		// The second column is fixed at 350 pixels wide with a 100-pixel left margin, unlike the
		// wrap-content width used by the other builders.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				350, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(100, 0, 0, 0);
		mPicker2.setLayoutParams(layoutParams);
		layout.addView(mPicker);
		layout.addView(mPicker2);
		mAlertDialog = new AlertDialog.Builder(context).setView(view)
				.create();
		;
		mAlertDialog.setCanceledOnTouchOutside(true);
		Window w = mAlertDialog.getWindow();
		android.view.WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = Tool.getScreenWidth(activity);
		lp.y = Tool.getScreenHeigh(activity)/2;;
		w.setAttributes(lp);
	}
}
