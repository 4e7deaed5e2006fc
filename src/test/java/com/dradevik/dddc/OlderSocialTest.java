/*
 * Drives friend applications, contacts, chat, system messages and the edit screens, checking what
 * they show and the friends and chats lists the backend keeps. Each test seeds users with user(),
 * and olderLogIn switches between them so that one side acts and the other sees the result.
 * Screens that keep polling are started through keep, which records their controllers in started;
 * the @After method pauses, stops and destroys each one, so their polling ends with the test. The
 * messages page is a fragment, so messages() gives it a plain FragmentActivity as host.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.activity.ChatListActivity;
import com.dradevik.dddc.activity.ContactorActivity;
import com.dradevik.dddc.activity.InfoActivity;
import com.dradevik.dddc.activity.MyHonorActivity;
import com.dradevik.dddc.activity.StrategyActivity;
import com.dradevik.dddc.activity.SystemMsgActivity;
import com.dradevik.dddc.activity.register.EditActivity;
import com.dradevik.dddc.activity.register.PersonInfoActivity;
import com.dradevik.dddc.vo.Person;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The older generation's profile, contacts, chat and message screens against the XML side of the backend replacement. */
public class OlderSocialTest extends AppTest {
	/**
	 * Controllers of screens opened with keep; screens opened with start are not listed here.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/**
	 * The first application is sent, and a repeat is answered with a please-wait toast. The second
	 * user then accepts from contacts, which sets Status "2". A long press and confirm delete the
	 * friendship, emptying both the backend list and the adapter.
	 */
	@Test
	public void friendApplicationIsAcceptedFromContactsThenDeleted() {
		user("13900001111", "阿明");
		String b = user("13900002222", "小红");
		olderLogIn("13900001111");
		PersonInfoActivity info = start(PersonInfoActivity.class, new Intent().putExtra("userid", b).putExtra("username", "小红"));
		waitFor("the profile", () -> screen(info).contains("[小红] [性别] [女] [年龄] [28] [描述] [爱旅行]"));
		apply(info, "好友申请已发送");
		apply(info, "已发送过好友申请，请等待回应");

		olderLogIn("13900002222");
		ContactorActivity contacts = start(ContactorActivity.class, null);
		ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
		// The adapter is null until the first load, so it is checked before the row count.
		waitFor("the invitation", () -> list.getAdapter() != null && list.getChildCount() == 1);
		assertTrue(screen(contacts), screen(contacts).contains("[新的邀请] [阿明] [同意] [拒绝]"));
		list.getChildAt(0).findViewById(R.id.tv_agree).performClick();
		waitFor("the acceptance", () -> "已添加好友".equals(ShadowToast.getTextOfLatestToast()));
		// An accepted invitation moves into the friends section, and its agree and refuse buttons
		// disappear.
		assertTrue(screen(contacts), screen(contacts).contains("[我的好友] [阿明]") && !screen(contacts).contains("同意"));
		assertEquals("2", backend.xml.friends.get(0).getString("Status"));

		// The long press opens a confirmation dialog; nothing is deleted until it is confirmed.
		list.getChildAt(0).findViewById(R.id.ll_item).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		waitFor("the deletion", () -> backend.xml.friends.isEmpty() && list.getAdapter().getCount() == 0);
	}

	/**
	 * Status "1" seeds a pending application that shows as an invitation. Refusing it sets "3" and
	 * removes the row, but the record stays in the backend.
	 */
	@Test
	public void refusedInvitationLeavesTheList() {
		String a = user("13900003333", "老王"), b = user("13900004444", "老李");
		friends(a, b, "1");
		olderLogIn("13900004444");
		ContactorActivity contacts = start(ContactorActivity.class, null);
		ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
		waitFor("the invitation", () -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.tv_refuse).performClick();
		waitFor("the refusal", () -> list.getAdapter().getCount() == 0);
		assertEquals("3", backend.xml.friends.get(0).getString("Status"));
	}

