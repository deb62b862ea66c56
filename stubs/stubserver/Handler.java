// Server stand-in (for the app's own server): one endpoint.
package stubserver;

public interface Handler {
	/**
	 * @return the reply's response_data (a Row, a list, a string, a boolean or null), or a
	 *         NanoHTTPD.Response (see StubServer.json) sent as it is, without the envelope
	 * @throws Fail for a failed reply with its code and message
	 */
	Object handle(Call c) throws Exception;
}
