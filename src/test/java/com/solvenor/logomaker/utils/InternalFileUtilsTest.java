/*
 * Robolectric tests of InternalFileUtils on the app's files folder. The first test builds a small
 * tree of saved designs, reads it back and deletes it again. The second copies the bundled
 * WatermarkTemplate assets into the files folder and checks every copied file against its asset.
 */
package com.solvenor.logomaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InternalFileUtilsTest {
    @Test
    public void listsSavedDesignsAndDeletesOneWithItsFiles() throws Exception {
        InternalFileUtils utils = InternalFileUtils.getInstance(RuntimeEnvironment.getApplication());
        // WatermarkFile will hold two design folders and one loose PNG, so the listings below can
        // tell folders from files.
        File designs = utils.createFolder(utils.getFileDir(), "WatermarkFile");
        File design = utils.createFolder(designs, "DS_Watermark_1");
        utils.saveJSONtoFile(new JSONObject("{\"layers\":[]}"), "DS_Watermark_1.json", design);
        utils.saveBitmap2File(design, "watermark.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        utils.createFolder(designs, "DS_Watermark_2");
        utils.saveBitmapToPNGFile(new File(designs, "stray.png"), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));

        // Two, not three: the stray PNG must not appear in the directory listing.
        assertEquals(2, utils.getListDir(designs).size());
        List<File> files = utils.getListFile(design);
        // The design's JSON file and its watermark PNG.
        assertEquals(2, files.size());
        assertEquals("{\"layers\":[]}", new String(java.nio.file.Files.readAllBytes(
                utils.getFile("DS_Watermark_1.json", design).toPath()), "UTF-8"));

        utils.deleteRecursive(design);
        assertFalse(design.exists());
        assertEquals(1, utils.getListDir(designs).size());
        // This overload takes a name that folderExist resolves the same way, under the files
        // folder, and that folder itself must survive the delete.
        utils.deleteRecursive("WatermarkFile");
        assertFalse(utils.folderExist("WatermarkFile"));
        assertTrue(utils.getFileDir().exists());
    }

    @Test
    public void copiesEveryBundledTemplateIntoTheFilesFolder() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        InternalFileUtils utils = InternalFileUtils.getInstance(context);
        AssetUtils assets = AssetUtils.getInstance(context);
        // Checked first, so the listing below can only come from this copy.
        assertFalse(utils.folderExist("WatermarkTemplate"));
        utils.copyFileOrDir("WatermarkTemplate");
        List<File> copied = utils.getListDir(new File(utils.getFileDir(), "WatermarkTemplate"));
        List<String> templates = assets.listDir("WatermarkTemplate");
        assertEquals(templates.size(), copied.size());
        for (String template : templates) {
            for (String name : assets.listDir("WatermarkTemplate/" + template)) {
                File file = new File(utils.getFileDir(), "WatermarkTemplate/" + template + "/" + name);
                try (java.io.InputStream in = context.getAssets().open("WatermarkTemplate/" + template + "/" + name)) {
                    // The asset stream's available() count is taken as the asset's length and must
                    // equal the copied file's size; the file name labels a failure.
                    assertEquals(name, in.available(), file.length());
                }
            }
        }
    }
}
