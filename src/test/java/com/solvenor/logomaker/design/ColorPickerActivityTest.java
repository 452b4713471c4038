/*
 * Checks that a colour passed into the colour picker as a KEY_COLOR string, then applied
 * unchanged, comes back in the result intent as a string that parses to the same int.
 */
package com.solvenor.logomaker.design;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;


import com.solvenor.logomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerActivityTest {
    /**
     * A nearly transparent colour has a one-digit alpha: the string must keep all eight digits to
     * parse back to the same colour.
     */
    @Test
    public void lowAlphaColourGoesInAndComesBackUnchanged() {
        int color = 0x0A3366CC;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorPickerActivity.class)
                .putExtra("KEY_COLOR", String.format("#%08x", color));
        ColorPickerActivity activity = Robolectric.buildActivity(ColorPickerActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnApply).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        String result = Shadows.shadowOf(activity).getResultIntent().getStringExtra("KEY_COLOR");
        assertEquals(color, Color.parseColor(result));
    }
}
