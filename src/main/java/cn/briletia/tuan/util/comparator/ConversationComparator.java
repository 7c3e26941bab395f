/*
 * Orders conversations by latest message date, newest first, returning 0 only for conversations
 * that are equal.
 */
package cn.briletia.tuan.util.comparator;

import cn.briletia.tuan.model.Conversation;

import java.util.Comparator;

public class ConversationComparator implements Comparator<Conversation> {

	@Override
	public int compare(Conversation o1, Conversation o2) {
		return o1.equals(o2) ? 0 : o1.getLastestMessageDate().compareTo(o2.getLastestMessageDate()) > 0 ? -1 : 1;
	}

}
