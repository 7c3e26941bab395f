package cn.briletia.tuan.model;

import cn.briletia.tuan.model.json.JCommentNotification;

/**
 * A comment on one of my statuses, or a reply to me. Its command names the status.
 */
public class CommentNotification extends Comment {
	private MessageCommand command;

	public CommentNotification(JCommentNotification jc) {
		super(jc);
		MessageCommand c = new MessageCommand(jc.command);
		command = c.isAvailable() ? c : null;
	}

	/**
	 * Null when the notification names no status.
	 */
	public MessageCommand getCommand() {
		return command;
	}
}
