package com.dradevik.dddc.adpter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.ChatListActivity;
import com.dradevik.dddc.activity.register.PersonInfoActivity;
import com.dradevik.dddc.server.RespondFriendApplyServer;
import com.dradevik.dddc.server.SendFriendApplyServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.FileUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.view.RoundedImageView;
import com.dradevik.dddc.vo.Contactor;

import java.util.List;

/**
 * 
 *	通讯录页面adapter
 */
public class ContactorAdapter extends BaseAdapter implements 
		View.OnLongClickListener, CommonUtil.DialogInterface, View.OnClickListener,
		BaseDataService.DataServiceResponder {
	/**
	 * Header logic expects invitations (status "1") before friends (status "2"). onResult re-sorts
	 * after an accept to keep that order.
	 */
	private List<Contactor> list = null;
	private Context mContext;
	private String name = "";
	private String url = "";
	private Dialog deleteDia;
	/**
	 * tempPos and tempCon hold the long-pressed row until the delete dialog is answered and its
	 * response arrives.
	 */
	private int tempPos;
	private Contactor tempCon;
	/**
	 * pos and flag hold the tapped row and action (1 agree, 2 refuse) until onResult. A second tap
	 * before the reply overwrites them.
	 */
	private int pos;
	private int flag;
	private ImageLoader imgLoader;

	public ContactorAdapter(Context mContext, List<Contactor> list) {
		this.mContext = mContext;
		this.list = list;
		imgLoader = new ImageLoader(mContext);
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<Contactor> list) {
		// Later removals and re-sorts act on this new list.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext)
					.inflate(R.layout.phonebook_item, null);
			viewHolder.title = (TextView) view
					.findViewById(R.id.phonebook_catalog);
			viewHolder.head = (RoundedImageView) view.findViewById(R.id.riv_head);
			viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.agree = (TextView) view.findViewById(R.id.tv_agree);
			viewHolder.refuse = (TextView) view.findViewById(R.id.tv_refuse);
			viewHolder.item = (LinearLayout) view.findViewById(R.id.ll_item);
			viewHolder.btnsend=(Button) view.findViewById(R.id.btnsendmes);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Contactor contactor = this.list.get(position);
		// 通过status的值来判断是新的邀请还是我的好友
		String status = contactor.getStatus();
		// 拿到上一个position的联系人
		Contactor pre = this.list.get(position == 0 ? 0 : position - 1);
		if (position == 0) {
			viewHolder.title.setVisibility(View.VISIBLE);
			// status must be non-null here and in the comparison below; the "1".equals checks
			// further down tolerate null.
			if (status.equals("1")) {
				viewHolder.title.setText("新的邀请");
			} else if (status.equals("2")) {
				viewHolder.title.setText("我的好友");
			}
		}
		// 如果两者status不同且当前为好友，设置此item为好友组的开头
		else if (!pre.getStatus().equals(status) && status.equals("2")) {
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title.setText("我的好友");
		} else {
			viewHolder.title.setVisibility(View.GONE);
		}
		if ("1".equals(status)) {
			viewHolder.agree.setVisibility(View.VISIBLE);
			viewHolder.refuse.setVisibility(View.VISIBLE);
			viewHolder.btnsend.setVisibility(View.GONE);
			
			viewHolder.agree.setOnClickListener(this);
			viewHolder.agree.setTag(position);
			viewHolder.refuse.setOnClickListener(this);
			viewHolder.refuse.setTag(position);
			// name and url are fields, so a status other than "1" or "2" shows the values from the
			// previously bound row.
			name = contactor.getHostName();
			url = contactor.getHostAvatar();

		} else if ("2".equals(status)) {
			viewHolder.agree.setVisibility(View.GONE);
			viewHolder.refuse.setVisibility(View.GONE);
			viewHolder.btnsend.setVisibility(View.VISIBLE);
			viewHolder.btnsend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent sintent=new Intent(mContext,ChatListActivity.class);
					sintent.putExtra("targetid", list.get(position).getFriendsID());
					sintent.putExtra("sname", list.get(position).getFriendsName());
					sintent.putExtra("limg", list.get(position).getFriendsAvatar());
					mContext.startActivity(sintent);	
				}
			});
			viewHolder.item.setOnLongClickListener(this);
			viewHolder.item.setTag(position);
			name = contactor.getFriendsName();
			url = contactor.getFriendsAvatar();
		} else {
			viewHolder.agree.setVisibility(View.GONE);
			viewHolder.refuse.setVisibility(View.GONE);
		}
		viewHolder.item.setOnClickListener(this);
		// Item, agree and refuse carry the position as their tag; onClick and onLongClick read it
		// back as an Integer.
		viewHolder.item.setTag(position);
		// 联系人的名字
		viewHolder.name.setText(name);
		// 联系人头像
		if (!TextUtils.isEmpty(url)) {
			imgLoader.DisplayImage(url, viewHolder.head);
		} else {
			viewHolder.head.setImageResource(R.drawable.pavater);
		}

		return view;

	}

	class ViewHolder {
		TextView title;
		RoundedImageView head;
		TextView name;
		TextView agree;
		TextView refuse;
		LinearLayout item;
		Button btnsend;
	}

	@Override
	public boolean onLongClick(View v) {
		tempPos = (Integer) v.getTag();
		tempCon = list.get(tempPos);
		switch (v.getId()) {
		case R.id.ll_item:
			deleteDia = CommonUtil.myDialogWhite(mContext, tempCon.getFriendsName() + "    确定删除好友？",
					22, this, "", "", "", "", tempCon.getFriendsAvatar());
			break;
		default:
			break;
		}
		// Returning false leaves the long press unconsumed, so the item's click also runs when the
		// finger lifts.
		return false;
	}

	@Override
	public void confirm(int type) {
		// 删除好友
		deleteDia.dismiss();
		// Action "2" with the friend's ID. On success onResult removes the row at tempPos.
		String xml = XmlUtil.sendFriendApply("2", tempCon.getFriendsID(),
				"看你不爽,删了你");
		SendFriendApplyServer task = new SendFriendApplyServer(mContext, this,
				xml, "SendFriendApply");
		task.execute();
	}

	@Override
	public void cancel(int type) {
		deleteDia.dismiss();
	}

	@Override
	public void onClick(View v) {
		pos = (Integer) v.getTag();
		Contactor con = list.get(pos);
		Intent intent=new Intent(mContext,PersonInfoActivity.class);
		String xml;
		RespondFriendApplyServer task;
		switch (v.getId()) {
		case R.id.tv_agree :
			flag = 1;
			xml = XmlUtil.respondFriendApply(con.getFid(), "1");
			task = new RespondFriendApplyServer(mContext, this, xml,
					"RespondFriendApply");
			task.execute();
			break;
		case R.id.tv_refuse:
			flag = 2;
			String refuse = XmlUtil.respondFriendApply(con.getFid(), "2");
			RespondFriendApplyServer refuseTask = new RespondFriendApplyServer(
					mContext, this, refuse, "RespondFriendApply");
			refuseTask.execute();
			break;
		case R.id.ll_item:
	        
	        // Friends open the friend's profile; invitations open the inviter's.
	        if(con.getStatus().equals("2")){
	        	intent.putExtra("userid", con.getFriendsID());
	        	intent.putExtra("username", con.getFriendsName());
			}else if(con.getStatus().equals("1")) {
				intent.putExtra("userid", con.getHostID());
				intent.putExtra("username", con.getHostName());
			}
	        mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		if ("SendFriendApply".equals(result.action)) {
			// Only result code "200" changes the list.
			if ("200".equals(result.msg)) {
				list.remove(tempPos);
				notifyDataSetChanged();

			}
		} else if ("RespondFriendApply".equals(result.action)) {
			CommonUtil.showToast(mContext, (String) result.result);
			if ("200".equals(result.msg)) {
				// Accepting swaps the host and friend fields so the friend-side getters used for
				// status "2" rows show the inviter. The list is then re-sorted so the row moves
				// into the friends group.
				if (flag == 1) {
					// 同意好友
					Contactor temp = list.get(pos);
					// 邀请人的信息
					String hostName = temp.getHostName();
					String hostAvatar = temp.getHostAvatar();
					String hostGender = temp.getHostGender();
					String hostDes = temp.getHostDes();
					String hostID = temp.getHostID();
					// 被邀请人的信息
					String fid = temp.getFriendsID();
					String fname = temp.getFriendsName();
					String favatar = temp.getFriendsAvatar();
					String fgender = temp.getFriendGender();
					String fdes = temp.getFriendDes();

					// 设置好友的信息
					temp.setStatus("2");
					temp.setHostID(fid);
					temp.setHostName(fname);
					temp.setHostAvatar(favatar);
					temp.setHostGender(fgender);
					temp.setHostDes(fdes);

					temp.setFriendsID(hostID);
					temp.setFriendsName(hostName);
					temp.setFriendsAvatar(hostAvatar);
					temp.setFriendGender(hostGender);
					temp.setFriendDes(hostDes);

					FileUtil.sort(list);
					notifyDataSetChanged();
				} else if (flag == 2) {
					list.remove(pos);
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Failures are ignored and the list is left as it was.
	 */
	@Override
	public void onFailure() {

	}
}
