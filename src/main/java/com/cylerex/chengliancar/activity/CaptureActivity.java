/*
 * Scans a QR code from the live camera preview and hands its text back to the caller. The camera
 * is opened in onResume and released in onPause, and surfaceCreated attaches it to the preview
 * surface. Every preview frame goes to a ZXing QR reader. The first frame that decodes plays a
 * beep, sets the result and finishes the activity.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码：相机预览帧解码，结果以 resultCode 100 和 "result" 返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private static final String TAG = "CaptureActivity";
	private View top_panel;
	private LinearLayout left_button, right_button;
	private TextView top_title;
	private SurfaceView preview;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		top_panel = findViewById(R.id.capture_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		right_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("扫一扫");
		preview = (SurfaceView) findViewById(R.id.preview_view);
		// The activity receives the surface lifecycle callbacks itself, so surfaceCreated can
		// attach the camera opened in onResume.
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open() opens the first back-facing camera. It is opened again on every resume
		// because onPause releases it.
		camera = Camera.open();
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// Clearing the preview callback before stopping and releasing means no frame is
			// delivered for a camera that has been released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The camera is null while paused, so there is nothing to attach then.
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (IOException e) {
			Log.e(TAG, "preview:" + e);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame size comes from the current preview parameters, because the byte array alone
		// carries no dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		Result result;
		try {
			// PlanarYUVLuminanceSource reads the first width*height bytes as luminance, which is
			// the Y plane of the default NV21 preview format. The crop covers the whole frame and
			// is not mirrored.
			result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
							size.width, size.height, false))));
		} catch (ReaderException e) {
			// A frame with no readable code throws ReaderException; it is dropped and the next
			// frame is tried.
			return;
		}
		// MediaPlayer.create returns null when the sound cannot be prepared, and then the beep is
		// skipped.
		MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
		if (beep != null) {
			beep.start();
		}
		Intent intent = new Intent();
		intent.putExtra("result", result.getText());
		setResult(100, intent);
		finish();
	}
}
