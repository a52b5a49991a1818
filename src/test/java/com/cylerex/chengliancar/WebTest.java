/*
 * Drives PublicWebActivity and PublicXXWebActivity under Robolectric. The URL a screen shows is
 * read after idling the main looper, and link handling is checked by calling the view's
 * WebViewClient and WebChromeClient directly. A scan round trip is simulated by feeding
 * CaptureActivity's camera a generated QR preview frame and handing its result back with request
 * and result code 100. The links helper holds the checks both screens share; it leaves the
 * activity finishing, so each test calls it last.
 */
package com.cylerex.chengliancar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.CaptureActivity;
import com.cylerex.chengliancar.activity.LoginActivity;
import com.cylerex.chengliancar.activity.PublicWebActivity;
import com.cylerex.chengliancar.activity.PublicXXWebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The web page screens and scanning a QR code to move a car. */
public class WebTest extends AppTest {
	/**
	 * Page that scanned codes extend: a code such as .../movecar/qr/A1B2C3 is expected to load
	 * MOVE_CAR + "/A1B2C3".
	 */
	private static final String MOVE_CAR = "http://app.carservice.example/movecarapp/home/index";

	@Test
	public void publicWebLoadsUrlSetsTitleAndHandlesLinks() throws Exception {
		PublicWebActivity web = start(PublicWebActivity.class,
				new Intent().putExtra("url", MOVE_CAR).putExtra("title", "扫码挪车"));
		WebView wv = web.findViewById(R.id.public_web_webview);
		assertEquals(MOVE_CAR, loaded(wv));
		assertEquals("扫码挪车", text(web.findViewById(R.id.public_web_panel_top), R.id.tv_top_center));
		links(web, wv);
		// A link for the companion app ("open=1") on a device without it stays in the page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.motorhub.example/Pages/Home/BLD?open=1"));
	}

	@Test
	public void publicXXWebLoadsUrlItsTabsAndScannedCodeAndHandlesLinks() throws Exception {
		String jjd = "http://vehicle.carhub.example/Pages/Home/JJD";
		PublicXXWebActivity web = start(PublicXXWebActivity.class,
				new Intent().putExtra("url", jjd).putExtra("iflag", 1));
		WebView wv = web.findViewById(R.id.public_xx_web_webview);
		assertEquals(jjd, loaded(wv));
		// The tab buttons load fixed pages on another host than the intent's URL, so leftClick
		// does not bring back the starting URL.
		web.rightClick(null);
		assertEquals("http://www.motorhub.example/Pages/Home/JJDMap", loaded(wv));
		web.leftClick(null);
		assertEquals("http://www.motorhub.example/Pages/Home/JJD", loaded(wv));
		// A result with request and result code 100 appends the scanned URL's last segment to the
		// JJD page: .../car/77 gives .../JJD/77.
		shadowOf(web).callOnActivityResult(100, 100, new Intent().putExtra("result", "http://x.example/car/77"));
		assertEquals("http://www.motorhub.example/Pages/Home/JJD/77", loaded(wv));
		links(web, wv);
	}

	@Test
	public void scannedQrCodeIsLoadedAfterThePageUrl() throws Exception {
		PublicWebActivity web = start(PublicWebActivity.class,
				new Intent().putExtra("url", MOVE_CAR).putExtra("title", "扫码挪车"));
		WebView wv = web.findViewById(R.id.public_web_webview);
		// The api:qrCode link is consumed (true) and starts CaptureActivity for a result; the next
		// line takes that start from the shadow.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "api:qrCode"));
		IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(100, scan.requestCode);
		CaptureActivity capture = start(CaptureActivity.class, scan.intent);
		// The activity's private camera is read reflectively so that a made-up preview frame can
		// be pushed through its preview callback; a decoded frame finishes the capture with result
		// code 100 and the text in the "result" extra.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(frame(camera, "http://app.carservice.example/movecar/qr/A1B2C3"));
		assertTrue(capture.isFinishing());
		assertEquals(100, shadowOf(capture).getResultCode());
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals("http://app.carservice.example/movecar/qr/A1B2C3", result.getStringExtra("result"));
		shadowOf(web).receiveResult(scan.intent, 100, result);
		assertEquals(MOVE_CAR + "/A1B2C3", loaded(wv));
	}

