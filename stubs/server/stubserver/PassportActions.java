/*
 * Part of the stand-in for the app's servers (see LemonServer): accounts (PassportApi's actions) and
 * the photo upload.
 */
package stubserver;

public class PassportActions {
	static void register(LemonServer server) {
	}
}
