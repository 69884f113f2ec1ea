/*
 * Robolectric tests of the Settings activity. Each test stores an ad_show count, sets the network
 * state through the ConnectivityManager shadow and builds a fresh activity. It then clicks
 * preferences by calling their click listeners directly. The tests cover stored settings, the
 * share and page intents, the banner by connectivity, the back-press exit flow, the ad wall's
 * threshold and the recommended list built from AdManager's static cache, which reset() clears
 * before each test.
 */
package com.jallezo.livewallpaper.lotus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.View;

import com.jallezo.ads.AdManager;
import com.jallezo.ads.AdManager.AdItem;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    Context context = RuntimeEnvironment.getApplication();
    /**
     * The file the activity's preferences are expected to write to, as the first test checks.
     */
    SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

    @Before
    public void reset()
    {
        // The static cache outlives a test; clearing it keeps one test's ads out of the next.
        AdManager.adList = null;
    }

    void online(boolean online)
    {
        // Online means a connected Wi-Fi network; offline means no active network at all.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
            .setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI,
                0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    Settings open(int adShow)
    {
        // Stored before the activity is built, because opening reads and raises it: 0 becomes 1
        // and 2 becomes 3, as the exit-flow test checks.
        preferences.edit().putInt("ad_show", adShow).commit();
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    static void click(Preference preference)
    {
        // Calls the listener itself, so no view is needed; a preference without a listener throws
        // a NullPointerException.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    static ArrayList<AdItem> ads(int count)
    {
        ArrayList<AdItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++)
        {
            AdItem item = new AdItem();
            item.name = "App " + i;
            // Uses a local image as a file URI, so icons load without the network.
            item.image = new File("src/main/assets/textures/item.png").toURI().toString();
            item.url = "https://example.com/app" + i;
            list.add(item);
        }
        return list;
    }

    @Test
    public void showsAndStoresTheWallpaperSettings()
    {
        Settings settings = open(0);
        assertNotNull(settings.findViewById(R.id.adView));
        ((ListPreference) settings.findPreference("quantity")).setValue("15");
        // Setting the value is enough to store it in the settings file.
        assertEquals("15", preferences.getString("quantity", null));
    }

    @Test
    public void shareStartsAChooserWithTheStoreLink()
    {
        Settings settings = open(0);
        click(settings.findPreference("share_app"));
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The share is wrapped in a chooser whose EXTRA_INTENT carries the send intent and the
        // store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jallezo.livewallpaper.lotus",
            send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookOpensTheAppPageElseTheWebPage()
    {
        Settings settings = open(0);
        click(settings.findPreference("facebook"));
        assertEquals(Uri.parse("fb://page/123456789012345"), shadowOf(settings).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://www.facebook.com/exampledeveloper");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checks on, starting an intent that nothing resolves throws. The app-page
        // intent therefore fails, and the activity is expected to fall back to the web page, which
        // the registered browser resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(settings.findPreference("facebook"));
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void bannerIsHiddenOfflineAndShownOnline()
    {
        online(false);
        // Each check opens a new activity, because the banner's visibility is set when the
        // activity opens.
        assertEquals(View.GONE, open(0).findViewById(R.id.adView).getVisibility());
        online(true);
        assertEquals(View.VISIBLE, open(0).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backPressRunsTheExitFlow()
    {
        online(false);
        Settings settings = open(0);
        assertEquals(1, preferences.getInt("ad_show", 0));
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // even count online: the interstitial is shown, its close finishes
        online(true);
        settings = open(2);
        assertEquals(3, preferences.getInt("ad_show", 0));
        assertTrue(settings.ad.isLoaded());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // interstitial not loaded: without the Play Store the first press stays, the next finishes
        online(false);
        settings = open(0);
        // Opened offline so no interstitial loads, then turned online so that back takes the
        // online branch with nothing loaded.
        online(true);
        settings.onBackPressed();
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // with the Play Store the store ad is shown and its dismissal finishes
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Registering a package under the store's name makes the store look installed to the
        // package manager.
        shadowOf(context.getPackageManager()).installPackage(store);
        online(false);
        settings = open(0);
        online(true);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void freeAppsShowsTheAdWallOnlyForFourOrMoreAds()
    {
        AdManager.adList = ads(3);
        Settings settings = open(1);
        // Cleared first, so only these clicks can set it.
        settings.adShowing = false;
        for (int i = 0; i < 40; i++) click(settings.findPreference("free_apps"));
        assertFalse(settings.adShowing);

        AdManager.adList = ads(4);
        for (int i = 0; i < 40; i++) click(settings.findPreference("free_apps"));
        assertTrue(settings.adShowing);
    }

    PreferenceCategory recommended(Settings settings) throws InterruptedException
    {
        PreferenceCategory category = (PreferenceCategory) settings.findPreference("recommended");
        // Polls up to 250 times, 20 ms apart, for about five seconds. The sleep lets background
        // loading finish, and idle() runs what that work posted to the main looper. It returns at
        // the first entry, or empty on timeout.
        for (int i = 0; i < 250 && category.getPreferenceCount() == 0; i++)
        {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return category;
    }

    @Test
    public void recommendedAppsShowUpToTwoCachedEntries() throws Exception
    {
        AdManager.adList = ads(3);
        Settings settings = open(0);
        PreferenceCategory category = recommended(settings);
        assertEquals(2, category.getPreferenceCount());
        assertEquals("App 0", category.getPreference(0).getTitle());
        // Three cached ads give only the first two, in list order.
        assertEquals("App 1", category.getPreference(1).getTitle());
        assertNotNull(category.getPreference(1).getIcon());
        click(category.getPreference(1));
        assertEquals(Uri.parse("https://example.com/app1"), shadowOf(settings).getNextStartedActivity().getData());

        AdManager.adList = ads(1);
        // One ad gives one entry; the list is not padded.
        assertEquals(1, recommended(open(0)).getPreferenceCount());
    }
}