	@Test
	public void codeWithoutPathShowsTheHintDialog() throws Exception {
		PublicWebActivity web = start(PublicWebActivity.class,
				new Intent().putExtra("url", MOVE_CAR).putExtra("title", "扫码挪车"));
		WebView wv = web.findViewById(R.id.public_web_webview);
		// Loading once first lets the checks below show that neither code makes the page load any
		// new URL.
		loaded(wv);
		// Plain text with no slash, and a URL that ends in a slash, both lead to the hint dialog,
		// and confirming it closes the dialog.
		for (String code : new String[] { "A1B2C3", "http://app.carservice.example/movecar/" }) {
			shadowOf(web).callOnActivityResult(100, 100, new Intent().putExtra("result", code));
			Dialog hint = ShadowDialog.getLatestDialog();
			assertTrue(hint.isShowing());
			assertEquals("您扫描的二维码无法挪车，您可以输入车牌号试试！",
					((TextView) hint.findViewById(R.id.custem_dialog_text)).getText().toString());
			hint.findViewById(R.id.custem_dialog_confirm).performClick();
			assertFalse(hint.isShowing());
			assertEquals(MOVE_CAR, loaded(wv));
		}
	}

	/**
	 * Runs whatever the main looper has queued, such as loads the activity posts, before reading
	 * the last URL the shadow recorded.
	 */
	private static String loaded(WebView wv) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(wv).getLastLoadedUrl();
	}

	/**
	 * tel: opens the dialer, .apk goes to the system, other pages stay in the view, api:qrCode scans, api:userSignIn
	 * logs in and closes; a page gets the location only once the user allows it.
	 */
	private static void links(Activity web, WebView wv) {
		// granted collects each allow flag the callback gets. The size check before each tap shows
		// that the answer comes only once a dialog button is pressed: cancel gives false, confirm
		// gives true.
		List<Boolean> granted = new ArrayList<>();
		for (int button : new int[] { R.id.custem_dialog_cancel, R.id.custem_dialog_confirm }) {
			shadowOf(wv).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://x.example/",
					(origin, allow, retain) -> granted.add(allow));
			assertEquals(button == R.id.custem_dialog_cancel ? 0 : 1, granted.size());
			ShadowDialog.getLatestDialog().findViewById(button).performClick();
		}
		assertEquals(Arrays.asList(false, true), granted);
		WebViewClient client = shadowOf(wv).getWebViewClient();
		// Each link that leaves the page returns true, and its intent is taken in turn from the
		// shadow's queue of started activities.
		assertTrue(client.shouldOverrideUrlLoading(wv, "tel:037166668888"));
		Intent call = shadowOf(web).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:037166668888", call.getDataString());
		String apk = "http://download.example:8080/chengliancar.apk";
		assertTrue(client.shouldOverrideUrlLoading(wv, apk));
		Intent view = shadowOf(web).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(apk, view.getDataString());
		assertFalse(client.shouldOverrideUrlLoading(wv, "http://www.motorhub.example/Pages/Home/BLD"));
		// Null here shows that an ordinary http page starts nothing and stays in the WebView.
		assertNull(shadowOf(web).getNextStartedActivityForResult());
		assertTrue(client.shouldOverrideUrlLoading(wv, "api:qrCode"));
		IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(100, scan.requestCode);
		assertFalse(web.isFinishing());
		// Checked last because api:userSignIn starts LoginActivity and finishes the screen, which
		// was still open just before.
		assertTrue(client.shouldOverrideUrlLoading(wv, "api:userSignIn"));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(web).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertTrue(web.isFinishing());
	}

	/** A preview frame of the camera's size (luminance plane first) showing the QR code of text. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		// The code is drawn as a square with the side of the preview height, starting at the left
		// edge; for a 640×480 preview that is a 480×480 code in a 460,800-byte buffer.
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		// Sized as width*height*3/2 for a YUV 4:2:0 frame: the luminance plane fills the first
		// width*height bytes, and the chroma bytes after it stay zero.
		byte[] yuv = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules become luminance 0, and light modules and columns to the right of
				// the code become 255.
				yuv[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
			}
		}
		return yuv;
	}
}
