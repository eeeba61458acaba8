/*
 * Reveals the welcome slide's app name and starts the logo animation when run by the handler that
 * LogoReadyListener posts it to.
 */
package com.rendalio.fragments.pages;

import android.view.View;

class DelayedRevealTask implements Runnable {

	final LogoReadyListener parent;

	DelayedRevealTask(LogoReadyListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.appName.setVisibility(View.VISIBLE);
		parent.logo.startAnimation();
	}

}
