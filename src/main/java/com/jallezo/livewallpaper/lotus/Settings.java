/*
 * Shows a preference screen over the "settings" file that the wallpaper reads, with share and
 * social-page entries and ad handling. setupAds counts screen openings in "ad_show". On even
 * counts it loads a Google Mobile Ads interstitial and the AdManager list that fills the
 * recommended-apps category. On odd counts it loads an AdManager ad. Back presses go through
 * handleExitAction, which records Exit as the pending action and then finishes the activity at
 * once or once an ad closes, through finishIfExit.
 */
package com.jallezo.livewallpaper.lotus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.View;
import android.view.Window;

import com.jallezo.ads.AdManager;
import com.jallezo.ads.AdManager.AdItem;
import com.jallezo.ads.ImageLoader;
import com.jallezo.ads.PreferenceMoreFreeApps;
import com.jallezo.ads.PreferenceNewApp;
import com.appbrain.a_2;
import com.appbrain.c_2;
import com.appbrain.g_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class Settings extends PreferenceActivity implements OnSharedPreferenceChangeListener
{
    /**
     * Stays null on odd-numbered openings, which makes handleExitAction skip the interstitial
     * branch.
     */
    InterstitialAd ad;

    enum Action
    {
        Stay,
        Exit
    }

    Action pendingAction = Action.Stay;
    /**
     * Once set, later back presses finish directly instead of trying to show another ad.
     */
    boolean adShowing = false;
    boolean adFailed = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // Naming the file before inflating the preferences makes them persist to the same
        // "settings" file the wallpaper opens.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.settings);

        setContentView(R.layout.preference);

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        this.findPreference("share_app").setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.jallezo.livewallpaper.lotus");

                try
                {
                	// Without the catch, a device with no app that can handle the share intent
                	// would crash the activity.
                	startActivity(Intent.createChooser(share, getString(R.string.share_app_title_label)));
                }
                catch (ActivityNotFoundException e) { }

                return true;
            }
        });

        this.findPreference("facebook").setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                try
                {
                    // Tries the social app's own link first; any failure falls back to the web
                    // page, and a second failure is ignored.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/123456789012345"));
                    startActivity(viewIntent);
                }
                catch (Exception e)
                {
                    // open in browser
                    try
                    {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.facebook.com/exampledeveloper"));
                        startActivity(viewIntent);
                    }
                    catch (Exception e2) { }
                }

                return true;
            }
        });

        setupAds();
    }

    @Override
    protected void onDestroy()
    {
        // Matches the registration in onCreate so the preference file does not keep a reference to
        // a destroyed activity.
        this.getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        super.onDestroy();
    }

    /**
     * super is not called; leaving depends on finishIfExit being reached through handleExitAction.
     */
    @Override
    public void onBackPressed()
    {
    	// action will be handled after the end of admob interstitial
    	handleExitAction(Action.Exit);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
    }

    @SuppressWarnings("deprecation")
	private void setupAds()
    {
        // ad show counter
        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Opening counter; its parity picks the ad path below, and it is incremented and saved at
        // the end.
        int adShow = preferences.getInt("ad_show", 0);

        AdManager.init(this);
        c_2.a(this);

        try
        {
            final AdView adView = findViewById(R.id.adView);

            // The banner is hidden when offline; the listener below shows it again if an ad later
            // loads.
            if (isOffline() && adView != null)
            {
                adView.setVisibility(View.GONE);
            }

        	// Add ad listener
        	adView.setAdListener(new AdListener() {
        	    @Override
        	    public void onAdFailedToLoad(int errorCode) {
            	    if (adView != null)
            	    {
            	        adView.setVisibility(View.GONE);
            	    }
        	    }

        	    @Override
        	    public void onAdLoaded() {
        	    	if (adView != null)
        	        {
        	            adView.setVisibility(View.VISIBLE);
        	        }
        	    }
        	});

        	// The emulator and the listed device IDs receive test ads from this request.
        	AdRequest adRequest = new AdRequest.Builder()
        		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    		.addTestDevice("CF8C33CFC8F1EB56D621DF2FB538CDBE")
	    	    .addTestDevice("FBB8F27237555C800685C44A46236E1A")
	    		.addTestDevice("EC1C16D41AB3C9F7EACF973858ECEB29")
	    		.addTestDevice("7C8CDD5AFB29DDD33B2CA73F6E34A8A2")
	    		.addTestDevice("63E948C30696BCC30780A98491702FB2")
	    		.addTestDevice("35CB4607E20E3365CB680AC098E4D370")
	    	.build();
        	
        	adView.loadAd(adRequest);
        	
        	// Even counts take this branch: the first opening (0) loads the interstitial, and the
        	// second (1) uses AdManager.loadAd instead.
        	if ((adShow % 2) == 0)
        	{
        		ad = new InterstitialAd(this);
        		ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        		
        		ad.setAdListener(new AdListener() {
        	        @Override
        	        public void onAdClosed() {
        	        	finishIfExit();
        	        }
        	        
        	        @Override
        	        public void onAdFailedToLoad(int errorCode) {
        	        	// Only these three error codes mark adFailed; other errors, such as
        	        	// network errors, leave it false.
        	        	switch (errorCode)
        	        	{
        	        		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
        	        		case AdRequest.ERROR_CODE_INVALID_REQUEST:
        	        		case AdRequest.ERROR_CODE_NO_FILL:
        	        			adFailed = true;
        	        			break;
        	        	}
        	        }
        	    });
        		ad.loadAd(adRequest);
        		
                AdManager.setListener(new AdManager.OnAdListener() {
                    @Override
                    public void adListloaded(ArrayList<AdItem> list) {
                        // The recommended category is filled only after AdManager reports its
                        // list.
                        loadRecommendedApps();
                    }
                });

                AdManager.loadAdList();
            }
            else
            {
                AdManager.setListener(new AdManager.OnAdListener() {
                    @Override
                    public void adNotShowed() {
                        adShowing = false;

                        // play store ad (2 in 3 chance) if it can't show interstitial
                        if (new Random().nextInt(3) > 0)
                        {
                            if (AdManager.hasPlayStore()) {
                                c_2.a().b(Settings.this);
                            }
                        }
                    }

                    @Override
                    public void adShowed() {
                        adShowing = true;
                    }

                    @Override
                    public void adWallShowed() {
                        adShowing = true;
                    }

                    @Override
                    public void failToLoad() {
                        // A failed load also counts as showing, so a later back press finishes
                        // without trying another ad.
                        adShowing = true;

                        // play store ad instead if loading failed
                        if (AdManager.hasPlayStore()) {
                            c_2.a().b(Settings.this);
                        }
                    }
                });

                AdManager.loadAd(30, 3);
            }
        }
        catch (Exception e) { }
        
        try
        {
            final PreferenceMoreFreeApps morefreeapp = (PreferenceMoreFreeApps) findPreference("free_apps");
            
            morefreeapp.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference in_preference) {
                    try {
                        ArrayList<AdItem> adlist = AdManager.getAdList();
                        // Opens the ad list screen half the time when at least 4 items are loaded;
                        // otherwise falls back to the store ad if available.
                        if (((new Random().nextInt(2)) == 0) && (adlist != null)
                                && (adlist.size() >= 4)) {
                            AdManager.showAdActivity(Settings.this);
                        } else if (AdManager.hasPlayStore()) {
                            c_2.a().b(Settings.this);
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }
            });
        }
        catch (Exception e) { }

        // save ad show counter
        SharedPreferences.Editor editor = preferences.edit();
        adShow++;
        editor.putInt("ad_show", adShow);
        // commit writes synchronously, so the next opening sees the new parity.
        editor.commit();
    }

    private boolean isOffline()
    {
        // Defaulting to true makes any failure while querying the connection count as offline.
        boolean offline = true;
        try
        {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null || netInfo.getState() != NetworkInfo.State.CONNECTED)
            {
                    offline = true;
            }
            else
            {
                offline = false;
            }
        }
        catch (Exception e){}

        return offline;
    }

    private void handleExitAction(Action action)
    {
        // Recorded first so that any later ad-close callback knows whether to finish.
        pendingAction = action;

        try
        {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null || netInfo.getState() != NetworkInfo.State.CONNECTED)
            {
            	// With no connected network the activity finishes at once without any ad.
            	finishIfExit();
            	return;
            }
        }
        catch (Exception e)
        {
        	finishIfExit();
            return;
        }

        if (ad != null)
        {
        	// interstitial ad
        	if (ad.isLoaded())
        	{
        		// A loaded interstitial is shown only once per activity; if one was already shown,
        		// the back press finishes directly.
        		if (!adShowing)
                {
        			ad.show();
                }
        		else
        		{
        			finishIfExit();
        		}

        		adShowing = true;
        		return;
        	}
        	else
        	{
        		// An interstitial not loaded by the time of the back press is treated like a
        		// failed load and falls through to the store-ad path.
        		adFailed = true;
        	}
        }
        
        if (adFailed)
        {
        	if (!adShowing)
            {
                if (AdManager.hasPlayStore())
                {
                    final a_2 fcAppRequest = new a_2();

                    fcAppRequest.a(new g_2() {
                       @Override
                       public void a() {
                       }

                       @Override
                       public void a(final boolean clicked) {
                          // Finishing waits for this callback, so the activity stays open while
                          // the store ad is displayed.
                          finishIfExit();
                       }

                       @Override
                       public void b() {
                       }
                    });

                    // If no store is available, nothing is shown and the activity stays open for
                    // this press; adShowing becomes true below, so the next press finishes.
                    c_2.a().b(this, fcAppRequest);
                }
            }
        	else
        	{
        		finishIfExit();
        	}

            adShowing = true;
        }
        else
        {
        	finishIfExit();
        }
    }
    
    private void finishIfExit()
    {
    	// Only Exit finishes the activity; Stay leaves it open.
    	switch (pendingAction)
        {
            case Exit:
            	finish();
            	break;
        }
    }

    /**
     * Clears the recommended category, caches the images of the first items of the ad list, and
     * adds up to two entries once the cache reports it is loaded.
     */
    private void loadRecommendedApps()
    {
        try
        {
            final ArrayList<AdItem> adList = AdManager.getAdList();
            
            if (adList != null)
            {
                final PreferenceCategory targetCategory = (PreferenceCategory)findPreference("recommended");
                targetCategory.removeAll();
                ImageLoader imageLoader = AdManager.getImageLoader();
                
                // prepare image array
                int arrayNum; // number of items to use
                // A one-item list caches one image; any other size asks for two, so an empty list
                // throws on get(0) and the outer catch leaves the category empty.
                if(adList.size() == 1) {
                    arrayNum = 1;
                } else {
                    arrayNum = 2; // there should be at least 2 items, just in case
                }
                
                String imageArray[] = new String[arrayNum];
                for(int adnum = 0; adnum < arrayNum; adnum++) {
                    imageArray[adnum] = adList.get(adnum).image;
                }
                
                imageLoader.saveImageCache(imageArray);

                imageLoader.setCacheListener(new ImageLoader.OnImageCacheListener() {
                    @Override
                    public void onImageCacheLoaded() {
                        int num;
                        // At most two entries are added, matching the number of cached images.
                        if(adList.size() >= 2) {
                            num = 2; // maximum items to show
                        } else {
                            num = adList.size();
                        }
                        
                        for (int adnum = 0; adnum < num; adnum++) {
                            final AdItem item = adList.get(adnum);
                            
                            PreferenceNewApp preference = new PreferenceNewApp(Settings.this, item.name,
                                    AdManager.getAdImageFromCache(item.image),
                                    item.url, item.directlink);
                            
                            preference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                                @Override
                                public boolean onPreferenceClick(Preference preference) {
                                    // Each entry captures its own AdItem, so a click opens the
                                    // matching app link.
                                    AdManager.adHandler(Settings.this, item.name, item.url, item.directlink);
                                    return true;
                                }
                            });

                            targetCategory.addPreference(preference);
                        }

                    }
                });
            }
        }
        catch (Exception e){}
    }
}
