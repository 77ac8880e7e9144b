package tv.lemon5.android.bean;

/**
 * Holds a single process-wide value. isShow() and getShow() return the same field, and it starts
 * at 0.
 */
public class FragmentInfo {
	private static int isShow = 0;

	public static int isShow() {
		return isShow;
	}

	public static void setShow(int isShow) {
		FragmentInfo.isShow = isShow;
	}

	public static int getShow() {
		return isShow;
	}

	
}
