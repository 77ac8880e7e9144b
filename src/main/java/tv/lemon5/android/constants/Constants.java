package tv.lemon5.android.constants;

/**
 * Values shared by the whole app: the server's success codes and the state the screens hand on
 * to each other.
 */
public class Constants {
	/** retValue codes that count as success (KApiResponse.success). */
	public static int[] SUCCESS_CODES = { 100000, 100512, 100610 };

	/** Where KApp keeps the app's documents. */
	public static String DOCUMENT_PATH = "/sdcard/lemon5/";

	/** The gym check-in answer's sn when the scanned gym holds no booking of the user. */
	public static final String CLOCK_NOTFOUND = "NOTFOUND";

	/** An e-mail address, as registration, password recovery and the profile take it. */
	public static final String REGEX_EMAIL = "^[0-9a-zA-Z_.-]+@[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)*\\.[a-zA-Z]+$";

	public static String TWO_DIMENSION_CODE = "";
	/**
	 * The gym id is appended directly after gymid=.
	 */
	public static String PRODUCT_SHARE_URL = "http://m.newsapp.example/product.php?gymid=";

	/** The chosen city. */
	public static int LIFECIRCLEID = 100001;
	/**
	 * The display name of the chosen city; set it whenever LIFECIRCLEID changes.
	 */
	public static String CITYNAME = "北京";

	/** The last known position; -1 while unknown. */
	public static double mLatitude = -1;
	public static double mLongitude = -1;

	public static boolean IS_BACK_CHOICE = false;
	public static int MENU_POSITION = 1; // the area group, as LemonBookingListActivity.onDestroy resets it
	public static int MENU_CHILD_POSITION = 0;
	public static int selectedPosition = 0;

	/** WeChat: 1 while binding an account; 1 while sharing (0 while logging in); the share kind. */
	public static int WXISBINDINGPLATFORM = 0;
	public static int WXLOGINANDSHARE = 0;
	public static int WX_SHARE_TYPE = 0;
	public static String WX_SHARE_TITLE;
	public static String WX_SHARE_FILENAME;
}
