/*
 * Scans QR codes from the back camera's preview and passes on the first text it decodes. The
 * camera opens only when the surface exists and the activity is running. surfaceCreated opens it,
 * and onResume reopens it when hasSurface shows the surface outlived the pause. onPause always
 * releases it. Frames arrive one at a time through a one-shot preview callback, which
 * onPreviewFrame re-arms after each frame that yields no code. A decoded text goes to
 * ClockResultConfirmActivity and ends this screen.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.utils.Prompt;

/**
 * 扫一扫：相机预览的每一帧交给 zxing 解码，解出的文字交给 ClockResultConfirmActivity（"result"）。
 */
@SuppressWarnings("deprecation")
public class QRCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
		View.OnClickListener {
	private SurfaceHolder mHolder;
	private Camera mCamera;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether it can
	 * attach the camera at once.
	 */
	private boolean hasSurface = false;
	/**
	 * One reader serves every frame; decode resets it after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		AppManager.getAppManager().addActivity(this);
		mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		mHolder.addCallback(this);
		findViewById(R.id.button_back).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void openCamera() {
		// Both surfaceCreated and onResume call this, so a camera that is already open is kept
		// rather than opened twice.
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setDisplayOrientation(90);
			mCamera.startPreview();
			// Asks for a single frame; without the re-arm in onPreviewFrame, scanning would stop
			// after that frame.
			mCamera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// A failure in any step above releases whatever was opened and leaves mCamera null, so
			// a later resume can try again.
			closeCamera();
			Prompt.showTips(this, R.drawable.tips_error, "无法打开相机");
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is cleared before the preview stops, so no frame reaches onPreviewFrame
			// from a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame buffer carries no size, so width and height come from the camera's current
		// settings.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text == null) {
			camera.setOneShotPreviewCallback(this);
			return;
		}
		Intent intent = new Intent(this, ClockResultConfirmActivity.class);
		intent.putExtra("result", text);
		startActivity(intent);
		// Finishing here means Back on the result screen does not return to the scanner.
		finish();
	}

	/** The text of the QR code in a preview frame (NV21: its Y plane first), or null. */
	public String decode(byte[] data, int width, int height) {
		// Takes the whole frame, from left 0, top 0 to width by height, unmirrored; only its first
		// width*height bytes, the luminance, are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
