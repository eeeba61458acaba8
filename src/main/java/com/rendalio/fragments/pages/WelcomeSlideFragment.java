/*
 * Builds one page of the welcome slides, choosing the layout by the position stored in the
 * arguments by newInstance. Page 0 loads an SVG into the logo and hooks up LogoReadyListener so
 * that the name and animation appear once the logo is ready; pages 1 to 3 each load a screenshot
 * image with Picasso.
 */
package com.rendalio.fragments.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.R;
import com.rendalio.fragments.BaseFragment;
import com.rendalio.views.LogoView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class WelcomeSlideFragment extends BaseFragment {

	public static WelcomeSlideFragment newInstance(int slideNumber) {
		WelcomeSlideFragment fragment = new WelcomeSlideFragment();
		Bundle args = new Bundle();
		args.putInt("position", slideNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stays null for any position other than 0 to 3, so such a page has no view.
		View view = null;
		switch(getArguments().getInt("position")) {
			case 0:
				view = inflater.inflate(R.layout.fragment_welcome_slide_animation, container, false);
				final LogoView logo = (LogoView)view.findViewById(R.id.fragment_welcome_slide_animation_logo);
				TextView appName = (TextView)view.findViewById(R.id.fragment_welcome_slide_animation_app_name);
				// The SVG is set before the ready listener, which later reveals the name and
				// starts the animation.
				logo.setSvgResource(R.raw.electrocardiogram1);
				logo.setOnReadyListener(new LogoReadyListener(this, appName, logo));
				break;
			case 1:
				view = inflater.inflate(R.layout.fragment_welcome_slide_connect, container, false);
				ImageView screenshot = (ImageView)view.findViewById(R.id.fragment_welcome_slide_connect_screenshot);
				// The application context is passed to Picasso rather than the activity.
				Picasso.with(getActivity().getApplicationContext())
					.load(R.drawable.screenshot_slide_1)
					.memoryPolicy(MemoryPolicy.NO_STORE)
					.into(screenshot);

				break;
			case 2:
				view = inflater.inflate(R.layout.fragment_welcome_slide_android_wear, container, false);
				ImageView wearScreenshot = (ImageView)view.findViewById(R.id.fragment_welcome_slide_android_wear_screenshot);
				Picasso.with(getActivity().getApplicationContext())
					.load(R.drawable.screenshot_slide_2)
					.memoryPolicy(MemoryPolicy.NO_STORE)
					.into(wearScreenshot);

				break;
			case 3:
				view = inflater.inflate(R.layout.fragment_welcome_slide_peace_of_mind, container, false);
				ImageView peaceOfMindScreenshot = (ImageView)view.findViewById(R.id.fragment_welcome_slide_peace_of_mind_screenshot);
				Picasso.with(getActivity().getApplicationContext())
					.load(R.drawable.screenshot_slide_3)
					.memoryPolicy(MemoryPolicy.NO_STORE)
					.into(peaceOfMindScreenshot);

				break;
		}
		return view;
	}

}
