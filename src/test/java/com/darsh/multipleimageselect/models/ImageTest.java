/*
 * Round-trips an Image through a Parcel and checks that its fields survive and that the copy still
 * matches the original inside a list.
 */
package com.darsh.multipleimageselect.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {
    @Test
    public void survivesParcelAndIsFoundByPath() {
        Image image = new Image(42, "a.png", "/sdcard/Pictures/a.png", true);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(image, 0);
        // Rewinds so the read starts at the written data.
        parcel.setDataPosition(0);
        Image copy = parcel.readParcelable(Image.class.getClassLoader());
        parcel.recycle();
        assertEquals(42L, copy.id);
        assertEquals("a.png", copy.name);
        assertTrue(copy.isSelected);
        List<Image> list = new ArrayList<>();
        list.add(new Image(1L, "b.png", "/sdcard/Pictures/b.png", false));
        list.add(image);
        // indexOf compares with equals, so the copy, a separate object, must match image at index
        // 1 and not the b.png entry.
        assertEquals(1, list.indexOf(copy));
    }
}
