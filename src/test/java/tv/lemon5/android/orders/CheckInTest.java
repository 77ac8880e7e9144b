/*
 * Drives check-in end to end against the stub server started from "orders.json". setUp buys two
 * paid orders for the logged-in user and books only the first, at gym 1001 for tomorrow at 19:00.
 * One test renders a QR frame, feeds it through the scan screen's camera callback, and follows the
 * resulting intent into the confirm screen and then the receipt. The other starts the confirm
 * screen directly with other scanned texts. Both read screens through Orders.texts, so each
 * expected string is the visible TextView texts joined by "|".
 */
package tv.lemon5.android.orders;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.ui.ClockExpendResultActivity;
import tv.lemon5.android.ui.ClockResultConfirmActivity;
import tv.lemon5.android.ui.MakeAnAppointmentActivity;
import tv.lemon5.android.ui.QRCodeActivity;

/** Checking in at the gym: the scanned gym code, the booking there confirmed, the receipt. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {
	/**
	 * frame() builds a buffer of exactly this size, and the test sets the camera preview to the
	 * same size, so the two values must stay equal.
	 */
	static final int W = 240, H = 240;
	LemonServer server;
	String booked, spare;
	/**
	 * Tomorrow is computed on each run, so the booking is in the future, and every expected date
	 * is formatted from this same value.
	 */
	LocalDate day = LocalDate.now().plusDays(1);

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("orders.json");
		int me = TestServer.logIn(server, "小明");
		// Only this order gets an appointment below; spare stays unbooked, and it is the order the
		// book-now button in the second test opens.
		booked = Orders.order(server, me, "3001", true);
		spare = Orders.order(server, me, "3001", true);
		// The appointment stores the year and an "MM.dd" date separately; the screens are expected
		// to show them joined as yyyy.MM.dd.
		server.state.records("appointments").add(new JSONObject().put("orderid", booked).put("userid", me).put("gymid", "1001")
				.put("year", String.valueOf(day.getYear())).put("date", day.format(DateTimeFormatter.ofPattern("MM.dd"))).put("time", "19:00").put("status", "BOOKED"));
	}

	/** A camera preview frame (NV21) showing the QR code of text. */
	static byte[] frame(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, W, H);
		// NV21 is a full-size luma plane followed by a half-size interleaved chroma plane: 240*240
		// = 57600 luma bytes plus 28800 chroma bytes, 86400 in all.
		byte[] nv21 = new byte[W * H * 3 / 2];
		// 128 is neutral chroma, so only the luma bytes written below carry the picture.
		java.util.Arrays.fill(nv21, (byte) 128);
		for (int i = 0; i < W * H; i++) {
			// Pixel i lies at column i % W and row i / W; for example, i = 241 is (1, 1). Set
			// modules become black (0) and the rest white (255).
			nv21[i] = (byte) (code.get(i % W, i / W) ? 0 : 255);
		}
		return nv21;
	}

	/** The check-in screen as the scan starts it with text. */
	static ClockResultConfirmActivity scanned(String text) throws Exception {
		// Skips the camera by giving the confirm screen the text the scan would put in its
		// "result" extra.
		ClockResultConfirmActivity screen = TestServer.launch(ClockResultConfirmActivity.class, new Intent().putExtra("result", text));
		TestServer.settle();
		return screen;
	}

	@Test
	public void aScannedGymCodeConfirmsTheBookingThereAndShowsTheReceipt() throws Exception {
		QRCodeActivity scan = TestServer.launch(QRCodeActivity.class, new Intent());
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) scan.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) { // the host's preview surface and camera
			callback.surfaceCreated(surface);
		}
		// Reads the camera the activity opened in surfaceCreated, so its preview size can match
		// the frame before the callback fires.
		Camera camera = ReflectionHelpers.getField(scan, "mCamera");
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(W, H);
		camera.setParameters(parameters);
		// Delivers the rendered frame as if the camera had produced it; the scan screen is
		// expected to decode it and start the next screen with the text.
		shadowOf(camera).invokePreviewCallback(frame("lemon://gym/1001"));
		Intent found = TestServer.started(scan);
		assertEquals("lemon://gym/1001", found.getStringExtra("result"));

		ClockResultConfirmActivity confirm = TestServer.launch(ClockResultConfirmActivity.class, found);
		TestServer.settle();
		assertTrue(Orders.texts(confirm.getWindow().getDecorView()).contains("国贸店|场馆|" + day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + "|19:00"));
		// With a booking at this gym, only the confirm button is offered.
		assertEquals(View.GONE, confirm.findViewById(R.id.button_book_immediately).getVisibility());
		TestServer.click(confirm, R.id.button_conform_expend);
		ClockExpendResultActivity receipt = TestServer.launch(ClockExpendResultActivity.class, TestServer.started(confirm));
		TestServer.settle();
		// Check-in writes a code onto the appointment record; the receipt must show that same code
		// along with the name Orders.order puts on each order.
		String code = server.state.records("appointments").get(0).getString("code");
		assertTrue(Orders.texts(receipt.getWindow().getDecorView()).contains(code + "|张三|" + day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + "|19:00开始|场馆|国贸店"));
	}

	@Test
	public void aGymWithoutABookingOffersToBookAndALinkOpensTheBrowser() throws Exception {
		// Gym 1002 has no appointment for this user.
		ClockResultConfirmActivity other = scanned("lemon://gym/1002");
		assertTrue(Orders.texts(other.getWindow().getDecorView()).contains("中关村店|您在本场馆暂无预约"));
		assertEquals(View.GONE, other.findViewById(R.id.button_conform_expend).getVisibility());
		assertEquals(View.VISIBLE, other.findViewById(R.id.button_book_immediately).getVisibility());
		TestServer.click(other, R.id.button_book_immediately);
		Intent book = TestServer.started(other);
		// Class name and order id are joined so a failure shows both; the unbooked spare order is
		// the one offered for booking.
		assertEquals(MakeAnAppointmentActivity.class.getName() + " " + spare, book.getComponent().getClassName() + " " + book.getStringExtra("orderid"));
		assertEquals(View.GONE, scanned("lemon://gym/1003").findViewById(R.id.button_book_immediately).getVisibility());

		// A scanned text that is a web address goes to the browser, and the confirm screen closes
		// itself.
		ClockResultConfirmActivity link = scanned("http://www.example.com/");
		Intent browser = TestServer.started(link);
		assertEquals(Intent.ACTION_VIEW + " http://www.example.com/", browser.getAction() + " " + browser.getDataString());
		assertTrue(link.isFinishing());
	}
}
