/*
 * Shows a grid of buttons from which the user picks a numbered table; a pick plays a click sound
 * and opens showNiatPage with that number in the int extra jadval. onCreate must run first: it
 * hides the title and action bars, inflates the layout, creates the click MediaPlayer every
 * handler uses and applies the shared font to buttons b1 to b25. The handlers cover the values 2
 * through 26, each a separate public method taking a View. onResume restarts App's background
 * music once when App.resumeMusic is set, and onDestroy releases the click player.
 */
package ir.nortezo.fale_ghahve.sheikh;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ir.nortezo.fale_ghahve.App;
import ir.nortezo.fale_ghahve.MainActivity;
import ir.nortezo.fale_ghahve.R;

public class chooseEstekhareType extends AppCompatActivity {
    /**
     * Created in onCreate from R.raw.clicked, reused for every tap and released in onDestroy.
     */
    MediaPlayer mediaPlayer;

    /**
     * Looks up the 25 buttons b1 to b25 in the inflated layout and gives each the same Typeface;
     * the order of the setTypeface calls has no effect. It must run after setContentView, since
     * findViewById searches the current content view.
     */
    private void applyButtonTypeface() {
        Button btnJadval1 = this.findViewById(R.id.b1);
        Button btnJadval2 = this.findViewById(R.id.b2);
        Button btnJadval3 = this.findViewById(R.id.b3);
        Button btnJadval4 = this.findViewById(R.id.b4);
        Button btnJadval5 = this.findViewById(R.id.b5);
        Button btnJadval6 = this.findViewById(R.id.b6);
        Button btnJadval7 = this.findViewById(R.id.b7);
        Button btnJadval8 = this.findViewById(R.id.b8);
        Button btnJadval9 = this.findViewById(R.id.b9);
        Button btnJadval10 = this.findViewById(R.id.b10);
        Button btnJadval11 = this.findViewById(R.id.b11);
        Button btnJadval12 = this.findViewById(R.id.b12);
        Button btnJadval13 = this.findViewById(R.id.b13);
        Button btnJadval14 = this.findViewById(R.id.b14);
        Button btnJadval15 = this.findViewById(R.id.b15);
        Button btnJadval16 = this.findViewById(R.id.b16);
        Button btnJadval17 = this.findViewById(R.id.b17);
        Button btnJadval18 = this.findViewById(R.id.b18);
        Button btnJadval19 = this.findViewById(R.id.b19);
        Button btnJadval20 = this.findViewById(R.id.b20);
        Button btnJadval21 = this.findViewById(R.id.b21);
        Button btnJadval22 = this.findViewById(R.id.b22);
        Button btnJadval23 = this.findViewById(R.id.b23);
        Button btnJadval24 = this.findViewById(R.id.b24);
        Button btnJadval25 = this.findViewById(R.id.b25);
        // Every button gets this one reference from App.getInstance().
        Typeface textFont = App.getInstance().textFont;
        btnJadval1.setTypeface(textFont);
        btnJadval2.setTypeface(textFont);
        btnJadval3.setTypeface(textFont);
        btnJadval4.setTypeface(textFont);
        btnJadval5.setTypeface(textFont);
        btnJadval6.setTypeface(textFont);
        btnJadval7.setTypeface(textFont);
        btnJadval8.setTypeface(textFont);
        btnJadval9.setTypeface(textFont);
        btnJadval11.setTypeface(textFont);
        btnJadval12.setTypeface(textFont);
        btnJadval13.setTypeface(textFont);
        btnJadval14.setTypeface(textFont);
        btnJadval15.setTypeface(textFont);
        btnJadval16.setTypeface(textFont);
        btnJadval17.setTypeface(textFont);
        btnJadval18.setTypeface(textFont);
        btnJadval19.setTypeface(textFont);
        btnJadval20.setTypeface(textFont);
        btnJadval10.setTypeface(textFont);
        btnJadval21.setTypeface(textFont);
        btnJadval22.setTypeface(textFont);
        btnJadval23.setTypeface(textFont);
        btnJadval24.setTypeface(textFont);
        btnJadval25.setTypeface(textFont);
    }

