/*
 * Shows a Page1_Fragment over the whole content area. When the refresh item is tapped, it spins
 * that item's view endlessly and hands the view to the fragment's refresh.
 */
package com.solrenor.lotto_app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * The launcher: holds one Page1_Fragment and the action bar's refresh item.
 */
public class MainActivity extends FragmentActivity {
	Page1_Fragment page1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page1 = (Page1_Fragment) getSupportFragmentManager().findFragmentById(
				android.R.id.content);
		// After a configuration change the fragment manager restores the earlier fragment, so a
		// new one is added only on a fresh start and never stacked on top.
		if (page1 == null) {
			page1 = new Page1_Fragment();
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, page1).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.refresh)
			return super.onOptionsItemSelected(item);
		// The item's view in the action bar spins until the fragment's request ends.
		View view = findViewById(R.id.refresh);
		// Pivots at the view's centre and makes one turn per second, repeated until the animation
		// is cleared.
		Animation rotation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(1000);
		rotation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(rotation);
		page1.refresh(view);
		return true;
	}
}
