package cn.briletia.tuan.model;

/**
 * A command carried by a message or a notification, "status:&lt;id&gt;" for one naming a status.
 */
public class MessageCommand {
	private static final String STATUS = "status:";
	private String command;

	public MessageCommand(String command) {
		this.command = command;
	}

	public boolean isAvailable() {
		return command != null && command.startsWith(STATUS) && command.length() > STATUS.length();
	}

	public String getStatusId() {
		return isAvailable() ? command.substring(STATUS.length()) : null;
	}
}
