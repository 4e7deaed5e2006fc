/*
 * Presents a list of choices selected by the "flag" extra and returns the tapped one as the
 * activity result. For car models the names come from a VehicleType list in the intent; card types
 * and colors are fixed lists built here. The chosen value is put under "select": the VehicleType
 * itself for car models, otherwise the label string.
 */
package com.dradevik.dddc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.adpter.SelectAdapter;
import com.dradevik.dddc.cfg.YztConfig;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.vo.VehicleType;

import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends BasicActivity implements
		AdapterView.OnItemClickListener {
	private List<String> selectKinds;
	private ListView select;
	private int flag;
	private ArrayList<VehicleType> vehs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.select);
		// With the default -1 or any unknown flag no branch runs, so the list stays empty.
		flag = getIntent().getIntExtra("flag", -1);
		selectKinds = new ArrayList<String>();
		select = (ListView) findViewById(R.id.lv_select);
		if (flag == YztConfig.FLAG_TYPE_CAR_MODEL) {
			vehs = getIntent().getParcelableArrayListExtra("data");
			CommonUtil.initTitle(this, "车辆型号");
			selectKinds.clear();
			// Names are added in the order of vehs, so list position i matches vehs.get(i) in
			// onItemClick.
			if (vehs != null) {
				for (VehicleType veh : vehs) {
					selectKinds.add(veh.getVehicleName());
				}
			}
		} else if (flag == YztConfig.FLAG_TYPE_CARD_KINDS) {
			CommonUtil.initTitle(this, "证件类型");
			initCard();
		} else if (flag == YztConfig.FLAG_TYPE_COLOR) {
			CommonUtil.initTitle(this, "车辆颜色");
			initCorlor();
		}
		SelectAdapter adapter = new SelectAdapter(selectKinds, this);
		select.setAdapter(adapter);
		select.setOnItemClickListener(this);
	}

	private void initCorlor() {
		selectKinds.clear();
		selectKinds.add("白色");
		selectKinds.add("黑色");
		selectKinds.add("灰色");
		selectKinds.add("棕色");
		selectKinds.add("红色");
		selectKinds.add("蓝色");
		selectKinds.add("绿色");
		selectKinds.add("黄色");
		selectKinds.add("紫色");
		selectKinds.add("金色");
		selectKinds.add("银色");
	}

	private void initCard() {
		selectKinds.clear();
		selectKinds.add("身份证");
		selectKinds.add("驾照");
		selectKinds.add("军官证");
		selectKinds.add("护照");
		selectKinds.add("港澳通行证");
		selectKinds.add("入台证");
		selectKinds.add("其他");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String kinds = selectKinds.get(position);
		Intent intent = new Intent(); //创建Intent对象  
		// Car models return the whole parcelable VehicleType rather than its displayed name.
		if (flag == YztConfig.FLAG_TYPE_CAR_MODEL) {
			intent.putExtra("select", vehs.get(position));//将选中的值回传回去  
		} else {
			intent.putExtra("select", kinds);//将选中的值回传回去  
		}

		// setResult must come before finish so the caller receives RESULT_OK with this intent.
		setResult(RESULT_OK, intent);//通过intent对象返回结果  
		finish();//结束这个activity  
	}

}
