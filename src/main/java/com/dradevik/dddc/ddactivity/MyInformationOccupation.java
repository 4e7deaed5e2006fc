/*
 * Lets the user pick one industry from a fixed list and sends the choice back to the calling
 * screen. onCreate builds the list and preselects the entry that matches the incoming "job" extra.
 * The list's click handler and the adapter share the fields index and jobString: a tap sets both,
 * and the adapter shows the check mark only on the row at index. Saving copies jobString into job,
 * asks for confirmation, then returns it as the "job" result extra and closes.
 */
package com.dradevik.dddc.ddactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;

import java.util.ArrayList;
import java.util.List;

public class MyInformationOccupation extends DdBaseActivity implements View.OnClickListener {
	
	private ListView lv_job;
	private MyAdapter adapter;
	private ImageButton back;
	private ImageView iv_selector;
	private TextView tv_sava;//保存文本按钮
	private EditText et_job;
	
	private String name;
	private String sex;
	private String age;
	private String origin;
	private String job;
	private String jobString; //职业

	List<String> data  = new ArrayList<String>();
	/**
	 * -1 means no row is selected; getView compares each position with this value, so at -1 no row
	 * shows the mark.
	 */
	private int index =-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_information_job_list);
		initTitle("选择行业");
		initActionBar();
		initView();
		// data is replaced after initView has attached the adapter; the adapter reads the outer
		// field on every call, so it sees this new list.
		data = getDatas();
		// indexOf gives -1 when the extra is absent or not one of the listed names, so nothing is
		// preselected.
		index = data.indexOf(getIntent().getStringExtra("job"));
		if(-1 != index){
			adapter.notifyDataSetChanged();
			lv_job.setSelection(index);
			// Presetting jobString means saving without tapping a row returns the job the screen
			// was opened with.
			jobString = data.get(index);
		}
	}
	
	private void initView() {
		back = (ImageButton)findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		lv_job = (ListView)findViewById(R.id.lv_job);
		iv_selector =(ImageView)View.inflate(MyInformationOccupation.this,R.layout.my_information_job_item,null).findViewById(R.id.iv_selector);
		adapter = new MyAdapter();
		lv_job.setAdapter(adapter);
		lv_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// index and jobString together drive both the check mark and the value that gets
				// saved; notifying redraws the rows so the mark moves to the tapped one.
				index = position;
				data.get(position);
				MyInformationOccupation.this.jobString = data.get(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	//行业数据集
	public List<String> getDatas(){
		List<String> data = new ArrayList<String>();
		data.add("IT互联网");
		data.add("电子通信");
		data.add("房产建筑");
		data.add("金融");
		data.add("消费品");
		data.add("机械工业");
		data.add("司法法律");
		data.add("外包服务");
		data.add("文化传媒");
		data.add("轻工贸易");
		data.add("医疗生物");
		data.add("化工环保");
		data.add("新能源");
		data.add("政府科研");
		data.add("学生");
		data.add("其他");
		return data;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			// Row ids are just the positions in data.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated only when none is passed in, and its child
			// views are cached in a ViewHolder stored as the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.my_information_job_item, null);
				holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
				holder.iv_selector = (ImageView) convertView.findViewById(R.id.iv_selector);
				convertView.setTag(holder);			
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Visibility is set in both branches because a recycled row may still carry the mark
			// from the position it showed before.
			if(position == index){				
				
				holder.iv_selector.setVisibility(View.VISIBLE);
			}else{
				
				holder.iv_selector.setVisibility(View.INVISIBLE);
			}
			holder.tv_job.setText(data.get(position));
			 return convertView;
		}
		
		public class ViewHolder {
			
			TextView tv_job;
			ImageView iv_selector;
		}
	}
	//保存文本按钮
	private void initActionBar() {
		tv_sava = getTextButton();
		tv_sava.setText("保存");
		tv_sava.setVisibility(View.VISIBLE);
		tv_sava.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// job stays null if no row was ever chosen; the confirm path then skips the toast
				// but still returns RESULT_OK with a null "job" extra.
				job = jobString;
				Tool.showDialog(context, "是否保存修改的用户信息？",new DialogCustomListener() {
					@Override
					public void confirm() {
						if (job != null) {
							ToastUtil.shortToast(context, "修改信息成功");
						}
						Intent intent = new Intent();
						intent.putExtra("job", job);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}

					@Override
					public void cancel() {
					}
				});
			}
		});
	}
}
