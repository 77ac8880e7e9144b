/*
 * Part of the stand-in for the app's servers (see LemonServer): what the server keeps in memory.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class State {
	public final Random random = new Random();
	/** Users by id; each a JSON object of its profile and "password" (as the app sends it). */
	public final Map<Integer, JSONObject> users = new HashMap<Integer, JSONObject>();
	public int nextUserId = 1001;
	/** Other records (orders, coupons, comments, ...) by kind. */
	public final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();

	public List<JSONObject> records(String kind) {
		List<JSONObject> list = records.get(kind);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			records.put(kind, list);
		}
		return list;
	}
}
