/*
 * Screen for personal and vehicle data. Both fragments are added once to the same user_data
 * container, with the vehicle one hidden. The two tabs switch between them by hiding one and
 * showing the other. Each click starts a fresh FragmentTransaction, which is committed only in the
 * tab branches.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradevik.dddc.R;

/**
 * 我的资料 --- 个人资料、车辆资料
 * 
 */
public class DdUserData extends DdBaseActivity implements View.OnClickListener {

	private TextView personal_information, car_information;
	private ImageButton back;
	private FragmentManager fragmentManager;
	private DdUserInformation userInformation;
	private DdCarInformation carInformation;
	private FragmentTransaction fragmentTransaction;
	private View personal_information_bottomline, car_information_bottomline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_userdata);
		initTitle("我的资料");
		initView();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		personal_information = (TextView) findViewById(R.id.personal_information);
		personal_information.setOnClickListener(this);
		car_information = (TextView) findViewById(R.id.car_information);
		car_information.setOnClickListener(this);
		personal_information_bottomline = (View) findViewById(R.id.personal_information_bottomline);
		car_information_bottomline = (View) findViewById(R.id.car_information_bottomline);
		fragmentManager = getSupportFragmentManager();
		userInformation = new DdUserInformation();
		carInformation = new DdCarInformation();
		// Adding both fragments up front and hiding them, rather than replacing, keeps each
		// instance alive, so switching tabs does not recreate them.
		fragmentManager.beginTransaction().add(R.id.user_data, userInformation).add(R.id.user_data, carInformation)
				.hide(carInformation).commit();
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun on every click, but the back path and the already-visible path
		// never commit it.
		fragmentTransaction = fragmentManager.beginTransaction();
		
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.personal_information: // 个人资料
			if(userInformation != null){
				// If the personal fragment is already visible, the click ends here without
				// committing.
				if(!userInformation.isHidden()){
					return;
				}
			}
			
			
			fragmentTransaction.hide(carInformation);
			fragmentTransaction.show(userInformation);
			
			fragmentTransaction.commit();
			break;
		case R.id.car_information: // 车辆资料
			// There is no visibility check here, so tapping the vehicle tab while it is already
			// showing just hides and shows the same fragments again.
			fragmentTransaction.hide(userInformation);
			fragmentTransaction.show(carInformation);
			
			fragmentTransaction.commit();
			break;
		}

	}
	
	
	private void changeType(DdUserInformation ddUserInformation) {
		if(ddUserInformation == userInformation){
			car_information.setVisibility(View.GONE);
		}
		
	}
}