    /**
     * Nothing in this class attaches it to a view; its public (View) signature is the form a
     * layout's android:onClick attribute calls by name. A tap plays the click unless
     * MainActivity.silentMode is set, then starts showNiatPage with jadval = 10.
     */
    public void jadval_10(View view) {
        // Silent mode skips only the sound; the screen still opens.
        if (!MainActivity.silentMode) {
            // Looping is turned off before each start so the click plays once; starting a player
            // that has finished plays it again from the beginning.
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        // The number travels as an int extra under the key jadval, the only data sent to
        // showNiatPage.
        intent.putExtra("jadval", 10);
        startActivity(intent);
    }

    /**
     * Sends 11 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_11(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 11);
        startActivity(intent);
    }

    /**
     * Sends 12 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_12(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 12);
        startActivity(intent);
    }

    /**
     * Sends 13 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_13(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 13);
        startActivity(intent);
    }

    /**
     * Sends 14 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_14(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 14);
        startActivity(intent);
    }

    /**
     * Sends 15 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_15(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 15);
        startActivity(intent);
    }

    /**
     * Sends 16 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_16(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 16);
        startActivity(intent);
    }

    /**
     * Sends 17 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_17(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 17);
        startActivity(intent);
    }

    /**
     * Sends 18 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_18(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 18);
        startActivity(intent);
    }

    /**
     * Sends 19 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_19(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 19);
        startActivity(intent);
    }

    /**
     * Sends 2, the lowest value any handler in this class sends; the values run from 2 to 26.
     */
    public void jadval_2(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 2);
        startActivity(intent);
    }

    /**
     * Sends 20 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_20(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 20);
        startActivity(intent);
    }

    /**
     * Sends 21 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_21(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 21);
        startActivity(intent);
    }

    /**
     * Sends 22 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_22(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 22);
        startActivity(intent);
    }

    /**
     * Sends 23 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_23(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 23);
        startActivity(intent);
    }

    /**
     * Sends 24 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_24(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 24);
        startActivity(intent);
    }

    /**
     * Sends 25 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_25(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 25);
        startActivity(intent);
    }

    /**
     * Sends 26, the highest value any handler here sends.
     */
    public void jadval_26(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 26);
        startActivity(intent);
    }

    /**
     * Sends 3 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_3(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 3);
        startActivity(intent);
    }

    /**
     * Sends 4 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_4(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 4);
        startActivity(intent);
    }

    /**
     * Sends 5 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_5(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 5);
        startActivity(intent);
    }

    /**
     * Sends 6 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_6(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 6);
        startActivity(intent);
    }

    /**
     * Sends 7 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_7(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 7);
        startActivity(intent);
    }

    /**
     * Sends 8 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_8(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 8);
        startActivity(intent);
    }

    /**
     * Sends 9 under jadval; otherwise the same as jadval_10.
     */
    public void jadval_9(View view) {
        if (!MainActivity.silentMode) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        Intent intent = new Intent(chooseEstekhareType.this, showNiatPage.class);
        intent.putExtra("jadval", 9);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar; with the no-title feature and the hidden action bar
        // below, the layout fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_estekhare_type);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() can return null, for example under a theme without an action bar,
        // so it is checked.
        if (actionBar != null) {
            actionBar.hide();
        }
        // MediaPlayer.create returns a prepared player, so the handlers can call start() on it
        // directly.
        mediaPlayer = MediaPlayer.create(this.getBaseContext(), R.raw.clicked);
        applyButtonTypeface();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers a player that was never assigned; after release the object must not be
        // used again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after starting, so the music is restarted once for each time
        // App.resumeMusic is set, not on every resume.
        if (App.resumeMusic && App.getInstance().backgroundMusic != null) {
            App.getInstance().backgroundMusic.start();
            App.resumeMusic = false;
        }
    }
}
