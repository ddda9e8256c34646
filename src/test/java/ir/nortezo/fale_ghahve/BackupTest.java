/*
 * Copies the database file to Downloads, writes a damaged copy there, and restores the database
 * from the bundled asset. Each check compares bytes against the asset "Mitra.ttf", which is also
 * the database file's name.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Jobs 14 and 15: the database copied to Downloads, a damaged copy, and the restore from the asset. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    @Rule
    public Host host = new Host();

    /**
     * This path reaches the app data directory through the link that Host creates.
     */
    private static final File DATABASE = new File("/data/data/ir.nortezo.fale_ghahve/databases/Mitra.ttf");

    private static byte[] asset() throws Exception {
        try (InputStream in = App.getInstance().getAssets().open("Mitra.ttf")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void backupAsksForPermissionThenCopiesAndAsksBeforeOverwriting() throws Exception {
        MainActivity main = Host.startMain(true);
        // The first start has already copied the asset into the databases folder unchanged.
        assertArrayEquals(asset(), Files.readAllBytes(DATABASE.toPath()));
        Host.click(main, "پشتیبان");
        // Without the storage permission, tapping backup asks for the permission and copies
        // nothing.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(main.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Host.click(main, "پشتیبان");
        // Lets 1100 ms of app time pass before the copy and its toast are checked.
        Host.waitMillis(1100);
        File backup = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Mitra.ttf");
        assertArrayEquals(asset(), Files.readAllBytes(backup.toPath()));
        assertEquals("backup created!", ShadowToast.getTextOfLatestToast());

        // A one-byte file leaves a different backup in Downloads, so the next tap has to ask
        // before overwriting it.
        Files.write(backup.toPath(), new byte[] {1});
        Host.click(main, "پشتیبان");
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitMillis(1100);
        assertArrayEquals(asset(), Files.readAllBytes(backup.toPath()));
    }

    @Test
    public void corruptCopyGoesToDownloadsAndRestoreBringsBackTheAsset() throws Exception {
        MainActivity main = Host.startMain(true);
        byte[] database = asset();
        Host.click(main, "خروجی خراب");
        byte[] damaged = Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Mitra.ttf_cr").toPath());
        // Damage keeps the length. The asserted bytes show byte 0 at index 1 and byte 199 at index
        // 198, while byte 200 stays in place.
        assertEquals(database.length, damaged.length);
        assertEquals(database[0], damaged[1]);
        assertEquals(database[199], damaged[198]);
        assertEquals(database[200], damaged[200]);
        // The damaged file is written only to Downloads, never beside the database.
        assertFalse(new File(DATABASE.getPath() + "_cr").exists());

        // Restore has to undo real damage, so the damaged bytes first replace the live database.
        Files.write(DATABASE.toPath(), damaged);
        Host.click(main, "بازیابی");
        assertArrayEquals(database, Files.readAllBytes(DATABASE.toPath()));
    }
}
