package com.dradevik.dddc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevik.dddc.R;
import com.dradevik.dddc.adpter.ChatAdapter;
import com.dradevik.dddc.server.GetUnreadChatMsgList;
import com.dradevik.dddc.server.SendChatMsg;
import com.dradevik.dddc.service.ChatService;
import com.dradevik.dddc.service.PrChatService;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.cfg.YztConfig;
import com.dradevik.dddc.ddutils.HttpUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.Chat;
import com.dradevik.dddc.vo.Friendmes;
import com.dradevik.dddc.vo.UserInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class ChatListActivity extends BasicActivity implements BaseDataService.DataServiceResponder {
 
	private ListView meslist;
	private EditText editcontent;
	private TextView sendtxt;
	private String targetid = ""; 
    private ArrayList<Chat> alist;
    private ChatAdapter adapter;
    private Intent intent;
    private ImageLoader loader;
    private String limg;
    private TextView tView;
    private String sname;
    private ImageButton ib_back;
    private int selectnum;
    private GetChatThread chatThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.chatlist);
		intent = new Intent();
		intent = getIntent();
		targetid = intent.getStringExtra("targetid");
		limg = intent.getStringExtra("limg");
		sname = intent.getStringExtra("sname");
		initViews();
		
	}
	
	private void initViews(){
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		meslist = (ListView) findViewById(R.id.friendmeslist);
		
	    editcontent = (EditText) findViewById(R.id.edcontent);
	    
	    sendtxt = (TextView) findViewById(R.id.textsend);
	    
	    tView = (TextView) findViewById(R.id.tv_title);
	    tView.setText(sname);
	    
	    sendtxt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(!"".equals(editcontent.getText().toString())){			  
				SendChatMsg sendMsg = new SendChatMsg(ChatListActivity.this, ChatListActivity.this, XmlUtil.SendChatMsg( targetid,editcontent.getText().toString()), "SendChatMsg");
				sendMsg.execute();
				}
			}
		});
	    
	    loader = new ImageLoader(this);
	    
	    meslist = (ListView) findViewById(R.id.friendmeslist);
		alist = new ArrayList<Chat>();
		adapter = new ChatAdapter(ChatListActivity.this, alist,loader,limg);
		meslist.setAdapter(adapter);
		 
		GetUnreadChatMsgList getUnreadChatList = new GetUnreadChatMsgList(ChatListActivity.this, ChatListActivity.this, XmlUtil.GetUnreadChatMsgList(targetid), "GetUnreadChatMsgList");
		getUnreadChatList.execute();
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				stopThread = true;
				ChatListActivity.this.finish();
			}
		});
		
		meslist.setOnScrollListener(new AbsListView.OnScrollListener() {
//			滚动事件监听
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				        selectnum = view.getLastVisiblePosition();	
			}
				
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				
			}
		});
	}
	
	
	//消息接收线程
	public class GetChatThread implements Runnable{

		@Override
		public void run() {
			
			while (!stopThread) {
				try {
					String urlpth = YztConfig.SERVER_HOST;
					String xml = "<Request><Handshake><MapVersion>1.0</MapVersion><SessionId>14550974</SessionId><Credential>"+UserInfo.sharedUserInfo().credential+"</Credential></Handshake><Header><TargetUri>map://{DDDomain}/GetUnreadChatMsgList</TargetUri></Header><Body><ReqGetUnreadChatMsgList><TargetID>"+targetid+"</TargetID></ReqGetUnreadChatMsgList></Body></Request>";

					InputStream in = HttpUtil.sendRequest(urlpth, xml);

					if (in != null) {
						Document doc;
						doc = new SAXReader().read(in);

						Logs.logE("<<=======>>", ((Element)doc.selectSingleNode("//Response")).asXML());
						

						Element node = (Element) doc.selectSingleNode("//Response/Header/ResultCode");
						
						String responsecode = node.getText();
						if ("200".equals(responsecode)) {
							
							@SuppressWarnings("unchecked")
							List<Element> list = doc
									.selectNodes("//Response/Body/RspGetUnreadChatMsgList/ArrayOfV_ChatMsgs/V_ChatMsgs");
							ArrayList<Chat> flist = new ArrayList<Chat>();
							
							for (int i = 0; i < list.size(); i++) {
								Element e = list.get(i);
								
								Chat c = new Chat();
								c.setCMID(e.selectSingleNode("CMID").getText());
								c.setMsgContent(e.selectSingleNode("MsgContent").getText());
								c.setMsgType(e.selectSingleNode("MsgType").getText());
								c.setReceiverID(e.selectSingleNode("ReceiverID").getText());
								c.setRecordMilis(e.selectSingleNode("RecordMilis").getText());
								c.setSenderID(e.selectSingleNode("SenderID").getText());
								c.setSendTime(e.selectSingleNode("SendTime").getText());
								c.setStatus(e.selectSingleNode("Status")
										.getText());
								c.setType("l");
								flist.add(c);

							}
							Thread.sleep(5000);
							Message msg  = new Message();
							if (flist.size() >0) {
								msg.what = 1;
							} else {
								msg.what = 2;
							}
							msg.obj = flist;
							handler.sendMessage(msg);
	    
						} else {
							Node nodebody = doc
									.selectSingleNode("//Response/Header/ResultMessage");
							 nodebody.getText();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		}
		
	}
	
	boolean stopThread = false;
	int i = 0;
   private Handler handler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			i++;
			ArrayList<Chat> flist = new ArrayList<Chat>();
			flist = (ArrayList<Chat>) msg.obj;
			saverecievemes(flist);
//			把flist中的消息全部存入数据库中	
			alist.clear();
			alist.addAll(query(targetid));
			 Log.e("alist.size()-1", alist.size()-1+"selectnum"+selectnum);

			 Log.e("selectnum", selectnum+"");

			adapter.notifyDataSetChanged();
			if (alist.size()-1  <= selectnum || selectnum == 0) {//已停在最后一条或刚发送过消息时，将消息栏推到最下边
				 meslist.setSelection(adapter.getCount());
			}
			 if ((alist.size()-6)<=selectnum&&selectnum<alist.size()) {
				 Log.e("zuihouyitiao", "最后一条");
				 meslist.setSelection(adapter.getCount());
				 selectnum = alist.size()-1;
			}
			
//			更新会话列表中的最近一条消息
			ChatService ser = new ChatService(ChatListActivity.this);
			Friendmes m = new Friendmes();
			m.setSenderID(targetid);
			m.setLastMsgSendTime(alist.get(alist.size()-1).getSendTime());
			m.setLastMsgContent(alist.get(alist.size()-1).getMsgContent());
			m.setSenderNickName(sname);
			m.setStatus("");
			ser.saveo(m);
			
			break;

		default:
			break;
		}
	}
	};

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		if ("GetUnreadChatMsgList".equals(result.action)) {
			if ("200".equals(result.msg)) {
												
				ArrayList<Chat> flist = new ArrayList<Chat>();
				flist = (ArrayList<Chat>) result.result;
				if (flist.size() != 0) {
//					把flist中的消息全部存入数据库中	
					saverecievemes(flist);
				}
				alist.addAll(query(targetid));
				meslist.setSelection(adapter.getCount());
				adapter.notifyDataSetChanged();
			} else if ("300".equals(result.msg)) {
				alist.addAll(query(targetid));
				meslist.setSelection(adapter.getCount());
				adapter.notifyDataSetChanged();
				
				
			}
			chatThread = new GetChatThread();
			Thread thread = new Thread(chatThread);
			thread.start();
			
		} else if ("200".equals(result.msg)) {
			
			String sendtime = (String) result.result;
			savesendmes(sendtime);
			alist.clear();
			alist.addAll(query(targetid));
			adapter.notifyDataSetChanged();
			meslist.setSelection(adapter.getCount());
			selectnum = 0;
			
			ChatService ser = new ChatService(this);
			Friendmes m = new Friendmes();
			m.setSenderAvatar(limg);
			m.setSenderID(targetid);
			m.setLastMsgSendTime(sendtime);
			m.setLastMsgContent(editcontent.getText().toString());
			m.setSenderNickName(sname);
			m.setStatus("");
			ser.saveo(m);
			editcontent.setText("");
	
			
		} else {
			
			Toast.makeText(getApplicationContext(), "发送失败", 500).show();
		}
	}

	@Override
	public void onFailure() {

	}

	private void saverecievemes(ArrayList<Chat> flist) {

		PrChatService msgservice = new PrChatService(this);
		msgservice.save(flist,"l");
	}

	private void savesendmes(String sendtime) {
		PrChatService prChatService = new PrChatService(this);
		prChatService.savesendmes(targetid, sendtime,editcontent.getText().toString());
		
	}

	private ArrayList<Chat> query(String senderid) {
		PrChatService prChatService2 = new PrChatService(this);
		ArrayList<Chat> list = prChatService2.query(senderid);
		return list;
	}

	@Override
	protected void onDestroy() {
		stopThread = true;
		super.onDestroy();
	}
	
	

}
