package cn.briletia.tuan.exception;

/**
 * A reply that could not be read (code -1), or a reply whose code reports a server error.
 */
public class JSONParseException extends CustomException {
	private static final long serialVersionUID = 1L;

	public JSONParseException(String message) {
		super(-1, message);
	}

	public JSONParseException(int code, String message) {
		super(code, message);
	}
}
