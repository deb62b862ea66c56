// Server stand-in (for the app's own server): a refused call, sent as a failed reply with its code.
package stubserver;

public class Fail extends Exception {
	public final String code;

	public Fail(String code, String message) {
		super(message);
		this.code = code;
	}
}
