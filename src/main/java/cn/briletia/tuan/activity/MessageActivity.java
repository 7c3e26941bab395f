/*
 * Shows the conversation that GlobalValue holds for extra_opposite_id through MessageAdapter over
 * the messages list, which refreshContent rebuilds from that conversation each time. A non-empty
 * reply is sent with SendMessageTask; on success the box is cleared and the list rebuilt. The
 * timer starts a refresh thread when new messages are waiting, and a long press on a row offers to
 * delete that message.
 */
package cn.briletia.tuan.activity;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.MessageAdapter;
import cn.briletia.tuan.asynctask.DeleteMessageTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.asynctask.SendMessageTask;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.model.Conversation;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.thread.RefreshMessageThread;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages with one user (extra_opposite_id). Showing them marks them read; new ones are
 * fetched while the screen shows. A reply is sent from the box below; a long press deletes one.
 */
public class MessageActivity extends BaseActivity {
	public static final String EXTRA_OPPOSITE_ID = "extra_opposite_id";
	private int oppositeId;
	/**
	 * Owned here and refilled in place, so the adapter keeps pointing at the same list.
	 */
	private List<SimpleMessage> messages = new ArrayList<SimpleMessage>();
	private BaseAdapter adapter;
	private ListView listview;
	private EditText etMessage;
	private RefreshMessageThread refreshThread;
	/**
	 * Set by the long-click listener and read when the context menu is built right after the long
	 * press.
	 */
	private int longClickPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oppositeId = getIntent().getIntExtra(EXTRA_OPPOSITE_ID, 0);
		adapter = new MessageAdapter(this, messages);
		listview.setAdapter(adapter);
		refreshContent();
	}

	@Override
	protected int getLayout() {
		return R.layout.message_activity;
	}

	@Override
	protected void initElement() {
		super.initElement();
		listview = (ListView) findViewById(R.id.listview);
		etMessage = (EditText) findViewById(R.id.et_desc);
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				longClickPosition = position;
				// Returning false lets the long press go on to open the context menu registered
				// below.
				return false;
			}
		});
		registerForContextMenu(listview);
		findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Blank or all-space input is not sent.
				String text = etMessage.getText().toString().trim();
				if (text.length() == 0)
					return;
				HandlerMessageTask task = new SendMessageTask(MessageActivity.this, text, oppositeId);
				task.setCodeMsg(1, "发送成功");
				task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
					public void process(Object para) {
						etMessage.setText("");
						refreshContent();
					}
				});
				task.execute();
			}
		});
	}

	private void refreshContent() {
		// Clears first, so a missing conversation leaves an empty list.
		messages.clear();
		Conversation c = GlobalValue.getConversation(oppositeId);
		if (c != null) {
			messages.addAll(c);
			// Marks each message read in memory and the conversation read in the database, so both
			// agree.
			for (SimpleMessage m : c)
				m.setReaded(true);
			DBAdapter.getMsgDB().setReaded(oppositeId);
		}
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message, which is the last one.
		listview.setSelection(messages.size() - 1);
	}

	@Override
	protected void timerProcessing() {
		super.timerProcessing();
		// Only one refresh thread at a time: a new one starts only when none exists or the last
		// one has stopped.
		if (GlobalValue.getNewMessageCount() > 0 && (refreshThread == null || !refreshThread.isRunning())) {
			refreshThread = new RefreshMessageThread(this);
			refreshThread.setSuccessHandler(new MethodHandler<Void>() {
				public void process(Void para) {
					refreshContent();
				}
			});
			refreshThread.start();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// No item is added when the stored position is outside the list, so nothing can be chosen
		// for it.
		if (longClickPosition >= 0 && longClickPosition < messages.size())
			menu.add(0, 0, 0, "删除消息");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The only menu item is delete, so any choice deletes the message at the long-pressed
		// position.
		HandlerMessageTask task = new DeleteMessageTask(this, messages.get(longClickPosition));
		task.setCodeMsg(1, "删除成功");
		task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
			public void process(Object para) {
				refreshContent();
			}
		});
		task.execute();
		return true;
	}
}
