/*
 * Builds four shared stroke paints, black, red, blue and green, each anti-aliased and 3 pixels
 * wide, once when the class loads. OverlayView keeps references to these same objects, so a change
 * to one affects every view using it.
 */
package com.evdavo.dev.memo01;

import android.graphics.Color;
import android.graphics.Paint;

public class PaintValues {
	static Paint mPenBlack;
	static Paint mPenRed;
	static Paint mPenBlue;
	static Paint mPenGreen;
	static Paint mPaintErase;
	
	static {
		mPenBlack = new Paint();
		mPenBlack.setColor(Color.BLACK);
		mPenBlack.setStyle(Paint.Style.STROKE);
		mPenBlack.setAntiAlias(true);
		mPenBlack.setStrokeWidth(3f);
		
		mPenRed = new Paint();
		mPenRed.setColor(Color.RED);
		mPenRed.setStyle(Paint.Style.STROKE);
		mPenRed.setAntiAlias(true);
		mPenRed.setStrokeWidth(3);
		
		mPenBlue = new Paint();
		mPenBlue.setColor(Color.BLUE);
		mPenBlue.setStyle(Paint.Style.STROKE);
		mPenBlue.setAntiAlias(true);
		mPenBlue.setStrokeWidth(3f);
		
		mPenGreen = new Paint();
		mPenGreen.setColor(Color.GREEN);
		mPenGreen.setStyle(Paint.Style.STROKE);
		mPenGreen.setAntiAlias(true);
		mPenGreen.setStrokeWidth(3f);
	}
}
