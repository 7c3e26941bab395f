/*
 * Holds the messages with one user in an OrderedList sorted by SimpleMessageComparator, so the
 * latest message is the last element. Two conversations are equal when they share the opposite
 * user's id, whatever messages they hold.
 */
package cn.briletia.tuan.model;

import cn.briletia.tuan.util.OrderedList;
import cn.briletia.tuan.util.comparator.SimpleMessageComparator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The messages exchanged with one user, oldest first.
 */
public class Conversation extends OrderedList<SimpleMessage> {
	private static final long serialVersionUID = 1L;
	private int oppositeId;

	public Conversation(SimpleMessage first) {
		super(new SimpleMessageComparator());
		// The opposite id comes from the first message only. Later adds are not checked against
		// it.
		oppositeId = first.getOppositeId();
		add(first);
	}

	public int getOppositeId() {
		return oppositeId;
	}

	public Date getLastestMessageDate() {
		// Needs at least one message. The constructor adds one, so this holds unless the list is
		// emptied.
		return get(size() - 1).getTime();
	}

	public SimpleMessage getLastestMessage() {
		return get(size() - 1);
	}

	public List<Integer> getMessageIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (SimpleMessage m : this)
			ids.add(m.getMessageId());
		return ids;
	}

	/**
	 * Counts messages whose isReaded flag is false; the result is 0 for a fully read conversation.
	 */
	public int getUnreadCount() {
		int count = 0;
		for (SimpleMessage m : this)
			if (!m.isReaded())
				count++;
		return count;
	}

	@Override
	public boolean equals(Object o) {
		// Matches hashCode, so a set or map finds a conversation by the user's id alone.
		return o instanceof Conversation && ((Conversation) o).oppositeId == oppositeId;
	}

	@Override
	public int hashCode() {
		return oppositeId;
	}
}
