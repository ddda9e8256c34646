/*
 * Runs the main menu screen: it picks a Farsi or English layout from a saved preference, splits
 * the menu tiles into two pages that the next and prev handlers flip between, and starts a feature
 * activity from each tile's click handler. It shares one looping background MediaPlayer with other
 * screens through App.getInstance().backgroundMusic, and the static silentMode flag, set from the
 * ringer mode, decides whether click sounds play. On creation it also counts launches, loads a
 * banner ad when App allows it, and copies the bundled SQLite database into the app's databases
 * folder if it is missing. Other handlers copy that database file into the public Downloads folder
 * after a storage permission check, or open store, email and share intents.
 */
package ir.nortezo.fale_ghahve;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import ir.nortezo.fale_ghahve.data.DatabaseHelper;
import ir.nortezo.fale_ghahve.sheikh.chooseEstekhareType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Colour of the label on whichever page button can be pressed; inactiveColor greys out the
     * other one.
     */
    String activeColor;
    LinearLayout anbiaLayout;
    Animation customAnimation;
    LinearLayout exitDialogLayout;
    Animation fadeInAnimation;
    LinearLayout falLayout;
    LinearLayout falVaraghLayout;
    /**
     * Tiles shown on page one. onCreate fills this list and secondPageLayouts only for the Farsi
     * layout, so with the English layout both stay empty and paging shows or hides no tiles.
     */
    ArrayList<LinearLayout> firstPageLayouts;
    LinearLayout hafezLayout;
    String inactiveColor;
    /**
     * Set in onCreate from the App preference of the same name, and only on Google Play builds; on
     * other builds it keeps its default of false.
     */
    boolean languageActivityDisplayed;
    LinearLayout mainLayout;
    ImageView musicButton;
    ImageView nextButton;
    LinearLayout nextPageLayout;
    TextView nextPageText;
    /**
     * Short click player owned by this instance and released in onDestroy; tile handlers start it
     * only when silentMode is false.
     */
    MediaPlayer clickSound;
    /**
     * The background player this instance created in onCreate, kept so that onDestroy can tell
     * whether App's shared player is still its own.
     */
    MediaPlayer music;
    LinearLayout otherLayout;
    LinearLayout pagesLayout;
    ImageView prevButton;
    LinearLayout prevPageLayout;
    TextView prevPageText;
    /**
     * A private "UserInfo" preference file, separate from App.getInstance().prefs; this class uses
     * it only for the "playsound" toggle.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ImageView adImage;
    AdView adView;
    ArrayList<LinearLayout> secondPageLayouts;
    LinearLayout sheikhLayout;
    LinearLayout sideLayout;
    /**
     * Loaded in onCreate from "playsound" (default true); when it is false the music is not
     * started and the mute icon is shown.
     */
    boolean soundEnabled;
    /**
     * Display width in pixels, overwritten on every onCreate from the default display's metrics.
     */
    public static int screenWidth;
    /**
     * When true, deCurroptAndCopyDbFromAsset ends with a "Done!" dialog; when false the copy
     * finishes without one.
     */
    public static boolean showSuccessDialog;
    public static boolean interstitialShown = false;
    ImageView titleImage;
    LinearLayout tarootLayout;
    LinearLayout talebiniLayout;
    /**
     * Reset to false and then recomputed on every onCreate, so it reflects the ringer mode at the
     * time the screen was last built.
     */
    public static boolean silentMode;
    public static boolean purchased;
    /**
     * Only read in this class: while false, onCreate loads the title and fade animations and
     * attaches the listener that reveals page one when the title animation ends.
     */
    public static boolean animationsPlayed=false;
    LinearLayout taleemroozLayout;
    /**
     * Page currently shown, kept between 1 and 2 by next and prev.
     */
    int currentPage = 1;
    LinearLayout weeklyLayout;
    public static String adUnitId1 = "YOUR_AD_UNIT_ID_1";
    public static String adUnitId2 = "YOUR_AD_UNIT_ID_2";
    public static String adUnitId3 = "YOUR_AD_UNIT_ID_3";
    public static String adUnitId4 = "YOUR_AD_UNIT_ID_4";
    public static String adUnitId5 = "YOUR_AD_UNIT_ID_5";
    public static String adUnitId6 = "YOUR_AD_UNIT_ID_6";
    public static String adUnitId7 = "YOUR_AD_UNIT_ID_7";
    public static String adUnitId8 = "YOUR_AD_UNIT_ID_8";


    /**
     * Sets up the page lists and page-label colours before onCreate runs, since onCreate clears
     * and fills the lists and reads both colours.
     */
    public MainActivity() {
        this.firstPageLayouts = new ArrayList<>();
        this.secondPageLayouts = new ArrayList<>();

        this.soundEnabled = true;
        this.inactiveColor = "#555555";
        this.activeColor = "#000000";
    }
    /**
     * Shows a wait message, then after a 1000 ms delay copies the live database file to
     * save_backup. The Handler is bound to the calling thread's looper, so the copy runs later on
     * that thread, which is the UI thread when reached from button or dialog callbacks.
     */
    private void scheduleBackupCopy(final File save_backup) {
        App.showMessage(getString(R.string.pleasewait));

        new Handler().postDelayed(new Runnable() {
            public void run() {
                File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                // The source path is built from the package name under /data/data, the same
                // pattern the other database helpers in this class use.
                String currentDBPath =  "/data/data/" + getPackageName() + "/databases/" + DatabaseHelper.databaseName;

                File currentDB = new File(currentDBPath);
                boolean exists = true;
                // mkdir creates only the last path element; if it fails, exists becomes false and
                // the copy is skipped without any message.
                if (!exportDir.exists()) {
                    exists = exportDir.mkdir();
                }
                if (exists) {
                    try {
                        MainActivity.this.copyFile(currentDB, save_backup);
                    } catch (Exception e) {
                        App.showError("error 5455");

                    }
                }
            }
        }, 1000);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * catch is what turns absence into false.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Shows one page of menu tiles. -1 hides every tile plus the page and side bars; 0 shows page
     * one with a fade and reveals both bars; 1 shows page one without animation; 2 shows page two.
     * Any other value changes nothing.
     */
    private void updatePageVisibility(int page) {
        int i2 = 0;
        int i3 = 0;
        if (page == -1) {
            while (i2 < this.secondPageLayouts.size()) {
                this.secondPageLayouts.get(i2).setVisibility(View.GONE);
                i2++;
            }
            while (i3 < this.firstPageLayouts.size()) {
                this.firstPageLayouts.get(i3).setVisibility(View.GONE);
                i3++;
            }
            this.pagesLayout.setVisibility(View.GONE);
            this.sideLayout.setVisibility(View.GONE);
        } else if (page == 0 || page == 1) {
            for (int i4 = 0; i4 < this.secondPageLayouts.size(); i4++) {
                this.secondPageLayouts.get(i4).setVisibility(View.GONE);
            }
            for (int i5 = 0; i5 < this.firstPageLayouts.size(); i5++) {
                LinearLayout linearLayout = this.firstPageLayouts.get(i5);
                linearLayout.setVisibility(View.VISIBLE);
                if (page == 0) {
                    linearLayout.startAnimation(this.fadeInAnimation);
                }
            }
            if (page == 0) {
                this.pagesLayout.setVisibility(View.VISIBLE);
                this.sideLayout.setVisibility(View.VISIBLE);
                this.pagesLayout.startAnimation(this.fadeInAnimation);
                this.sideLayout.startAnimation(this.fadeInAnimation);
            }
            // Page one state: the next button is live and drawn as active, while prev is drawn
            // dimmed and made unclickable, so prev cannot be pressed from the first page.
            this.nextPageLayout.setBackgroundResource(R.drawable.main_pagebutton);
            this.prevPageLayout.setBackgroundResource(R.drawable.main_pagebuttond);
            this.nextPageText.setTextColor(Color.parseColor(this.activeColor));
            this.prevPageText.setTextColor(Color.parseColor(this.inactiveColor));
            this.prevButton.setBackgroundResource(R.drawable.nextpd);
            this.nextButton.setBackgroundResource(R.drawable.nextp);
            this.prevPageLayout.setClickable(false);
            this.nextPageLayout.setClickable(true);
        }
        // A separate if rather than an else-if; it is reached for every value but only acts for
        // page 2, where it mirrors page one's button styling.
        if (page == 2) {
            for (int i6 = 0; i6 < this.secondPageLayouts.size(); i6++) {
                this.secondPageLayouts.get(i6).setVisibility(View.VISIBLE);
            }
            for (int i7 = 0; i7 < this.firstPageLayouts.size(); i7++) {
                this.firstPageLayouts.get(i7).setVisibility(View.GONE);
            }
            this.nextPageLayout.setBackgroundResource(R.drawable.main_pagebuttond);
            this.prevPageLayout.setBackgroundResource(R.drawable.main_pagebutton);
            this.nextPageText.setTextColor(Color.parseColor(this.inactiveColor));
            this.prevPageText.setTextColor(Color.parseColor(this.activeColor));
            this.prevButton.setBackgroundResource(R.drawable.nextp);
            this.nextButton.setBackgroundResource(R.drawable.nextpd);
            this.prevPageLayout.setClickable(true);
            this.nextPageLayout.setClickable(false);
        }
    }

    // "cftb": 0 = not checked yet, 1 = a tarot app is installed, 2 = none installed
    private void hideTarootIfAppsInstalled() {
        int tarotCheck = App.getInstance().prefs.getInt("cftb", 0);
        if (tarotCheck == 0) {
            // Package lookups run on AsyncTask's shared background executor, and the tile is
            // hidden through runOnUiThread, because views may only be changed on the main thread.
            AsyncTask.execute(new Runnable() {
                public void run() {
                    PackageManager packageManager = MainActivity.this.getPackageManager();
                    boolean isPackageInstalled = MainActivity.this.isPackageInstalled("com.labyrinthos.app", packageManager);
                    boolean isPackageInstalled2 = MainActivity.this.isPackageInstalled("com.ionicframework.tarot371308", packageManager);

                    if (isPackageInstalled || isPackageInstalled2) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                MainActivity.this.tarootLayout.setVisibility(View.GONE);
                            }
                        });
                        App.getInstance().prefsEditor.putInt("cftb", 1);
                    } else {
                        App.getInstance().prefsEditor.putInt("cftb", 2);

                    }
                    // Storing 1 or 2 makes later starts take the cached branch below and skip the
                    // package queries altogether.
                    App.getInstance().prefsEditor.apply();
                    App.getInstance().prefsEditor.commit();
                }
            });
        } else if (tarotCheck == 1) {
            // A cached 1 hides the tile at once; a cached 2 leaves it visible.
            this.tarootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the "_cr" copy of the database from the app's databases folder into Downloads under
     * the same file name, first deleting any earlier export there. After a successful copy it
     * shows a confirmation dialog and deletes the local "_cr" file. corruptdatabaseAndExport calls
     * it right after writing that file.
     */
    private void exportDatabaseCopy() {
        boolean dirExists;
        File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        StringBuilder dbPathBuilder = new StringBuilder();
        dbPathBuilder.append("/data/data/");
        dbPathBuilder.append(getPackageName());
        dbPathBuilder.append("/databases/");
        dbPathBuilder.append(DatabaseHelper.databaseName);
        dbPathBuilder.append("_cr");
        String str = dbPathBuilder.toString();
        File file = new File(str);
        StringBuilder backupDBPath = new StringBuilder();
        backupDBPath.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        backupDBPath.append(File.separator);
        backupDBPath.append(DatabaseHelper.databaseName);
        backupDBPath.append("_cr");
        File file2 = new File(backupDBPath.toString());
        // Clears any earlier export first, so the copy below always starts from an empty file.
        if (file2.exists()) {
            file2.delete();
        }
        dirExists = true;
        if (!exportDir.exists()) {
            dirExists = exportDir.mkdir();
        }
        if (dirExists) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream; the <= 0 test also stops on a zero-length
                // read.
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                fileOutputStream.close();
                // Posted with runOnUiThread so that the dialog is always built on the main thread,
                // whichever thread this method is called from.
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("");
                        builder.setMessage("corrupt db exported");

                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                    }
                });
                // The local "_cr" file is removed only after the copy has completed; any exception
                // jumps to the catch instead, which leaves the file in place and shows "error774:"
                // followed by the exception message.
                file.delete();
            } catch (Exception e) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("error774:");
                stringBuilder.append(e.getMessage());
                App.showError(stringBuilder.toString());
            }
        }
    }

    /**
     * Target is Downloads/<databaseName>. If it does not exist the copy is scheduled straight
     * away; otherwise the user must confirm overwriting it. start calls this once the storage
     * permission is granted.
     */
    private void promptBackup() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + DatabaseHelper.databaseName);
        if (!file.exists()) {
            scheduleBackupCopy(file);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("backup");
            builder.setMessage("backup exist");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    MainActivity.this.scheduleBackupCopy(file);
                }
            });
            builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Stops and releases the shared music only when it is playing, then finishes the activity and
     * relaunches it with the same intent. A paused player stays in App, but the new instance's
     * onCreate releases it before creating its own.
     */
    public void restartActivity(Activity activity) {
        if (App.getInstance().backgroundMusic != null && App.getInstance().backgroundMusic.isPlaying()) {
            App.getInstance().backgroundMusic.stop();
            App.getInstance().backgroundMusic.release();
            App.getInstance().backgroundMusic = null;
        }

        Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);
    }

    /**
     * Copies source to destination in 1 KB chunks, closes both streams once read returns -1 or 0,
     * and shows "backup created!". Open or write failures propagate to the caller;
     * scheduleBackupCopy catches them and reports them.
     */
    public void copyFile(File source, File destination) throws IOException {
        InputStream fileInputStream = new FileInputStream(source);
        OutputStream fileOutputStream = new FileOutputStream(destination);
        byte[] buffer = new byte[1024];
        while (true) {
            int read = fileInputStream.read(buffer);
            if (read > 0) {
                fileOutputStream.write(buffer, 0, read);
            } else {

                fileInputStream.close();
                fileOutputStream.close();
                App.showMessage("backup created!");
                return;
            }
        }
    }

    /**
     * Reads the whole live database into memory, writes a copy with its first 200 bytes altered to
     * "<databaseName>_cr" in the same folder, then hands that file to exportDatabaseCopy. Any
     * exception is shown through App.showError with its message.
     */
    public void corruptdatabaseAndExport(View view) {
        String str = "/data/data/";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(getPackageName());
        stringBuilder.append("/databases/");
        stringBuilder.append(DatabaseHelper.databaseName);
        String oldPath = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(getPackageName());
        stringBuilder.append("/databases/");
        stringBuilder.append(DatabaseHelper.databaseName);
        stringBuilder.append("_cr");
        String newPath = stringBuilder.toString();
        File oldfile = new File(oldPath);
        // The buffer size comes from the file length cast to int; a missing file reports length 0,
        // the open below then throws, and the catch shows the error.
        int size = (int) oldfile.length();
        byte[] bytes = new byte[size];
        try {
            int index;

            FileInputStream in = new FileInputStream(oldfile);
            in.read(bytes);
            in.close();
            // Writes every byte of the database to standard output as a character before the bytes
            // are changed.
            for (index = 0; index < size; index++) {
                System.out.print((char) bytes[index]);
            }

            // Swap the first 100 byte pairs to produce a corrupted copy
            index = 0;
            // index moves by 2 on each pass, so pass i swaps bytes 2i and 2i+1; for example the
            // sequence 0x01 0x02 0x03 0x04 becomes 0x02 0x01 0x04 0x03, and the last swap touches
            // bytes 198 and 199. A file shorter than 200 bytes throws
            // ArrayIndexOutOfBoundsException, which the catch reports.
            for (int i = 0; i < 100; i++) {
                byte temp2 = bytes[index];
                byte temp3 = bytes[index + 1];
                bytes[index] = temp3;
                bytes[index + 1] = temp2;
                index += 2;
            }
            FileOutputStream fos = new FileOutputStream(newPath);
            fos.write(bytes);
            fos.close();
            exportDatabaseCopy();
        } catch (Exception e) {
            App.showError(e.getMessage());
        }
    }

    /**
     * Replaces the database file with the copy bundled in assets under the same name. onCreate
     * calls it with a null view when the file is missing, and it can also be wired as a click
     * handler. Errors are shown through App.showError with the exception message.
     */
    public void deCurroptAndCopyDbFromAsset(View view) {
        try {
            String outFileName = ("/data/data/" + getPackageName() + "/databases/") + DatabaseHelper.databaseName;
            File f = new File(outFileName);
            // Deleting first and recreating the folder lets the copy start from scratch even when
            // the databases directory has never been created.
            if (f.exists()) {
                f.delete();
            }
            f.getParentFile().mkdirs();
            InputStream e = getAssets().open(DatabaseHelper.databaseName);

            // The asset is read fully into memory in 8 KB reads, and that in-memory copy is then
            // written out in 1 KB chunks.
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int nRead;
            byte[] data;
            while ((nRead = e.read(buffer)) != -1) {
                baos.write(buffer, 0, nRead);
            }
            data = baos.toByteArray();
            InputStream in = new ByteArrayInputStream(data);

            OutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer2 = new byte[1024];
            while (true) {
                int length = in.read(buffer2);
                if (length <= 0) {
                    break;
                }
                myOutput.write(buffer2, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            e.close();
            // The dialog goes through runOnUiThread, so it is shown on the main thread however
            // this method was called.
            if (showSuccessDialog) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("");
                        builder.setMessage("Done!");

                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                    }
                });
            }
        } catch (Exception e2) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(e2.getMessage());
            App.showError(stringBuilder.toString());
        }
    }


    /**
     * Calls the base implementation directly, skipping this class's onBackPressed override (which
     * only toggles the exit panel), so the activity really closes.
     */
    public void exitApp(View view) {
        super.onBackPressed();
    }

    /**
     * Increments before checking the limit: from page 2, currentPage briefly becomes 3 and is
     * reset to 2, and the method returns with no click sound and no redraw. From page 1 it moves
     * to 2 and shows the second set of tiles.
     */
    public void next(View view) {
        this.currentPage++;
        if (this.currentPage > 2) {
            this.currentPage = 2;
            return;
        }
        if (!silentMode) {
            clickSound.setLooping(false);
            clickSound.start();
        }
        updatePageVisibility(this.currentPage);
    }

    /**
     * Hides the exit panel, the same as pressing back a second time.
     */
    public void no(View view) {
        this.exitDialogLayout.setVisibility(View.GONE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 110 is the request code for both settings launches. The activity restarts only on
        // RESULT_OK with a data URI whose text is exitApp, ignoring case.
        if (requestCode != 110) {
            return;
        }
        if (resultCode == RESULT_OK && intent.getData().toString().equalsIgnoreCase("exitApp")) {
            restartActivity(this);
        }
    }

    public void onBackPressed() {
        // Back does not leave the activity; it toggles the in-layout exit panel between GONE
        // and VISIBLE.
        if (this.exitDialogLayout.getVisibility() == View.GONE) {
            this.exitDialogLayout.setVisibility(View.VISIBLE);
        } else if (this.exitDialogLayout.getVisibility() == View.VISIBLE) {
            this.exitDialogLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Each tile handler follows the same steps: it plays the click sound unless silentMode is set,
     * then starts its activity with no extras.
     */
    public void onClick_anbia(View view) {
        if (!silentMode) {
            clickSound.setLooping(false);
            clickSound.start();
        }
        startActivity(new Intent(this, anbiaActivity.class));
    }

    /**
     * Shares this app's own installed package file, taken from ApplicationInfo.sourceDir, through
     * a SEND intent restricted to the system Bluetooth package and wrapped in a chooser titled
     * with the app name.
     */
    public void onClick_bluetooth(View view) {
        ApplicationInfo applicationInfo = getApplicationInfo();

        Intent intent = new Intent("android.intent.action.SEND");
        intent.setPackage("com.android.bluetooth");
        intent.setType("application/vnd.android.package-archive");
        intent.putExtra("android.intent.extra.STREAM", Uri.parse("file:////" + applicationInfo.sourceDir));
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
    }

    public void onClick_fal(View view) {
        if (!silentMode) {
            clickSound.setLooping(false);
            clickSound.start();
        }
        startActivity(new Intent(this, FalActivity.class));
    }

    public void onClick_hafez(View view) {
        if (!silentMode) {
            clickSound.setLooping(false);
            clickSound.start();
        }
        startActivity(new Intent(this, hafezActivity.class));
    }

    /**
     * Tries the store app's market: link first, restricted to the Play Store package; if no
     * activity can handle it, it falls back to the same listing as an https link in any viewer.
     */
    public void onClick_hess(View view) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=ir.example.halekhoob"));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=ir.example.halekhoob")));
        }
    }

    public void onClick_hindi(View view) {
        if (!silentMode) {
            clickSound.setLooping(false);
            clickSound.start();
        }
        startActivity(new Intent(this, falhindi.class));
    }

    /**
     * Creates the shared player on demand, for example after restartActivity or onDestroy has set
     * it to null, and then toggles it. Each toggle updates the button icon and saves "playsound",
     * so the next onCreate either starts the music or shows the mute icon.
     */
    public void onClick_music(View view) {
        if (App.getInstance().backgroundMusic == null) {
            App.getInstance().backgroundMusic = MediaPlayer.create(getBaseContext(), R.raw.coffee);
            App.getInstance().backgroundMusic.setLooping(true);
        }
        if (App.getInstance().backgroundMusic.isPlaying()) {
            App.getInstance().backgroundMusic.pause();
            this.musicButton.setBackgroundResource(R.drawable.btn_sndmute);
            this.prefsEditor.putBoolean("playsound", false);
        } else {
            App.getInstance().backgroundMusic.start();
            this.musicButton.setBackgroundResource(R.drawable.btn_sndd);
            this.prefsEditor.putBoolean("playsound", true);
        }
        this.prefsEditor.apply();
    }


    /**
     * On Google Play builds this opens the developer page in the Play Store. Otherwise it shows a
     * contact dialog whose positive button opens a mailto SENDTO chooser with a preset subject and
     * body.
     */
    public void onClick_other(View view) {
        if (App.isGooglePlay) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.contactup));
            builder.setMessage(getString(R.string.con1) + "\n" + getString(R.string.con2));
            builder.setPositiveButton(R.string.sendemail, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "support@mail.example", null));
                    intent.putExtra("android.intent.extra.SUBJECT", MainActivity.this.getString(R.string.fallerna));
                    intent.putExtra("android.intent.extra.TEXT", "Body");
                    MainActivity.this.startActivity(Intent.createChooser(intent, "Send email..."));
                }
            });
            builder.setNegativeButton(R.string.cancell, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    public void onClick_pasoor(View view) {
        if (!silentMode) {
            clickSound.setLooping(false);
            clickSound.start();
        }
        startActivity(new Intent(this, falVaragh.class));
    }

    /**
     * Passes "ft" as false; onCreate passes true for the first-run launch. Both use request code
     * 110, so onActivityResult handles their results the same way.
     */
    public void onClick_setting(View view) {
        Intent intent = new Intent(this, settingActivity.class);
        intent.putExtra("ft", false);
        startActivityForResult(intent, 110);
    }

    public void onClick_sheikh(View view) {
        if (!silentMode) {
            clickSound.setLooping(false);
            clickSound.start();
        }
        startActivity(new Intent(this, chooseEstekhareType.class));
    }

    public void onClick_tale(View view) {
        if (!silentMode) {
            clickSound.setLooping(false);
            clickSound.start();
        }
        startActivity(new Intent(this, ResultActivity.class));
    }

    public void onClick_taroot(View view) {
        if (!silentMode) {
            clickSound.setLooping(false);
            clickSound.start();
        }


        Intent intent = new Intent(this, Taroot1Activity_Niat.class);
        startActivity(intent);
    }

    public void onClick_weekly(View view) {
        if (!silentMode) {
            clickSound.setLooping(false);
            clickSound.start();
        }
        startActivity(new Intent(this, hafteActivity.class));
    }

    /**
     * Builds the whole screen: window flags, the language choice and layout, view lookups, launch
     * counting, ads, page lists, animations, audio, fonts, database setup and store-specific
     * labels, in that order.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flag together with hiding the support action bar below leaves the layout
        // covering the entire display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The assignment inside the condition stores the preference in the field. On a Google Play
        // build the settings screen is launched with "ft" true on each creation until
        // "languageActivityDisplayed" becomes true; this class never writes that key. The rest of
        // onCreate still runs underneath.
        if (App.isGooglePlay && !(languageActivityDisplayed = App.getInstance().prefs.getBoolean("languageActivityDisplayed", false))) {
            Intent intent = new Intent(this, settingActivity.class);
            intent.putExtra("ft", true);
            startActivityForResult(intent, 110);
        }

        // Defaults to Farsi when no choice has been saved yet. App.isFarsi is set here, before any
        // of the branches below read it.
        boolean isFarsi = App.getInstance().prefs.getBoolean("isfarsi", true);
        App.isFarsi = isFarsi;
        setContentView(isFarsi ? R.layout.activity_main : R.layout.activity_main_en);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        this.mainLayout = findViewById(R.id.lnmain);
        this.exitDialogLayout = findViewById(R.id.ln_exit2);
        this.mainLayout.setVisibility(View.VISIBLE);
        this.exitDialogLayout.setVisibility(View.GONE);
        // This editor is kept for onClick_music's "playsound" writes, while launch counting
        // further down uses App's own editor.
        this.prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        FalActivity.sharedFlag = false;
        this.nextButton = findViewById(R.id.ivnextt);
        this.prevButton = findViewById(R.id.ivprevvt);
        this.prevButton.setBackgroundResource(R.drawable.nextpd);
        this.nextButton.setBackgroundResource(R.drawable.nextp);
        this.musicButton = findViewById(R.id.iv_music);


        this.titleImage = findViewById(R.id.img_title);
        if (!App.isFarsi) {
            this.titleImage.setVisibility(View.GONE);
        }
        this.adImage = findViewById(R.id.ivad);

        // Counts launches: a stored 4 is read, App.totalOpened becomes 5, and 5 is written back.
        App.totalOpened = App.getInstance().prefs.getInt("totalopened", 0);
        App.totalOpened++;
        App.getInstance().prefsEditor.putInt("totalopened", App.totalOpened);
        App.getInstance().prefsEditor.apply();
        App.getInstance().prefsEditor.commit();

        // The completion callback is empty, and the banner request below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        this.adView = findViewById(R.id.adViewmain);
        // The ad is loaded only when App.canShowAds() returns true; onResume separately shows or
        // hides the view on every resume.
        if (App.canShowAds()) {
            this.adView.loadAd(new AdRequest.Builder().build());
        }
        this.prevPageLayout = findViewById(R.id.lnprevv);
        this.nextPageLayout = findViewById(R.id.lnnextt);
        this.nextPageLayout.setBackgroundResource(R.drawable.main_pagebutton);
        this.prevPageLayout.setBackgroundResource(R.drawable.main_pagebuttond);
        this.prevPageLayout.setClickable(false);
        this.nextPageLayout.setClickable(true);
        this.sheikhLayout = findViewById(R.id.img_estekharesheikh);
        this.tarootLayout = findViewById(R.id.img_taroot);
        this.falLayout = findViewById(R.id.img_falghahve);
        this.anbiaLayout = findViewById(R.id.img_anbia);
        this.sideLayout = findViewById(R.id.lnside);
        this.falVaraghLayout = findViewById(R.id.img_falvaragh);
        this.hafezLayout = findViewById(R.id.img_falhafez);
        this.talebiniLayout = findViewById(R.id.img_talebini);
        this.taleemroozLayout = findViewById(R.id.img_taleemrooz);
        this.otherLayout = findViewById(R.id.img_other);
        this.weeklyLayout = findViewById(R.id.img_falhafte);
        this.pagesLayout = findViewById(R.id.img_pages);
        // Clearing first keeps the lists from growing if onCreate runs again on the same instance.
        // The order of additions fixes which tiles appear on each page.
        this.firstPageLayouts.clear();
        this.secondPageLayouts.clear();
        if (App.isFarsi) {
            this.firstPageLayouts.add(this.tarootLayout);
            this.firstPageLayouts.add(this.sheikhLayout);
            this.firstPageLayouts.add(this.falLayout);
            this.firstPageLayouts.add(this.falVaraghLayout);
            this.firstPageLayouts.add(this.weeklyLayout);
            this.secondPageLayouts.add(this.talebiniLayout);
            this.secondPageLayouts.add(this.taleemroozLayout);
            this.secondPageLayouts.add(this.anbiaLayout);
            this.secondPageLayouts.add(this.otherLayout);
            this.secondPageLayouts.add(this.hafezLayout);
        }
        // The title animation is loaded and, for Farsi, started here, but its end listener is
        // attached further down; it is attached before the animation can finish, so the reveal of
        // page one still fires.
        if (!animationsPlayed) {
            this.customAnimation = AnimationUtils.loadAnimation(this, R.anim.custom_anim);
            this.fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            AnimationUtils.loadAnimation(this, R.anim.fade_in2);
            AnimationUtils.loadAnimation(this, R.anim.fade_in3);
            AnimationUtils.loadAnimation(this, R.anim.fade_in4);
            AnimationUtils.loadAnimation(this, R.anim.fade_in5);
            if (App.isFarsi) {
                this.titleImage.startAnimation(this.customAnimation);
            }
        }
        // A new looping player is created on every onCreate; it releases and replaces whatever App
        // held, and this instance keeps it as its own.
        if (App.getInstance().backgroundMusic != null) {
            App.getInstance().backgroundMusic.release();
        }
        App.getInstance().backgroundMusic = MediaPlayer.create(getBaseContext(), R.raw.coffee);
        this.music = App.getInstance().backgroundMusic;
        // Unlike the music, the click sound is never set to loop here; each handler also calls
        // setLooping(false) before starting it.
        this.clickSound = MediaPlayer.create(getBaseContext(), R.raw.clicked);
        // One typeface loaded from the "koodak.TTF" asset is applied to every tile label and to
        // both page-button labels.
        Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "koodak.TTF");
        TextView textView = findViewById(R.id.tvhafte);
        TextView textView2 = findViewById(R.id.tv00);
        TextView textView3 = findViewById(R.id.tvaa);
        TextView textView4 = findViewById(R.id.tvanbia);
        TextView textView5 = findViewById(R.id.tv11);
        TextView textView6 = findViewById(R.id.tv22);
        TextView textView7 = findViewById(R.id.tv33);
        TextView textView8 = findViewById(R.id.tv44);
        TextView textView9 = findViewById(R.id.tv55);
        TextView textView10 = findViewById(R.id.tvother);
        // The page-one button colours are set up here to match the state that
        // updatePageVisibility(1) would produce.
        this.nextPageText = findViewById(R.id.tvnextt);
        this.prevPageText = findViewById(R.id.tvprevv);
        this.nextPageText.setTextColor(Color.parseColor(this.activeColor));
        this.prevPageText.setTextColor(Color.parseColor(this.inactiveColor));
        textView2.setTypeface(createFromAsset);
        textView3.setTypeface(createFromAsset);
        textView.setTypeface(createFromAsset);
        textView5.setTypeface(createFromAsset);
        textView4.setTypeface(createFromAsset);
        textView6.setTypeface(createFromAsset);
        textView7.setTypeface(createFromAsset);
        textView8.setTypeface(createFromAsset);
        textView9.setTypeface(createFromAsset);
        textView10.setTypeface(createFromAsset);
        this.nextPageText.setTypeface(createFromAsset);
        this.prevPageText.setTypeface(createFromAsset);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        silentMode = false;
        // In silent ringer mode click sounds are skipped and background music is not started,
        // while the saved preference stays unchanged.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            silentMode = true;
        }

        // Read from the UserInfo file, not from App's preferences; a missing key means the music
        // plays.
        this.soundEnabled = this.prefs.getBoolean("playsound", true);
        // MediaPlayer.create returns a non-looping player, so looping is turned on here before it
        // might be started.
        App.getInstance().backgroundMusic.setLooping(true);
        if (!this.soundEnabled || silentMode) {
            this.musicButton.setBackgroundResource(R.drawable.btn_sndmute);
        } else {
            App.getInstance().backgroundMusic.start();
        }
        if (!animationsPlayed) {
            this.customAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Reveals page one with a fade once the title animation finishes. The title
                    // then becomes INVISIBLE rather than GONE, so the views around it keep
                    // their place.
                    MainActivity.this.updatePageVisibility(0);
                    if (App.isFarsi) {
                        MainActivity.this.titleImage.setVisibility(View.INVISIBLE);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // Farsi hides all tiles and both bars until the title animation's end listener calls
        // updatePageVisibility(0). English has no paged tiles, so its list and side bar fade in
        // together over 2000 ms using one shared AlphaAnimation.
        if (App.isFarsi) {
            updatePageVisibility(-1);
        } else {
            LinearLayout linearLayout = findViewById(R.id.lnenlist);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setDuration(2000L);
            linearLayout.startAnimation(alphaAnimation);
            this.sideLayout.startAnimation(alphaAnimation);
        }
        // Deletes any "hn.sqlite" file in the databases folder on every start, if one is there.
        String str = "/data/data/";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(getPackageName());
        stringBuilder.append("/databases/hn.sqlite");
        File file = new File(stringBuilder.toString());
        if (file.exists()) {
            file.delete();
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(getPackageName());
        stringBuilder.append("/databases/");
        stringBuilder.append(DatabaseHelper.databaseName);
        // The bundled database is copied only when the live file is missing, so data already
        // stored survives restarts.
        if (!new File(stringBuilder.toString()).exists()) {
            deCurroptAndCopyDbFromAsset(null);
        }
        // On non-Google Play builds, the Myket and Bazaar flags each relabel tvother and
        // tv_support and make otherLayout INVISIBLE, which keeps its space in the layout. If both
        // flags are true, the Bazaar strings win because that block runs second.
        if (!App.isGooglePlay) {
            if (App.isMyket) {
                TextView textView11 = findViewById(R.id.tv_support);
                textView10.setText(getString(R.string.cus));
                textView11.setText(getString(R.string.susinmy));
                this.otherLayout.setVisibility(View.INVISIBLE);
            }
            if (App.isBazaar) {
                TextView textView12 = findViewById(R.id.tv_support);
                textView10.setText(getString(R.string.cus));
                textView12.setText(getString(R.string.susinmyb));
                this.otherLayout.setVisibility(View.INVISIBLE);
            }
        }
        // The check for installed tarot apps runs only with the English layout.
        if(!App.isFarsi)
            hideTarootIfAppsInstalled();
    }

    protected void onDestroy() {
        // Only this instance's own music, playing or paused, is released; a restarted instance
        // has already made its own.
        if (App.getInstance().backgroundMusic != null && App.getInstance().backgroundMusic == this.music) {
            App.getInstance().backgroundMusic.stop();
            App.getInstance().backgroundMusic.release();
            App.getInstance().backgroundMusic = null;
        }
        // The click player is released whenever one was created, because each instance creates its
        // own.
        if (this.clickSound != null) {
            this.clickSound.release();
        }

        super.onDestroy();
    }

    /**
     * Only delegates; music keeps playing while the screen is paused.
     */
    protected void onPause() {
        super.onPause();
    }

    /**
     * App.resumeMusic acts as a one-shot request: the shared player is restarted once and the flag
     * is cleared. The ad view's visibility is re-evaluated on every resume.
     */
    protected void onResume() {
        super.onResume();
        if (App.resumeMusic && App.getInstance().backgroundMusic != null) {
            App.getInstance().backgroundMusic.start();
            App.resumeMusic = false;
        }
        if (!App.canShowAds()) {
            this.adView.setVisibility(View.INVISIBLE);
        } else {
            this.adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of next: from page 1, currentPage briefly becomes 0 and is reset to 1, and the method
     * returns with no sound and no redraw.
     */
    public void prev(View view) {
        this.currentPage--;
        if (this.currentPage < 1) {
            this.currentPage = 1;
            return;
        }
        if (!silentMode) {
            clickSound.setLooping(false);
            clickSound.start();
        }
        updatePageVisibility(this.currentPage);
    }

    /**
     * Backup entry point. With WRITE_EXTERNAL_STORAGE granted it goes straight to promptBackup.
     * Otherwise it either shows a rationale dialog whose OK button requests the permission, or
     * requests it directly, using request code 1004 in both cases.
     */
    public void start(View view) {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("backup");
                builder.setMessage("rational");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1004);
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1004);
            }
        } else {
            promptBackup();
        }
    }

    /**
     * Opens a rating or comment page in the store that matches the build flags. Google Play tries
     * the Play Store package and retries without a package if that fails. Other builds use a
     * myket: VIEW link, a bazaar: EDIT link, or the Play fallback.
     */
    public void supportus(View view) {
        if (App.isGooglePlay) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                intent.setPackage("com.android.vending");
                startActivity(intent);
                return;
            } catch (Exception unused) {
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent2);
                return;
            }
        }
        Intent intent;
        try {
            if (App.isMyket) {
                String str = "myket://comment?id=";
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str);
                stringBuilder.append(getPackageName());
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(stringBuilder.toString()));
                startActivity(intent);
            } else if (App.isBazaar) {
                // Uses the EDIT action on a bazaar: details link, restricted to that store's
                // package.
                intent = new Intent("android.intent.action.EDIT");
                intent.setData(Uri.parse("bazaar://details?id=" + getPackageName()));
                intent.setPackage("com.farsitel.bazaar");
                startActivity(intent);
            } else {
                // Used when no store flag is set; it tries the Play Store package first and then
                // any activity that can open the https link.
                try {
                    Intent intent3 = new Intent("android.intent.action.VIEW");
                    intent3.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    intent3.setPackage("com.android.vending");
                    startActivity(intent3);
                } catch (Exception unused3) {
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
            }
        } catch (Exception unused2) {
        }
    }
}
