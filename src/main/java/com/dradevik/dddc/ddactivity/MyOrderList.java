/*
 * Shows the user's orders under two tabs, completed and cancelled. Each tab is a
 * MyOrderFragmentList created with argument 4 or 5. Both fragments go into the same container and
 * are switched with hide and show. The completed list is added on first creation. The cancelled
 * one is created only when its tab is first tapped. Fragment tags let both be found again after
 * the activity is recreated. changeType keeps the tab text colours and underlines matched to the
 * visible list.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddfragment.MyOrderFragmentList;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;

/**
 * 订单列表
 *
 */

public class MyOrderList extends DdBaseActivity implements View.OnClickListener{
	
	private LinearLayout listLayout;
	private TextView jiechengTextView;
	private TextView dachengTextView;
	
	private TextView hascompleteTextView;
	private TextView hascancelTextView;
	
	private View hascompletebottomlineTextView;
	private View hascancelbottomlineTextView;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	
	private MyOrderFragmentList hascomplete;
	private MyOrderFragmentList hascancel;
	
	private PullToRefreshListView pullToRefreshListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorderlist);
		initTitle("我的订单");
		initview();
		fragmentManager = getSupportFragmentManager();
		
		// On first creation the completed fragment is added. After recreation the FragmentManager
		// has already restored the fragments, so adding them again would create duplicates; the
		// fields are looked up by tag instead, and hascancel stays null if that tab was never
		// opened.
		if (savedInstanceState == null) {
			fragmentTransaction = fragmentManager.beginTransaction();
			hascomplete = MyOrderFragmentList.newInstance(4);
			fragmentTransaction.add(R.id.myorderlist_linearlayout_list, hascomplete, "hascomplete");
			fragmentTransaction.commit();
		} else {
			hascomplete = (MyOrderFragmentList) fragmentManager.findFragmentByTag("hascomplete");
			hascancel = (MyOrderFragmentList) fragmentManager.findFragmentByTag("hascancel");
		}
		
	}
	
	private void initview(){
		jiechengTextView = (TextView) this.findViewById(R.id.myorderlist_textview_jiecheng);
		dachengTextView = (TextView) this.findViewById(R.id.myorderlist_textview_dacheng);
		hascompleteTextView = (TextView) this.findViewById(R.id.myorderlist_textview_hascomplete);
		hascompleteTextView.setOnClickListener(this);
		hascancelTextView = (TextView) this.findViewById(R.id.myorderlist_textview_hascancel);
		hascancelTextView.setOnClickListener(this);
		hascompletebottomlineTextView = this.findViewById(R.id.myorderlist_textview_hascomplete_bottomline);
		hascancelbottomlineTextView = this.findViewById(R.id.myorderlist_textview_hascancel_bottomline);
	}
	
    /**
     * The values are concatenated as they are, with no rounding; for example 3.5 shows as "3.5
     * km".
     */
    public void setMeters(double pickUpMeters, double rideMeters) {
    	jiechengTextView.setText(pickUpMeters+" "+"km");
    	dachengTextView.setText(rideMeters+" "+"km");
    }
    

	@Override
	public void onClick(View v) {
		// A transaction is begun on every click but committed only in the branches that actually
		// switch tabs.
		fragmentTransaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.myorderlist_textview_hascomplete:
			// The switch happens only when the target list is hidden, so tapping the tab that is
			// already shown changes nothing.
			if(hascomplete == null || hascomplete.isHidden()){
				fragmentTransaction.hide(hascancel);
				fragmentTransaction.show(hascomplete);
				fragmentTransaction.commit();
				changeType(hascomplete);
			}
			
			break;
		case R.id.myorderlist_textview_hascancel:
			if(hascancel == null || hascancel.isHidden()){
				// First visit to the cancelled tab: create the list with argument 5 and tag it
				// "hascancel" so it can be found after recreation.
				if(hascancel == null){
					hascancel = MyOrderFragmentList.newInstance(5);
					fragmentTransaction.add(R.id.myorderlist_linearlayout_list,hascancel,"hascancel");
				}
				
				fragmentTransaction.hide(hascomplete);
				fragmentTransaction.show(hascancel);
				fragmentTransaction.commit();
				changeType(hascancel);
			}
			
			break;
		}
	}
	
	private void changeType(MyOrderFragmentList myOrderFragmentList){
		// This is a reference comparison; any fragment other than hascomplete gets the
		// cancelled-tab styling.
		if(myOrderFragmentList == hascomplete){
			hascancelbottomlineTextView.setVisibility(View.GONE);
			hascompletebottomlineTextView.setVisibility(View.VISIBLE);
			hascompleteTextView.setTextColor(getResources().getColor(R.color.red));
			hascancelTextView.setTextColor(getResources().getColor(R.color.black));
		}else{
			hascancelbottomlineTextView.setVisibility(View.VISIBLE);
			hascompletebottomlineTextView.setVisibility(View.GONE);
			hascompleteTextView.setTextColor(getResources().getColor(R.color.black));
			hascancelTextView.setTextColor(getResources().getColor(R.color.red));
		}
	}
}
