/*
 * Hosts the full-screen drawing screen. It wires the save, trash, pen, erase and colour buttons to
 * the OverlayView and adds an ad banner to the layout. Each button calls one OverlayView method,
 * then updates enabled and clickable states. In pen mode the pen button is off and the eraser and
 * colour buttons are on; erase mode reverses this. The banner is paused, resumed and destroyed
 * along with the activity.
 */
package com.evdavo.dev.memo01;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

	OverlayView mOverlayView;
	ImageButton mImgBtn_Save;
	ImageButton mImgBtn_Trash;
	ImageButton mImgBtn_Pen;
	ImageButton mImgBtn_Erase;
	Button mBtn_Color;
	
	int mPenType;
	private AdView adView;
	
	final String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Hides the status bar; the flag is set before the layout is inflated.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		mOverlayView = (OverlayView)findViewById(R.id.overlayView1);
		mImgBtn_Save = (ImageButton)findViewById(R.id.imageButton1);
		mImgBtn_Trash = (ImageButton)findViewById(R.id.imageButton2);
		mImgBtn_Pen = (ImageButton)findViewById(R.id.imageButton3);
		mImgBtn_Erase = (ImageButton)findViewById(R.id.imageButton4);
		mBtn_Color = (Button)findViewById(R.id.button1);
		
		mImgBtn_Save.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Saves the current snapshot, which does nothing if no stroke has finished yet,
				// then returns to pen mode. setPen also discards the live path list.
				mOverlayView.saveImage();
				
				mOverlayView.setPen();
				mImgBtn_Pen.setEnabled(false);
				mImgBtn_Pen.setClickable(false);
				mBtn_Color.setEnabled(true);
				mBtn_Color.setClickable(true);
				mImgBtn_Erase.setEnabled(true);
				mImgBtn_Erase.setClickable(true);
			}
			
		});
		
		mImgBtn_Pen.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				mOverlayView.setPen();
				mImgBtn_Pen.setEnabled(false);
				mImgBtn_Pen.setClickable(false);
				mBtn_Color.setEnabled(true);
				mBtn_Color.setClickable(true);
				mImgBtn_Erase.setEnabled(true);
				mImgBtn_Erase.setClickable(true);
			}
			
		});
		
		mImgBtn_Erase.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				// Erase mode also disables the colour button, because cycling the colour calls
				// setPentype and would replace the eraser paint with a coloured pen.
				mOverlayView.setErase();
				mImgBtn_Pen.setEnabled(true);
				mImgBtn_Pen.setClickable(true);
				mBtn_Color.setEnabled(false);
				mBtn_Color.setClickable(false);
				mImgBtn_Erase.setEnabled(false);
				mImgBtn_Erase.setClickable(false);
			}
			
		});
		
		mImgBtn_Trash.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mOverlayView.clearView();
			}
			
		});
		
		mBtn_Color.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				// Steps through black, red, blue, green and back to black, then copies the
				// matching icon and pen colour onto the two buttons; the live paths are cleared
				// along the way.
				mOverlayView.setPentype();
				mImgBtn_Pen.setImageDrawable(mOverlayView.getImageDrawable());
				mBtn_Color.setTextColor(mOverlayView.getColor());
			}
			
		});
		
		// Starts in pen mode to match OverlayView.init, which has already selected the black pen
		// and its icon.
		mImgBtn_Pen.setEnabled(false);
		mImgBtn_Pen.setClickable(false);
		mBtn_Color.setEnabled(true);
		mBtn_Color.setClickable(true);
		mImgBtn_Erase.setEnabled(true);
		mImgBtn_Erase.setClickable(true);
		mImgBtn_Pen.setImageDrawable(mOverlayView.getImageDrawable());
		mBtn_Color.setTextColor(mOverlayView.getColor());
		
		
		// 애드몹 띄우기
		adView = new AdView(this);
		adView.setAdUnitId(MY_AD_UNIT_ID);
		adView.setAdSize(AdSize.BANNER);
		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.relativeLayout);
		layout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	@Override
	public void onPause() {
	  // The ad view is paused before the activity pauses, resumed after it resumes, and destroyed
	  // before the activity is torn down.
	  adView.pause();
	  super.onPause();
	}
	
	/** Called when returning to the activity */
	@Override
	public void onResume() {
	  super.onResume();
	  adView.resume();
	}
	
	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
	  adView.destroy();
	  super.onDestroy();
	}
	
}
