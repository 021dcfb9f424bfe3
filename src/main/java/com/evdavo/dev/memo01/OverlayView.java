/*
 * Finger-drawing canvas. Touches build Path objects, and each finished stroke is flattened,
 * together with everything already shown, into a bitmap snapshot that onDraw paints first. Live
 * paths are always drawn with the one current paint, so every pen or eraser change clears the path
 * list, leaving earlier strokes only in the snapshot. saveImage writes the snapshot to external
 * storage as a JPEG and registers it with the media store; clearView drops both the paths and the
 * snapshot.
 */
package com.evdavo.dev.memo01;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OverlayView extends View {

	private ArrayList<Path> mPathList = new ArrayList<Path>();
	private Path mPath;
	private Paint mPenBlack;
	private Paint mPenRed;
	private Paint mPenBlue;
	private Paint mPenGreen;
	private Paint mPaintErase;
	/**
	 * Static, so the selected paint is shared by every OverlayView instance.
	 */
	static Paint mPen;
	public int height;
	public int width;
	public int mPentype;
	private Bitmap mBitmap = null;
	private Drawable mImgBtn = null;
	
	public OverlayView(Context context) {
		super(context);
		init();
	}
	
	public OverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public OverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void init() {
		mPaintErase = new Paint();
		mPaintErase.setColor(getResources().getColor(R.color.bgcolor));
		mPaintErase.setStyle(Paint.Style.STROKE);
		mPaintErase.setAntiAlias(true);
		// Erasing paints over strokes in the background colour with a wider 12-pixel stroke rather
		// than removing pixels, so erased areas appear as background in the saved JPEG.
		mPaintErase.setStrokeWidth(12f);
		
		// These are the shared PaintValues objects themselves, not copies.
		mPenBlack = PaintValues.mPenBlack;
		mPenRed = PaintValues.mPenRed;
		mPenBlue = PaintValues.mPenBlue;
		mPenGreen = PaintValues.mPenGreen;
		
		
		this.setFocusable(true);
		mPentype = 0;
		setPen();
	}
	
	
	public void setPentype() {
		
		// Cycles through 0 to 3 and wraps around: 2 becomes 3, and 3 becomes 0.
		if(mPentype >= 3) {
			mPentype = 0;
		} else {
			mPentype += 1;
		}

		setPentype(mPentype);
	}
	
	public void setPentype(int pentype) {
		// Cleared first because live paths are redrawn with mPen and would otherwise change to the
		// new colour. A value outside 0 to 3 still clears the paths but leaves the pen and icon
		// unchanged.
		mPathList.clear();
		if(pentype == 0){
			mPen = mPenBlack;
			mImgBtn = getResources().getDrawable(R.drawable.pen);
		} else if(pentype == 1){
			mPen = mPenRed;
			mImgBtn = getResources().getDrawable(R.drawable.pen_red);
		} else if(pentype == 2) {
			mPen = mPenBlue;
			mImgBtn = getResources().getDrawable(R.drawable.pen_blue);
			
		} else if(pentype == 3) {
			mPen = mPenGreen;
			mImgBtn = getResources().getDrawable(R.drawable.pen_green);
		}
	}
	
	public Drawable getImageDrawable() {
		return mImgBtn;
	}
	
	public int getColor() {
		// In erase mode this returns the background colour.
		return mPen.getColor();
	}
	
	public void setPen() {
		setPentype(mPentype);
		mPathList.clear();
	}
	
	public void setErase() {
		mPen = mPaintErase;
		mPathList.clear();
	}
	
	public void clearView() {
		mPathList.clear();
		// With the snapshot gone, saveImage does nothing until another stroke ends.
		mBitmap = null;
		invalidate();
	}
	
	public void saveImage() {
		Bitmap image = mBitmap;
		OutputStream fOut = null;

		// nothing has been drawn yet
		if(image == null) {
			return;
		}

		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "ICTArcMemo");
			if(!dir.exists()) {
			    dir.mkdir();
			}
			
			// Milliseconds in the name keep two saves made in the same second apart.
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy_MMdd_HHmmss_SSS");
			long nDate = System.currentTimeMillis();
			Date date = new Date(nDate);
			String strDate = sdfNow.format(date);
    		String path = Environment.getExternalStorageDirectory().getPath()+"/ICTArcMemo/" + strDate + ".jpg";
    		
    		// Opened in append mode; the timestamped name normally makes the file new.
    		fOut = new FileOutputStream(path, true);
    		image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
    		fOut.close();

    		// Registers the file with the media store so gallery apps can list it, using the same
    		// time for added, taken and modified (added and modified in seconds).
    		registAndroidDB(path, nDate);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void registAndroidDB(String path, long nDate) {
		ContentValues values = new ContentValues();
		ContentResolver contentResolver = getContext().getContentResolver();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Integer division truncates, so 1500 ms becomes 1 second.
		values.put( MediaStore.Images.ImageColumns.DATE_ADDED, nDate / 1000);
	    values.put( MediaStore.Images.ImageColumns.DATE_TAKEN, nDate);
	    values.put( MediaStore.Images.ImageColumns.DATE_MODIFIED, nDate / 1000);
	    values.put( MediaStore.Images.ImageColumns.DATA, path);

		contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

	}
		
	
	@Override
	protected void onSizeChanged(int w, int h, int old_w, int old_h) {
		width = w;
		height = h;
	}
	
	private void drawView(Canvas canvas) {
		if(mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
		
		
		for(Path p : mPathList) {
			// Every path uses mPen, so only strokes made since the last pen change are drawn here;
			// older ones come from mBitmap above.
			canvas.drawPath(p, mPen);
			
		}
	}
	
	protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		drawView(canvas);
	}
	
	public boolean onTouchEvent(MotionEvent event) {

		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath = new Path();
			mPath.moveTo(event.getX(), event.getY());
			// Added at touch-down so the stroke shows while the finger moves.
			mPathList.add(mPath);
			break;
			
		case MotionEvent.ACTION_MOVE:
			mPath.lineTo(event.getX(), event.getY());
			break;
			
		case MotionEvent.ACTION_UP:
			mPath.lineTo(event.getX(), event.getY());
			this.setDrawingCacheEnabled(true);
			// The drawing cache renders the current bitmap plus all live paths. createBitmap
			// copies it before the cache is disabled, and the copy becomes the new snapshot.
			mBitmap = Bitmap.createBitmap(this.getDrawingCache());
			this.setDrawingCacheEnabled(false);
			break;
		}
		
		invalidate();
		
		// Returning true claims the gesture, so move and up events keep arriving.
		return true;
	}
}
