package cn.briletia.tuan.exception;

/**
 * A failure that carries a result code, e.g. 18 when the current location is unknown. Tasks
 * return it as their result, and HandlerMessageTask shows the text registered for its code.
 */
public class CustomException extends Exception {
	private static final long serialVersionUID = 1L;
	private int code;

	public CustomException(int code) {
		this(code, null);
	}

	public CustomException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