	/**
	 * An accepted friendship lets the sender open a chat from contacts. The sent message is stored
	 * with Status "0" and reads "1" once the receiver opens the conversation.
	 */
	@Test
	public void messageSentFromContactsReachesTheFriendsChatList() {
		String a = user("13900005555", "张老师"), b = user("13900006666", "刘同学");
		friends(a, b, "2");
		olderLogIn("13900005555");
		ContactorActivity contacts = start(ContactorActivity.class, null);
		ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
		waitFor("the friend", () -> list.getChildCount() == 1);
		assertTrue(screen(contacts), screen(contacts).contains("[我的好友] [刘同学] [发消息]"));
		list.getChildAt(0).findViewById(R.id.btnsendmes).performClick();
		// Opened with keep because the chat screen polls.
		ChatListActivity chat = keep(ChatListActivity.class, shadowOf(contacts).getNextStartedActivity());
		assertTrue(screen(chat), screen(chat).contains("[刘同学]"));
		type(chat, R.id.edcontent, "明天八点出发");
		chat.findViewById(R.id.textsend).performClick();
		// the reply clears the box after the sender's conversation row is saved
		waitFor("the message", () -> ((android.widget.TextView) chat.findViewById(R.id.edcontent)).length() == 0 && screen(chat).contains("[明天八点出发]"));
		// The last chat record, the one just sent, is still unread.
		assertEquals("0", backend.xml.chats.get(backend.xml.chats.size() - 1).getString("Status"));

		olderLogIn("13900006666");
		FragmentActivity host = messages();
		waitFor("the conversation", () -> screen(host).contains("[张老师] [明天八点出发]"));
		ListView talks = (ListView) host.findViewById(R.id.friendmeslist);
		// Clicking the first conversation opens a chat whose targetid is the sender's UID.
		talks.performItemClick(talks.getChildAt(0), 0, 0);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(a, open.getStringExtra("targetid"));
		ChatListActivity reply = keep(ChatListActivity.class, open);
		waitFor("the received message", () -> screen(reply).contains("[明天八点出发]"));
		assertEquals("1", backend.xml.chats.get(0).getString("Status"));
		// the messages page's poller sleeps 5 s before handing on the list it read while the message was unread
		long polled = System.currentTimeMillis() + 6000;
		waitFor("the page's last poll with the unread message", () -> System.currentTimeMillis() > polled);
	}

	/**
	 * A friend application must show both on SystemMsgActivity and on the messages fragment's
	 * community tab.
	 */
	@Test
	public void systemMessagesListTheFriendApplication() {
		user("13900007777", "周周");
		String b = user("13900008888", "吴吴");
		olderLogIn("13900007777");
		// No "username" extra is passed here; the profile is looked up by userid alone.
		apply(start(PersonInfoActivity.class, new Intent().putExtra("userid", b)), "好友申请已发送");
		olderLogIn("13900008888");
		SystemMsgActivity msgs = start(SystemMsgActivity.class, null);
		waitFor("the messages", () -> screen(msgs).contains("[系统消息] [社区消息] [周周 请求加您为好友]"));

		FragmentActivity host = messages();
		// Switches the fragment from its chat tab to the community-messages tab.
		host.findViewById(R.id.radioButton2).performClick();
		waitFor("the messages tab", () -> screen(host).contains("[社区消息] [周周 请求加您为好友]"));
	}

	/**
	 * The intent carries every profile field, and the saved user shows them all sent with the
	 * change. A nickname change stores gender 女 as "2", and picking relnan later stores "1" while
	 * the description stays.
	 */
	@Test
	public void nicknameAndGenderAreChangedFromTheEditScreen() {
		String a = user("13900009999", "旧名");
		olderLogIn("13900009999");
		Intent edit = new Intent().putExtra("title", "昵称").putExtra("text", "旧名").putExtra("name", "旧名").putExtra("gender", "女")
				.putExtra("age", "28").putExtra("telno", "13900009999").putExtra("usertype", "0").putExtra("description", "爱旅行");
		EditActivity name = start(EditActivity.class, edit);
		type(name, R.id.editcontent, "新名");
		name.findViewById(R.id.txt_right).performClick();
		// The screen finishes once its change has been sent.
		waitFor("the change", name::isFinishing);
		JSONObject u = backend.xml.users.get(a);
		assertEquals("新名", u.getString("NickName"));
		assertEquals("2", u.getString("Gender"));

		// The same intent is reused; putExtra overwrites title, text and name for the gender
		// screen.
		EditActivity sex = start(EditActivity.class, edit.putExtra("title", "性别").putExtra("text", "女").putExtra("name", "新名"));
		// The ✓ marks the gender currently set.
		assertTrue(screen(sex), screen(sex).contains("[女] [✓]"));
		sex.findViewById(R.id.relnan).performClick();
		waitFor("the change", sex::isFinishing);
		assertEquals("1", u.getString("Gender"));
		assertEquals("爱旅行", u.getString("Description"));
	}

