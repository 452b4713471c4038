/*
 * Drives the main menu as a user would on a Robolectric activity: results from the photo picker,
 * the watermark picker and the Pro screen are fed back by hand, dialogs are read through the
 * latest shown dialog, and the language picker's choice is applied to a second menu through
 * resource qualifiers.
 */
package com.solvenor.logomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.navigation.NavigationView;
import com.solvenor.logomaker.addwatermark.AddPhotoWaterMarkActivity;
import com.solvenor.logomaker.model.watermarkfile.PNGWatermarkFile;
import com.solvenor.logomaker.mydesign.MyWatermarkActivity;
import com.solvenor.logomaker.ui.purchase.ProPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Takes started activities in order until one matches: with a class, the first explicit intent
     * for that class; with null, the first intent without a component, such as a system picker.
     * Earlier ones are consumed.
     */
    private static ShadowActivity.IntentForResult nextFor(Activity activity, Class<?> type) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next.intent.getComponent() != null ? !next.intent.getComponent().getClassName().equals(type.getName())
                : type != null);
        return next;
    }

    /**
     * The most recently created dialog, which must still be showing.
     */
    private static AlertDialog warning() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Eleven photos for a free user: the prompt offers the first ten or Pro; unpaid, it comes back. */
    @Test
    public void elevenPhotosPromptAppliesTheFirstTenOrAsksAgainAfterUnpaidPro() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Lets main-looper work posted during setup run before the click.
        AppRun.idle(100);
        menu.findViewById(R.id.btnApplyWatermarkToPhoto).performClick();
        ShadowActivity.IntentForResult picker = nextFor(menu, null);
        ClipData picked = ClipData.newRawUri(null, Uri.parse("content://media/picker/0"));
        // newRawUri gives the first item, number 0; the loop adds 1 to 10, making 11 photos.
        for (int i = 1; i < 11; i++) picked.addItem(new ClipData.Item(Uri.parse("content://media/picker/" + i)));
        Intent pickResult = new Intent();
        pickResult.setClipData(picked);
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, pickResult);

        // After the photos come back the menu asks for a watermark, answered with a PNG file
        // extra.
        ShadowActivity.IntentForResult pickWatermark = nextFor(menu, MyWatermarkActivity.class);
        shadowOf(menu).receiveResult(pickWatermark.intent, Activity.RESULT_OK,
                new Intent().putExtra("watermark_file", new PNGWatermarkFile(new File(menu.getFilesDir(), "logo"))));
        AppRun.idle(100);
        // The prompt's size text names the 11 photos picked.
        assertTrue(((TextView) warning().findViewById(R.id.tvSize)).getText().toString().contains("11"));

        warning().findViewById(R.id.cardGetPremium).performClick();
        ShadowActivity.IntentForResult pro = nextFor(menu, ProPurchaseActivity.class);
        // Cancelling the Pro screen is the unpaid case; the size prompt is expected to show again.
        shadowOf(menu).receiveResult(pro.intent, Activity.RESULT_CANCELED, null);
        AppRun.idle(100);

        warning().findViewById(R.id.cardApply10).performClick();
        Intent add = shadowOf(menu).getNextStartedActivity();
        assertEquals(AddPhotoWaterMarkActivity.class.getName(), add.getComponent().getClassName());
        // The first ten picks are indexes 0 to 9, so the tenth is named image_9.
        ArrayList<Image> images = add.getParcelableArrayListExtra(MainMenuActivity.KEY_IMAGE, Image.class);
        assertEquals(10, images.size());
        assertEquals("image_9", images.get(9).name);
    }

    /**
     * Drawer, Change language: only the languages that the app has strings in are offered; the one
     * picked becomes the app's, and the next screen, built in it (the system's part), shows it.
     */
    @Test
    public void changeLanguageOffersTheAppsLanguagesAndThePickShowsOnTheNextScreen() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        AppRun.idle(100);
        ((NavigationView) menu.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.itemChangeLanguage, 0);
        AppRun.idle(100);
        ListView languages = warning().getListView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < languages.getCount(); i++) names.add(languages.getItemAtPosition(i).toString());
        assertEquals(Arrays.asList("English", "Español"), names);
        try {
            // Position 1 is Español.
            languages.performItemClick(null, 1, 1);
            AppRun.idle(100);
            // Appending the app's chosen language tags to the qualifiers makes activities built
            // afterwards load resources in that language.
            RuntimeEnvironment.setQualifiers("+" + AppCompatDelegate.getApplicationLocales().toLanguageTags());
            MainMenuActivity next = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
            AppRun.idle(100);
            assertTrue(AppRun.visibleTexts(next.getWindow()).contains("Añadir marca de agua a fotos"));
        } finally {
            // Resets the app locales to none, so the Spanish choice does not carry into other
            // tests.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
        }
    }
}
