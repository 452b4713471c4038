/*
 * Drives the small native layout choice from Firebase Remote Config values and checks that a known
 * layout name is kept, that an unknown one is ignored, and that the chosen variant fits a view
 * height given in pixels.
 */
package com.lanbenix.tormezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solvenor.logomaker.utils.RemoteConfigUtil;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallNativeRemoteConfigTest {
    private static final SmallNativeRemoteConfig CONFIG = SmallNativeRemoteConfig.INSTANCE;

    @Test
    public void remoteLayoutIsKeptForTheNextStartAndFitsTheDeclaredHeight() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        // The remote defaults set the value that applyFrom reads, with no fetch.
        remote.setDefaultsAsync(Collections.singletonMap(SmallNativeRemoteConfig.KEY_LAYOUT, "l1b_2"));
        CONFIG.applyFrom(context, remote);
        // An unknown layout name follows; the check below expects it to leave L1B_2 in place.
        remote.setDefaultsAsync(Collections.singletonMap(SmallNativeRemoteConfig.KEY_LAYOUT, "unknown"));
        CONFIG.applyFrom(context, remote);
        CONFIG.fetch(context, false);
        assertEquals(SmallNativeRemoteConfig.Variant.L1B_2, CONFIG.getCurrentVariant());
        // WRAP_CONTENT is a negative constant, not a height, and still yields L1B_2.
        assertEquals(SmallNativeRemoteConfig.Variant.L1B_2,
                CONFIG.variantForHeightPx(ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        // 80dp has no room for media; 200dp gets the media variant.
        assertEquals(SmallNativeRemoteConfig.Variant.L1B_2, CONFIG.variantForHeightPx(160, 2f));
        // Heights are pixels divided by density: 160 px / 2 is 80 dp, and 400 px / 2 is 200 dp.
        assertTrue(CONFIG.variantForHeightPx(400, 2f).getHasMediaView());
        // The app's own switch defaults to showing the exit interstitial.
        assertTrue(RemoteConfigUtil.getInstance().allowShowAdsOnExit());
    }
}
