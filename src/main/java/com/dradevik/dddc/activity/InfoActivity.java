/*
 * A fragment with two radio tabs that swaps a child fragment inside the manage_page container: the
 * left tab shows FriendInforFragment, the right tab SystemInforFragment. The layout is inflated
 * into the inherited view field, and setFragmentIndicator wires the radio group and the back
 * button, which finishes the host activity. Checking the left tab at setup fires the listener,
 * which loads the first child fragment.
 */
package com.dradevik.dddc.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradevik.dddc.R;

@SuppressLint("NewApi")
public class InfoActivity extends GenericFragment{
	private RadioButton rbleft;
	private RadioButton rbright;
	private RadioGroup bottomRg;
	private LinearLayout page;
	private Button cancelbtn;
    private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	GenericFragment fragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.information, null);
		setFragmentIndicator();
		return view;
	}
	private void setFragmentIndicator() {
		page = (LinearLayout)view.findViewById(R.id.manage_page);
		bottomRg =(RadioGroup) view.findViewById(R.id.rgtype);
		rbleft = (RadioButton) view.findViewById(R.id.radioButton1);
		rbright = (RadioButton) view.findViewById(R.id.radioButton2);
		cancelbtn = (Button) view.findViewById(R.id.btn_back);
		bottomRg
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab highlights its own text, resets the other to white, and empties the
				// container before committing the new fragment.
				switch (checkedId) {
				case R.id.radioButton1:
					rbleft.setTextColor(Color.parseColor("#64b9d5"));
					rbright.setTextColor(Color.parseColor("#FFFFFF"));
					page.removeAllViews();
					showchat();
					break;
				case R.id.radioButton2:
					rbright.setTextColor(Color.parseColor("#64b9d5"));
					rbleft.setTextColor(Color.parseColor("#FFFFFF"));
					page.removeAllViews();
					showsysteminfo();
					break;
				default:
					break;
				}
			}
		});
		// Fires the listener above if the check state changes, so the chat tab is loaded without a
		// user tap.
		rbleft.setChecked(true);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

	}
	
	private void showchat() {
		fragment = FriendInforFragment.newInstance();
		commitFragment(fragment);
		Log.e("liaotian", "++++++++++");
	}
	private void showsysteminfo() {
		fragment = SystemInforFragment.newInstance();
        commitFragment(fragment);
        Log.e("xitong", "++++++++++");
		
	}
	@SuppressLint("NewApi")
	private void commitFragment(GenericFragment fragment) {
		// Uses the fragment manager returned by getFragmentManager() and replaces whatever
		// fragment currently sits in manage_page, fading between them.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.manage_page, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
		
		
	}

}
