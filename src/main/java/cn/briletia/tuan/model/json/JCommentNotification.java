/*
 * JComment plus a command string and a flag that starts at 1.
 */
package cn.briletia.tuan.model.json;

public class JCommentNotification extends JComment {
	public int flag = 1;
	public String command;
}
