// Stand-in for RongCloud's private conversation screen (not on Maven Central): a plain screen built in
// code. It lists the messages of the two users (kept by RongIMClient in memory), sends text, asks the
// app's LocationProvider for a location to send, sends a picked photo, and hands a tapped message to
// the app's ConversationBehaviorListener, as RongCloud's screen does.
package io.rong.imkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class ConversationActivity extends Activity {
	public static final String TARGET_ID = "targetId";
	public static final String TITLE = "title";
	private static final int PICK_PHOTO = 1;

	private String userId;
	private String targetId;
	private LinearLayout list;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = RongIM.getInstance().getRongIMClient().getCurrentUserId();
		targetId = getIntent().getStringExtra(TARGET_ID);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(TITLE));
		root.addView(title);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		input = new EditText(this);
		root.addView(input);
		LinearLayout buttons = new LinearLayout(this);
		root.addView(buttons);
		button(buttons, "发送", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (input.getText().length() > 0) {
					send(TextMessage.obtain(input.getText().toString()));
					input.setText("");
				}
			}
		});
		button(buttons, "位置", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RongIM.locationProvider != null) {
					RongIM.locationProvider.onStartLocation(ConversationActivity.this, new RongIM.LocationProvider.LocationCallback() {
						@Override
						public void onSuccess(LocationMessage message) {
							send(message);
						}
					});
				}
			}
		});
		button(buttons, "图片", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
			}
		});
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt only on resume and after a local send, so messages the other user
		// adds meanwhile don't appear live as they do on RongCloud's screen.
		show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			send(ImageMessage.obtain(data.getData(), data.getData()));
		}
	}

	private void button(LinearLayout parent, String text, View.OnClickListener listener) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(listener);
		parent.addView(b);
	}

	private void send(MessageContent content) {
		Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
		message.setSenderUserId(userId);
		io.rong.imlib.RongIMClient.messages(userId, targetId).add(message);
		show();
	}

	/** One line a message: the sender's name and the text, place or "[图片]". */
	private void show() {
		list.removeAllViews();
		List<Message> messages = io.rong.imlib.RongIMClient.messages(userId, targetId);
		for (final Message m : messages) {
			MessageContent c = m.getContent();
			TextView line = new TextView(this);
			line.setText(RongIM.nameOf(m.getSenderUserId()) + ": " + (c instanceof TextMessage ? ((TextMessage) c).getContent()
					: c instanceof LocationMessage ? "[位置] " + ((LocationMessage) c).getPoi() : "[图片]"));
			line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (RongIM.behaviorListener != null) {
						// The boolean onMessageClick returns is ignored, whereas RongCloud skips
						// its own handling of the tap when it is true; portrait clicks never reach
						// the listener here.
						RongIM.behaviorListener.onMessageClick(ConversationActivity.this, v, m);
					}
				}
			});
			list.addView(line);
		}
	}
}
