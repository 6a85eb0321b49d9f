/*
 * A screen with no title that lists four numbered cleaned categories and the freed size taken from
 * the widgetCacheCleanSize extra. A Timer runs CleanFinishTask five seconds after creation, and
 * releasing a touch finishes the screen at once. onDestroy cancels the timer, which drops the task
 * if it has not yet run.
 */
package com.priremex.cacheclear;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CleanListActivity extends BaseActivity {
	private Timer timer;
	private TimerTask closeTask;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cleanlist);
		Intent intent = getIntent();
		// The extra holds a byte count, formatted as a file size.
		long size = intent.getLongExtra("widgetCacheCleanSize", 0);
		TextView itemView = (TextView) findViewById(R.id.clean_list_nocache);
		itemView.setText("1."
				+ getResources().getString(R.string.clean_dalvik));
		itemView = (TextView) findViewById(R.id.clean_list_call);
		itemView.setText("2."
				+ getResources().getString(R.string.calllogs));
		itemView = (TextView) findViewById(R.id.clean_list_sms);
		itemView.setText("3."
				+ getResources().getString(R.string.messages));
		itemView = (TextView) findViewById(R.id.clean_list_cachefile);
		itemView.setText("4."
				+ getResources().getString(R.string.clean_file));
		itemView = (TextView) findViewById(R.id.clean_list_size);
		String cleaned = getResources().getString(R.string.auto_clean_notification);
		// The byte count, which is 0 if the extra is missing, is turned into readable file-size
		// text and put into the notification string's format slot.
		cleaned = String.format(cleaned, Formatter.formatFileSize(this, size));
		itemView.setText(cleaned);
		timer = new Timer();
		closeTask = new CleanFinishTask(this);
		// Runs once, 5000 ms after creation, on the Timer's own background thread.
		timer.schedule(closeTask, 5000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			// The screen finishes on release, and the event is still passed to the superclass.
			finish();
		}
		return super.onTouchEvent(event);
	}
}
