/*
 * Waits for the welcome logo to report it is ready, then schedules the name reveal and the
 * animation start after a fixed delay.
 */
package com.rendalio.fragments.pages;

import android.os.Handler;
import android.widget.TextView;

import com.rendalio.views.LogoView;
import com.rendalio.views.ReadyListener;

class LogoReadyListener implements ReadyListener {

	final WelcomeSlideFragment fragment;
	final TextView appName;
	final LogoView logo;

	LogoReadyListener(WelcomeSlideFragment fragment, TextView appName, LogoView logo) {
		this.fragment = fragment;
		this.appName = appName;
		this.logo = logo;
	}

	@Override
	public void onReady() {
		// The handler is bound to the looper of the thread calling onReady, and the task runs
		// there after 4000 milliseconds.
		Handler handler = new Handler();
		handler.postDelayed(new DelayedRevealTask(this), 4000);
	}

}
