/*
 * A LinearLayout that pops up a tip with a title, optional text and an image. showTip fills the
 * three child views, which are looked up in onFinishInflate. That lookup must have happened first,
 * and only the two-argument constructor inflates the layout. advanceTip steps through a fixed
 * sequence of "nothing found" tips, and showPointBack and hide show or hide the view directly.
 */
package com.pelvalia.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.player.PlatformType;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.player.R;

/**
 * Shows a pop-up tip for the user
 * Use advanceTip to display a new tip, changing every time
 * Use showPointBack to show the back tip explicitly
 * Use hide() to hide it.
 */
public class TipView extends LinearLayout {
	private TipType tipType = TipType.NOTHING_FOUND_1;
	/**
	 * Counts advanceTip calls. Because of the post-increment, the first call sees 0, and every
	 * value from 2 upward falls into the default case. The third and later calls therefore repeat
	 * the final tip, and nothing here resets the count.
	 */
	private int tipIndex = 0;
	private TextView titleView;
	private TextView textView;
	private ImageView imageView;
	private String cameraImagePath;
	private boolean cameraRotation;

	public TipView(Context context) {
		super(context);
	}

	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layar_tip_view,this);
	}

	@SuppressLint("NewApi")
	public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private void showTip(final TipType tip){
		this.tipType = tip;
		titleView.setText(this.tipType.titleRes);
		if(this.tipType.getTextRes() != 0) {
			// Replaces every %appname% placeholder with the configured app name. A text resource
			// of 0 clears the text instead.
			String tipText = getResources().getString(this.tipType.getTextRes()).replaceAll("%appname%", PlayerConfig.getInstance().getAppName());
			textView.setText(tipText);
		} else {
			textView.setText("");
		}
		
		// Empty text collapses the text view with GONE so it takes no space in the layout.
		if ("".equals(textView.getText())) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}
		
		if (tipType.imageRes == 0) { // Camera Image will be used
			// If there is no path or decoding fails, the image view keeps whatever it showed
			// before.
			Bitmap b = cameraImagePath != null ? BitmapFactory.decodeFile(cameraImagePath) : null;
			if (b != null) {
				Matrix matrix = new Matrix();
				// Halves each side, so 1280x720 becomes 640x360, and with rotation it becomes
				// 360x640.
				matrix.postScale(0.5f, 0.5f);
				if (cameraRotation) {
					matrix.postRotate(90.0f);
				}
				Bitmap scaledBMP = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
				imageView.setImageBitmap(scaledBMP);
			}
			
		} else {
			imageView.setImageResource(tipType.imageRes);
		}
		
		setVisibility(View.VISIBLE);
	}
	public void advanceTip(){
		switch(tipIndex++){
			case 0:
				showTip(TipType.NOTHING_FOUND_1);
				break;
			case 1:
				showTip(TipType.NOTHING_FOUND_2);
				break;
			default:
				if (PlayerConfig.getInstance().getPlatform()==PlatformType.SDK) {
					showTip(TipType.NOTHING_FOUND_3_SDK);
				} else {
					showTip(TipType.NOTHING_FOUND_3);
				}
				break;
		}
	}
	
	public void showPointBack(){
		showTip(TipType.POINT_BACK_AT_PAGE);
	}

	public void hide(){
		this.setVisibility(View.GONE);
	}

	/**
	 * Unlike View.isShown, this checks only this view's own visibility and ignores its ancestors.
	 */
	@Override
	public boolean isShown() {
	    int state = getVisibility();
	    return state == View.VISIBLE ? true : false;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.tip_title);
		textView = (TextView) findViewById(R.id.tip_text);
		imageView = (ImageView) findViewById(R.id.tip_image);
	}
	
	public void setCameraImagePath(String imgPath) {
		this.cameraImagePath = imgPath;
	}
	public void setCameraRotation(boolean rotation) {
		this.cameraRotation = rotation;
	}

	
}
