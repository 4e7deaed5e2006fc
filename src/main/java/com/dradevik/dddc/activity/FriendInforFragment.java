package com.dradevik.dddc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.adpter.FriendmesAdapter;
import com.dradevik.dddc.server.GetUnreadChatMsgInfo;
import com.dradevik.dddc.service.ChatService;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.cfg.YztConfig;
import com.dradevik.dddc.ddutils.HttpUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.Friendmes;
import com.dradevik.dddc.vo.UserInfo;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

@SuppressLint("NewApi")
public class FriendInforFragment extends GenericFragment implements
		BaseDataService.DataServiceResponder {
	private ArrayList<Friendmes> alist;
	private FriendmesAdapter fadapter;
	private ListView listView;
	private ImageLoader loader;

	private GetChatListThread getChatListThread;
	boolean stopThread = false;

	public static FriendInforFragment newInstance() {
		FriendInforFragment d = new FriendInforFragment();
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.friendinfos, container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loader = new ImageLoader(getActivity());
		listView = (ListView) getView().findViewById(R.id.friendmeslist);
		alist = new ArrayList<Friendmes>();
		fadapter = new FriendmesAdapter(getActivity(), alist, loader);
		listView.setAdapter(fadapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ChatListActivity.class);

				intent.putExtra("targetid", alist.get(position).getSenderID()
						.toString());
				intent.putExtra("limg", alist.get(position).getSenderAvatar()
						.toString());
				intent.putExtra("sname", alist.get(position).getSenderNickName()
						.toString());

				startActivity(intent);
			}

		});

	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		if ("200".equals(result.msg)) {
			ArrayList<Friendmes> flist = new ArrayList<Friendmes>();
			flist = (ArrayList<Friendmes>) result.result;
			if (flist.size() != 0) {
				insertmes(flist);
			} else {
				alist.clear();
				alist.addAll(query());
				fadapter.notifyDataSetChanged();
			}
			// 启动轮询服务
			getChatListThread = new GetChatListThread();
			Thread thread = new Thread(getChatListThread);
			thread.start();
		}
	}

	@Override
	public void onFailure() {

	}

	public class GetChatListThread implements Runnable {

		public void run() {
			while (!stopThread) {
				try {
					String s = "<Request><Handshake><MapVersion>1.0</MapVersion><SessionId>14550974</SessionId><Credential>"
							+ UserInfo.sharedUserInfo().credential
							+ "</Credential></Handshake><Header><TargetUri>map://{DDDomain}/GetUnreadChatMsgInfo</TargetUri></Header><Body></Body></Request>";
					InputStream in = HttpUtil.sendRequest(
							YztConfig.SERVER_HOST, s);
					if (in != null) {
						SAXReader saxReader = new SAXReader();
						// external entities in the response are not resolved
						saxReader.setEntityResolver(new EntityResolver() {
							@Override
							public InputSource resolveEntity(String publicId, String systemId) {
								return new InputSource(new StringReader(""));
							}
						});
						Document doc = saxReader.read(in);
						Logs.logE("<<=======>>",
								((Element) doc.selectSingleNode("//Response"))
										.asXML());
						String responsecode = ((Element) doc
								.selectSingleNode("//Response/Header/ResultCode"))
								.getText();
						if ("200".equals(responsecode)) {
							List list = doc
									.selectNodes("//Response/Body/RspGetUnreadChatMsgInfo/ArrayOfV_ChatMsgInfo/V_ChatMsgInfo");
							ArrayList<Friendmes> flist = new ArrayList<Friendmes>();
							for (int i = 0; i < list.size(); i++) {
								Element e = (Element) list.get(i);
								Friendmes friendmes = new Friendmes();
								friendmes.setSenderID(e
										.selectSingleNode("SenderID").getText());
								friendmes
										.setSenderAvatar(e
												.selectSingleNode(
														"SenderAvatar")
												.getText());
								friendmes.setSenderNickName(e
										.selectSingleNode("SenderNickName")
										.getText());
								friendmes.setUnreadMsgNum(e.selectSingleNode(
										"UnreadMsgNum").getText());
								friendmes.setLastMsgType(e.selectSingleNode(
										"LastMsgType").getText());
								friendmes.setLastMsgContent(e.selectSingleNode(
										"LastMsgContent").getText());
								friendmes.setLastMsgSendTime(e.selectSingleNode(
										"LastMsgSendTime").getText());
								friendmes.setStatus(e.selectSingleNode("Status")
										.getText());
								flist.add(friendmes);
							}
							Thread.sleep(5000);
							Message message = new Message();
							if (flist.size() > 0) {
								message.what = 1;
							} else {
								message.what = 2;
							}
							message.obj = flist;
							handler.sendMessage(message);
						} else {
							String rescult = ((Element) doc
									.selectSingleNode("//Response/Header/ResultMessage"))
									.getText();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				new ArrayList<Friendmes>();
				ArrayList<Friendmes> flist = (ArrayList<Friendmes>) msg.obj;
				insertmes(flist);
				alist.clear();
				alist.addAll(query());
				fadapter.notifyDataSetChanged();
				break;
			case 2:
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		alist.clear();
		alist.addAll(query());
		GetUnreadChatMsgInfo getUnreadChatMsgInfo = new GetUnreadChatMsgInfo(
				getActivity(), this, XmlUtil.GetUnreadChatMsgInfo(),
				"GetUnreadChatMsgInfo");
		getUnreadChatMsgInfo.execute();

		super.onResume();
	}

	private void insertmes(ArrayList<Friendmes> flist) {
		ChatService chatService = new ChatService(getActivity());
		chatService.save(flist);
	}

	private ArrayList<Friendmes> query() {
		ChatService chatService = new ChatService(getActivity());
		ArrayList<Friendmes> friendmessage = chatService.query();
		return friendmessage;
	}

	@Override
	public void onDestroy() {
		stopThread = true;
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		stopThread = true;
		super.onDestroyView();
	}
}
