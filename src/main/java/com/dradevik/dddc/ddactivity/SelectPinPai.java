/*
 * Lets the user pick a car brand and then one of its models, returning both to the caller.
 * getCarsInfo reads every CarBrand row from a local SQLite database and regroups the brands in
 * sortLetters order inside the list that the left ListView's adapter was built on in initview.
 * Touching a side-bar letter jumps to the first brand with that letter. Tapping a brand loads its
 * CarSeries rows into the right drawer. Tapping a model returns result code 222 with "pinpai" and
 * "xinghao" extras.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddadapter.DriverTypeAdapter;
import com.dradevik.dddc.ddbean.CarBrandBean;
import com.dradevik.dddc.ddutils.MySQLiteDatabaseHelper;
import com.dradevik.dddc.ddviews.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectPinPai extends DdBaseActivity implements View.OnClickListener {
	private SideBar sideBar;
	private TextView dialog;
	private ListView sortListView;
	private ListView rightListView;
	private DriverTypeAdapter mAdapter;
	/**
	 * Positions reported by the left ListView are used directly as indexes into this list, so it
	 * must keep the order the adapter shows; getCarsInfo refills it in place rather than replacing
	 * it.
	 */
	private List<CarBrandBean> carBrandBeanList=new ArrayList<CarBrandBean>();
	private MyAdapter adapter=new MyAdapter();
	private List<String> xinghaoList=new ArrayList<String>();
	private LinearLayout right;
	private DrawerLayout drawer_layout;
	/**
	 * Bucket order for brands: "☆" first, then "#", then A to Z, 28 entries in all.
	 */
	private String[] sortLetters={"☆","#","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    private	Map<String, List<CarBrandBean>> maps=new HashMap<String,  List<CarBrandBean>>();
	private String pinpaiString;
	private String xinghaoString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		setContentView(R.layout.selectpinpai);
		initTitlebar();
		initview();
		// Runs after initview because it calls mAdapter.notifyDataSetChanged; it also creates
		// databaseHelper, which the brand click handler queries.
		getCarsInfo();
	}


	private void initview() {
		//寻找ID
		sideBar=(SideBar) findViewById(R.id.sidrbar);
		dialog=(TextView) findViewById(R.id.dialog);
		sortListView = (ListView)findViewById(R.id.selectpinpai_listview);
		rightListView = (ListView) findViewById(R.id.selectpinpai_listview_right);
		rightListView.setAdapter(adapter);
		sideBar.setTextView(dialog);
		//设置字母索引触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				@SuppressWarnings("unused")
				List<CarBrandBean> moveList=new ArrayList<CarBrandBean>();
				if(carBrandBeanList.size()>0){					
					for(int i=0;i<carBrandBeanList.size();i++){
						CarBrandBean carbrcartbean = carBrandBeanList.get(i);
						// The first brand whose uppercased index letter equals the touched letter
						// wins; a fresh adapter is set and the list scrolls to that row. If no
						// brand matches, the list does not move.
						if(carbrcartbean.carbrletter.toUpperCase(Locale.getDefault()).equals(s)){
							if(i<carBrandBeanList.size()){
								@SuppressWarnings("unused")
								List<CarBrandBean> subList = carBrandBeanList.subList(i, carBrandBeanList.size()-1);
								 mAdapter=new DriverTypeAdapter(SelectPinPai.this, carBrandBeanList);
								 sortListView.setAdapter(mAdapter);
								 sortListView.setSelection(i);
							}
							break;
						}
					}
				}
				
			}
		});	
		mAdapter=new DriverTypeAdapter(SelectPinPai.this, carBrandBeanList);
		sortListView.setAdapter(mAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The brand id is joined into the query text; column 1 of each matching CarSeries
				// row becomes one model name.
				Cursor cursor = databaseHelper.selectCursor("select * from CarSeries where FatherId="+carBrandBeanList.get(position).getCarbrid(), null);
				xinghaoList.clear();
				while(cursor.moveToNext()){
					xinghaoList.add(cursor.getString(1));
				}
				cursor.close();
				// Resetting the highlighted model before the redraw keeps an old position from
				// marking a row in the new brand's list.
				index=-1;
				adapter.notifyDataSetChanged();
				drawer_layout.openDrawer(right);
				pinpaiString = carBrandBeanList.get(position).getCarbrname();
			}
		});
		//锁定抽屉，只能通过代码打开
		right = (LinearLayout) findViewById(R.id.linearLayout_right);
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index=position;
				adapter.notifyDataSetChanged();
				// pinpaiString was set by the brand tap that filled this list, so the returned
				// pair matches the open drawer.
				xinghaoString = xinghaoList.get(position);
				Intent i =new Intent();
				i.putExtra("pinpai", pinpaiString);
				i.putExtra("xinghao", xinghaoString);
				setResult(222,i);
				finish();
			}
		});
	}
	
	/**
	 * Row of the highlighted model in the right list; -1 means none.
	 */
	int index=-1;
	
	@Override
	public void onClick(View v) {
	}
	MySQLiteDatabaseHelper databaseHelper;
	private void getCarsInfo() {
		databaseHelper=new MySQLiteDatabaseHelper("cars.db");
		Cursor cursor = databaseHelper.selectCursor("select * from CarBrand", null);
		while(cursor.moveToNext()){
			CarBrandBean carCarBrandBean = new CarBrandBean(cursor.getString(0), cursor.getString(1), cursor.getString(2));
			carBrandBeanList.add(carCarBrandBean);
		}
		cursor.close();
		int size = carBrandBeanList.size();
		int length = sortLetters.length;
		// maps keys are bucket indexes written as strings, "0" to "27".
		for(int i=0;i<length;i++){
			List<CarBrandBean> carBrandBeans = new ArrayList<CarBrandBean>();
			maps.put(i+"", carBrandBeans);
		}
		for(int j=0;j<size;j++){
			CarBrandBean carBrandBean = carBrandBeanList.get(j);
			// Example: letter "b" uppercases to "B", matches sortLetters[3], and the brand goes
			// into maps.get("3"). A letter that matches no entry puts the brand in no bucket, so
			// the rebuild below drops it.
			for(int i=0;i<length;i++){
				if (carBrandBean.getCarbrletter().toUpperCase(Locale.getDefault())
						.equals(sortLetters[i])) {					
					maps.get(i+"").add(carBrandBean);
					break;
				}
			}
		}
		carBrandBeanList.clear();
		for(int i=0;i<length;i++){
			List<CarBrandBean> carBrandBeans = maps.get(i+"");
			if(carBrandBeans.size()>0){
				carBrandBeanList.addAll(carBrandBeans);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private void initTitlebar() {
		initTitle("选择品牌型号");
		TextView titleBar = getTextButton();
		titleBar.setText("完成");
		titleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until a model has been chosen, because only a tap in the right list
				// sets xinghaoString.
				if(!TextUtils.isEmpty(xinghaoString)){					
					Intent i =new Intent();
					i.putExtra("pinpai", pinpaiString);
					i.putExtra("xinghao", xinghaoString);
					setResult(222,i);
					finish();
				}
			}
		});
	}
	
	/**
	 * Serves xinghaoList to the right ListView and colours the row at index.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return xinghaoList.size();
		}

		@Override
		public Object getItem(int position) {
			return xinghaoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				convertView=View.inflate(SelectPinPai.this, R.layout.selectpinpai_rightlistview_item, null);
				holder=new ViewHolder();
				holder.xinghao=(TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.xinghao.setText(xinghaoList.get(position));
			// Both branches set the background, because a recycled row keeps the colour from its
			// previous position.
			if(position==index){
				holder.xinghao.setBackgroundColor(getResources().getColor(R.color.deep_gray));
			}else{
				holder.xinghao.setBackgroundColor(getResources().getColor(R.color.background));
			}
			return convertView;
		}
		class ViewHolder{
			private TextView xinghao;
		}
	}

}