	/**
	 * Needs no backend: MyHonorActivity shows the Person passed as an extra, and StrategyActivity
	 * loads its picture asynchronously.
	 */
	@Test
	public void honorAndStrategyScreensShowTheirContent() {
		Person p = new Person();
		p.setName("小明");
		p.setGender("1");
		p.setExpoture("30");
		p.setEffeciency("40");
		p.setHotfigure("50");
		p.setInitialtime("2026-01-01");
		p.setRouteNum("12");
		p.setRidedistance("345");
		p.setMedalnum("6");
		p.setCardNo("110101199001011234");
		MyHonorActivity honor = start(MyHonorActivity.class, new Intent().putExtra("person", p));
		assertTrue(screen(honor), screen(honor).contains("[小明]") && screen(honor).contains("[12]") && screen(honor).contains("[345]"));
		StrategyActivity strategy = start(StrategyActivity.class, null);
		// The drawable is set only after the picture loads, so it is awaited instead of asserted.
		waitFor("the picture", () -> ((android.widget.ImageView) strategy.findViewById(R.id.imgstrategy)).getDrawable() != null);
	}

	@org.junit.After
	public void stopPollers() {
		// Going through pause, stop and destroy in order ends each kept screen's polling.
		for (ActivityController<?> c : started)
			c.pause().stop().destroy();
	}

	/** Confirms the add-friend dialog on another user's profile and waits for the reply's toast. */
	private void apply(PersonInfoActivity info, String toast) {
		// btnincrease opens the confirmation dialog, and the application is sent from its confirm
		// button.
		info.findViewById(R.id.btnincrease).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_confirm).performClick();
		waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
		// Clears the toasts so that the next call must see a new toast, even when it expects the
		// same text.
		ShadowToast.reset();
	}

	/** The messages page (InfoActivity, a fragment that no screen hosts) in a plain host, on its chat tab. */
	private FragmentActivity messages() {
		FragmentActivity host = keep(FragmentActivity.class, null);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InfoActivity()).commit();
		// Runs the add at once instead of leaving it pending.
		host.getSupportFragmentManager().executePendingTransactions();
		// Idling the main looper runs the work the fragment posted while starting.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return host;
	}

	/** Starts a screen whose pollers run until it is destroyed after the test. */
	private <T extends android.app.Activity> T keep(Class<T> cls, Intent intent) {
		// Keeps the controller so stopPollers can destroy the screen; setup takes it through
		// create, start and resume.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		started.add(c);
		return c.setup().get();
	}

	/** An older-generation user in the replacement, as Register leaves one; returns the UID. */
	private static String user(String phone, String name) {
		// Description "爱旅行" is what the profile screen later shows.
		return olderUser(phone, name, "0", "0").fluentPut("Description", "爱旅行").getString("UID");
	}

	/**
	 * Adds a friends record from host to friend; the FID joins both UIDs. In these tests, "1"
	 * shows as a pending invitation, "2" is accepted and "3" is refused.
	 */
	private static void friends(String host, String friend, String status) {
		JSONObject f = new JSONObject();
		f.put("FID", host + friend);
		f.put("HostID", host);
		f.put("FriendsID", friend);
		f.put("Message", "+++");
		f.put("ApplyTime", "2026-01-01 08:00:00");
		f.put("RespondTime", "");
		f.put("Status", status);
		backend.xml.friends.add(f);
	}
}
