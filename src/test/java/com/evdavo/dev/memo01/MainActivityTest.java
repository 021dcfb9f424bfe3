/*
 * Drives the launched memo activity under Robolectric by sending touch events to the drawing
 * overlay and clicking its buttons. Results are checked by rendering the overlay into a bitmap and
 * sampling one pixel. Each test gets a fresh activity from the shared launch helper in the setup
 * method, so the widget fields always belong to that activity. The tests cover pen and erase mode
 * switching, the pen colour cycle, clearing, and saving a JPEG together with its media-store
 * record.
 */
package com.evdavo.dev.memo01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so a test can drive the activity through later lifecycle steps after setup.
	 */
	private ActivityController<? extends android.app.Activity> controller;
	private MainActivity activity;
	private OverlayView view;
	private ImageButton pen;
	private ImageButton erase;
	private Button color;
	/**
	 * The colour a pixel shows where nothing has been drawn, resolved from the app's resources for
	 * comparison.
	 */
	private int background;

	@Before
	public void launch() throws Exception {
		controller = Start.launch();
		activity = (MainActivity) controller.get();
		view = activity.findViewById(R.id.overlayView1);
		pen = activity.findViewById(R.id.imageButton3);
		erase = activity.findViewById(R.id.imageButton4);
		color = activity.findViewById(R.id.button1);
		background = activity.getResources().getColor(R.color.bgcolor);
	}

	/** A stroke along height y from x 20 to 100, then down; without lifting, the finger stays down. */
	private void stroke(int y, boolean lift) {
		// The arguments are down time, event time, action, x, y and meta state. The segment from x
		// 20 to 100 covers x 40, where drawn() samples.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
		if (lift) {
			// The lift point is 20 below y, so (40, y) still lies on the first, horizontal
			// segment.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y + 20, 0));
		}
	}

	/** The colour the view draws at (40, y). */
	private int drawn(int y) {
		// The view must already be laid out at a nonzero size, because Bitmap.createBitmap rejects
		// zero dimensions.
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		return picture.getPixel(40, y);
	}

	/** Pen mode: Pen disabled, Erase and Color enabled; erase mode the other way round. */
	private void assertPenMode(boolean penMode) {
		assertEquals(!penMode, pen.isEnabled());
		assertEquals(penMode, erase.isEnabled());
		assertEquals(penMode, color.isEnabled());
	}

	/** Pen's image is a square in its pen's colour, and Color's text is in it too. */
	private void assertPenColor(int expected) {
		// Only the corner pixel is read, so the colour square must reach pixel (0, 0).
		assertEquals(expected, ((BitmapDrawable) pen.getDrawable()).getBitmap().getPixel(0, 0));
		assertEquals(expected, color.getCurrentTextColor());
	}

	@Test
	public void startsInPenModeWithTheAdBanner() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertPenMode(true);
		assertPenColor(Color.BLACK);
		ViewGroup layout = activity.findViewById(R.id.relativeLayout);
		// The banner must be the layout's last child, that is, added after everything else in it.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
		// Runs the rest of the lifecycle to destroy, so the pause, resume and destroy handling
		// must not throw.
		controller.pause().resume().pause().stop().destroy();
	}

	@Test
	public void finishedStrokesSurviveAModeChange() {
		assertEquals(background, drawn(80));
		stroke(80, true);
		assertEquals(Color.BLACK, drawn(80));
		erase.performClick();
		assertEquals(Color.BLACK, drawn(80));
	}

	@Test
	public void colorCyclesThePensAndClearsLiveStrokes() {
		stroke(80, false);
		color.performClick();
		assertEquals(background, drawn(80));
		// Each click advances the colour: black, red, blue, green, then back to black.
		assertPenColor(Color.RED);
		stroke(120, true);
		assertEquals(Color.RED, drawn(120));
		color.performClick();
		assertPenColor(Color.BLUE);
		color.performClick();
		assertPenColor(Color.GREEN);
		color.performClick();
		assertPenColor(Color.BLACK);
	}

	@Test
	public void eraserPaintsTheBackground() {
		stroke(80, true);
		erase.performClick();
		assertPenMode(false);
		stroke(80, true);
		assertEquals(background, drawn(80));
	}

	@Test
	public void penReturnsToTheCurrentColour() {
		// Red is selected before erasing, so returning to the pen must restore red rather than
		// black.
		color.performClick();
		erase.performClick();
		pen.performClick();
		assertPenMode(true);
		assertPenColor(Color.RED);
		stroke(80, true);
		assertEquals(Color.RED, drawn(80));
	}

	@Test
	public void trashDropsEveryStroke() {
		stroke(80, true);
		// Left unfinished, so trash is shown to drop live strokes as well as finished ones.
		stroke(120, false);
		activity.findViewById(R.id.imageButton2).performClick();
		assertEquals(background, drawn(80));
		assertEquals(background, drawn(120));
	}

	@Test
	public void saveWritesTheKeptPictureAndRegistersIt() throws Exception {
		stroke(80, true);
		erase.performClick();
		activity.findViewById(R.id.imageButton1).performClick();

		File[] files = new File(Environment.getExternalStorageDirectory(), "ICTArcMemo").listFiles();
		assertEquals(1, files.length);
		// Example of a matching name: four digits, underscore, four digits, underscore, six
		// digits, underscore, three digits, then .jpg.
		assertTrue(files[0].getName().matches("\\d{4}_\\d{4}_\\d{6}_\\d{3}\\.jpg"));
		byte[] jpeg = Files.readAllBytes(files[0].toPath());
		int pixel = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(40, 80);
		// JPEG is lossy, so the stroke is checked as near-black with each channel below 64 rather
		// than exact black.
		assertTrue(Color.red(pixel) < 64 && Color.green(pixel) < 64 && Color.blue(pixel) < 64);

		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
		assertEquals(1, inserts.size());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
		assertEquals(files[0].getPath(), inserts.get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
		assertEquals("image/jpeg", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
		long taken = inserts.get(0).getContentValues().getAsLong(MediaStore.Images.ImageColumns.DATE_TAKEN);
		// DATE_TAKEN is in milliseconds and the other two dates are in seconds; for example, taken
		// 1500 gives 1.
		assertEquals(taken / 1000, (long) inserts.get(0).getContentValues().getAsLong(MediaStore.Images.ImageColumns.DATE_ADDED));
		assertEquals(taken / 1000, (long) inserts.get(0).getContentValues().getAsLong(MediaStore.Images.ImageColumns.DATE_MODIFIED));
		assertPenMode(true);
	}

	@Test
	public void saveWithNothingDrawnSavesNothing() {
		activity.findViewById(R.id.imageButton1).performClick();
		// The folder must not even be created when there is nothing to save.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ICTArcMemo").exists());
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void pentypeOutsideTheRangeKeepsThePenButClearsStrokes() {
		Object image = view.getImageDrawable();
		stroke(80, false);
		// Pen type 4 is outside the accepted range, yet it still clears live strokes while keeping
		// the colour and the very same drawable object.
		view.setPentype(4);
		assertEquals(background, drawn(80));
		assertEquals(Color.BLACK, view.getColor());
		assertSame(image, view.getImageDrawable());
	}
}
