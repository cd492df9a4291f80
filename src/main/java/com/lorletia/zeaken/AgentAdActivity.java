/*
 * Shows a splash image and, two seconds later, opens FrameMain and finishes itself. The image is
 * decoded from the "Bitmap" byte extra when present, otherwise a bundled drawable is used, and any
 * "imagelist" extra is forwarded to FrameMain.
 */
package com.lorletia.zeaken;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.lorletia.zeaken.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AgentAdActivity extends BaseActivity {

	private ImageView iv;
	private List<String> imagesList;
	private OverlayThread overlayThread;
	private Handler handler;
	private byte[] bytes = null;
	private Bitmap bitmap = null;

	protected int getLayoutId() {
		return R.layout.home_food_etc_fragment;
	}

	protected void initViews() {
		iv = (ImageView) findViewById(R.id.HomeImageView);
	}

	protected void initialized() {
		handler = new Handler();
		overlayThread = new OverlayThread();
		bytes = this.getIntent().getByteArrayExtra("Bitmap");
		imagesList = this.getIntent().getStringArrayListExtra("imagelist");
		if (bytes != null) {
			// Decodes the whole byte array; if the bytes cannot be decoded, decodeByteArray
			// returns null and the view is left empty.
			bitmap= BitmapFactory.decodeByteArray(bytes, 0, bytes.length);		
			iv.setImageBitmap(bitmap);
		} else {
			iv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.welcome1));
		}
		// Runs OverlayThread once, 2000 ms later, through the handler's message queue.
		handler.postDelayed(overlayThread, 2000);
	}

	@Override
	public void onClick(View v) {
	}

	private class OverlayThread implements Runnable {
		public void run() {
			if(imagesList!=null){
				Bundle bundle = new Bundle();
	            // The cast holds because imagesList came from getStringArrayListExtra, which
	            // returns an ArrayList.
	            bundle.putStringArrayList("imagelist", (ArrayList<String>) imagesList);
				startActivity(FrameMain.class,bundle);
				finish();
			}else{
				startActivity(FrameMain.class);
				finish();
			}
		}
	}
}
