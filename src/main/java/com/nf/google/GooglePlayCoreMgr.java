/*
 * Routes events on the GooglePlayCore track to Play in-app update and review flows, and opens the
 * app's Play Store listing. getInstance creates one instance and registers it as an adapter.
 * initActivity subscribes it to the track and, when a firebase adapter is present, pushes an
 * appUpdate event to itself. onEventAction resolves the action name and runs update or review work
 * on the main thread, creating NFUpdate and NFReview only when needed. Activity results go to the
 * update object so it can see the outcome of the flow it started.
 */
package com.nf.google;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson2.JSON;
import com.nf.adapter.NFBaseAdapter;
import com.nf.analytics.FBBase;
import com.nf.analytics.NFAnalytics;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.event.NFEvent;
import com.nf.event.OnEventAction;
import com.nf.google.review.NFReview;
import com.nf.google.update.NFUpdate;
import com.nf.util.debug.NFDebug;

public class GooglePlayCoreMgr extends NFBaseAdapter implements OnEventAction {
	private static GooglePlayCoreMgr mGooglePlayCoreMgrInstance;
	/**
	 * Registration with the adapter registry happens only on the call that creates the instance,
	 * so later calls return the same registered object.
	 */
	public static GooglePlayCoreMgr getInstance() {
		if (mGooglePlayCoreMgrInstance == null) {
			mGooglePlayCoreMgrInstance = new GooglePlayCoreMgr();
			GameEntry.Adapter().addAdapters("nf_google_play_core", mGooglePlayCoreMgrInstance);
		}
		return mGooglePlayCoreMgrInstance;
	}
	NFUpdate mUpdate;
	NFReview mReview;
	
	public GooglePlayCoreMgr() {
		super();
		logVersionName("nf_google_play_core", "com.nf.google.play.core.BuildConfig");
	}
	@Override
	protected void initActivity() {
		GameEntry.Event().subscribe(EventTrack.GooglePlayCore, this);
		// in game start app update
		if(GameEntry.Adapter().getBase("nf_firebase") != null){			
			GameEntry.Event().push(EventTrack.GooglePlayCore, "appUpdate");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mUpdate != null)
			mUpdate.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onEventAction(NFEvent event) {
		String action = "";
		// An action of "Empty" means the real action name is carried in the event string as JSON
		// and is read from CallData's executeName.
		if(event.mEventAction.equals("Empty"))
			action = JSON.parseObject(event.getString(), CallData.class).executeName;
		else
			action = event.mEventAction;
		switch (action) {
			case "appUpdate":
			{
				// Only an empty type or the UpdateType1 value starts anything; any other non-empty
				// type does nothing.
				String updateType = event.getString();
				GameEntry.Handler().postMain(()->{
					if(updateType.isEmpty())
					{
						long appUpdate = FBBase.GetLongValue(ParamValues.FB_APP_UPDATE);
						NFDebug.LogD("nf_google_play_core",ParamValues.FB_APP_UPDATE + "=" + appUpdate);
						// Any positive value except 3 starts the update: for example 1 or 2 call
						// update, while 0, a negative value or 3 skip it.
						if(appUpdate > 0 && appUpdate != 3)
						{
							if(mUpdate == null)
								mUpdate = new NFUpdate();
							this.mUpdate.update(getActivity());
						}
					}
					else if(updateType.equals(ParamValues.UpdateType1))
					{
						if(mUpdate == null)
							mUpdate = new NFUpdate();
						mUpdate.updateFlexible(getActivity());
						NFDebug.LogD("nf_google_play_core","updateFlexible");
					}
				});
				break;				
			}
			case "gotoReview":
			case "GotoReview":
			{
				GameEntry.Handler().postMain(()->{
					if(mReview == null)
						mReview = new NFReview();
					mReview.gotoReview(getActivity());
					// The reference is cleared after each request, so every review event builds a
					// new NFReview.
					mReview = null;
				});
				break;
			}
			default:
				break;
		}
	}
	public void launchMarket(Activity activity) {
			// Passes the web listing URL together with a market-scheme URI for the same package
			// name.
			launchMarket(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName()
					, "market://details?id=" + activity.getPackageName());
	}
	public void launchMarket(Activity activity, String url, String marketUri) {
		Uri uri = Uri.parse(url);
		Intent toMarket = null;
		try {
			toMarket = new Intent(Intent.ACTION_VIEW, uri);
			// A non-empty marketUri replaces the intent's data, so the web URL is used only by the
			// fallback intent.
			if(marketUri != null && !marketUri.isEmpty()) {				
				toMarket.setData(Uri.parse(marketUri));
			}
            // If nothing handles the market URI, fall back to a plain view of the URL.
            if(toMarket.resolveActivity(activity.getPackageManager()) != null)
            	activity.startActivity(toMarket);
            else
            	activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            // Success is reported once either start call returns; an ActivityNotFoundException
            // from either call is logged and reported as a failure instead.
            NFAnalytics.Analytics("nf_google_play_core", ParamValues.launch_market_success, "", 0);
		} catch (ActivityNotFoundException e) {
			NFDebug.LogE("nf_google_play_core", e);
			NFAnalytics.Analytics("nf_google_play_core", ParamValues.launch_market_fail, "", 0);
		}
	}

}
