/*
 * Shows one fortune text for a month code passed as the "code" intent extra, and picks a Farsi or
 * English layout from the stored isfarsi preference. onCreate loads the saved font size, inflates
 * the layout, and finds the image, title and content views. It then fills them from a raw text
 * resource, a title string and a drawable chosen by the code. decrease and increase step the
 * fontsize field and pass it to setfontandlang, which resizes both text views and writes the value
 * back so the next opening uses it. onResume restarts App's background music once when
 * App.resumeMusic is set.
 */
package ir.nortezo.fale_ghahve;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class showfal extends Activity {

    //changeable font size
    int fontsize;

    //number of corresponding month
    int monthnum;

    //imageview item
    ImageView iv;

    //textview items
    TextView titleview,contentview;

    /**readName()
     * reads a raw text resource
     * @param num resource id of the text file
     * @return the file's content, or an empty string on error
     */
    private String readName  (int num) {
        InputStream inputStream = getResources().openRawResource(num);
        String name = "";
        if ( inputStream != null ) {
            // the stream is closed when the read ends, whether it succeeds or fails
            try (InputStream closing = inputStream) {
                // An InputStreamReader built without a charset decodes with the platform default,
                // which is UTF-8 on Android.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                String buffer = "";
                while ((line = bufferedReader.readLine()) != null) {
                    // Each line gets a "\n" appended, so the result ends with a newline: lines "a"
                    // and "b" give "a\nb\n", and an empty resource gives "".
                    buffer += line + "\n";
                }
                name = buffer;

            } catch (Exception e) {
                // Any read failure yields an empty string, so the content view shows blank text
                // instead of the activity failing.
                return "";
            }
        }
        return name;
    }

    /**
     * Applies fontsize to both text views and saves it under "fontsize" in the same preferences
     * file that onCreate reads, so the size holds the next time this screen opens; apply() writes
     * in the background.
     */
    private void setfontandlang() {
        contentview.setTextSize(fontsize);
        titleview.setTextSize(fontsize);

        SharedPreferences pref =  getSharedPreferences("ir.tatcomputer.calendar", Context.MODE_PRIVATE);
        Editor ed = pref.edit();
        ed.putInt("fontsize", fontsize);
        ed.apply();
    }

    public void decrease(View view) {
        // The check comes before the decrement, so the smallest reachable size is 7: at 8 one tap
        // gives 7, and at 7 taps do nothing.
        if (fontsize>=8){
            fontsize--;
            setfontandlang();
        }
    }

    public void increase(View view) {
        // Mirrors decrease: at 24 a tap gives 25, which is the largest size the buttons can reach.
        if (fontsize<=24){
            fontsize++;
            setfontandlang();
        }
    }

    /**OnCreate-method of Class showfal
     *
     * @param savedInstanceState saved state of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before either setContentView call below, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Refreshes App.isFarsi from the stored preference and defaults to Farsi when the key is
        // missing; the layout, typeface and text choices below all depend on it.
        App.isFarsi = App.getInstance().prefs.getBoolean("isfarsi", true);

        //font size from settings
        SharedPreferences pref = getSharedPreferences("ir.tatcomputer.calendar",
                Activity.MODE_PRIVATE);
        // Defaults to 18 when no size has been saved yet.
        fontsize = pref.getInt("fontsize", 18);

        //month code from previous activity
        monthnum=getIntent().getIntExtra("code", 0);


        // Both layouts are expected to define the iv, titlee, textt and adViewhindi ids, because
        // the lookups below do not check which layout was inflated.
        if (App.isFarsi)
            setContentView(R.layout.activity_showfal);
        else
            setContentView(R.layout.activity_showfalen);

        //font,title,content
        Typeface typeface = Typeface.createFromAsset(getAssets(),"nasim.ttf");
        iv=findViewById(R.id.iv);
        titleview=findViewById(R.id.titlee);
        contentview=findViewById(R.id.textt);
        // The bundled nasim.ttf typeface is applied only in Farsi; English text keeps the font set
        // by the layout.
        if (App.isFarsi)
            titleview.setTypeface(typeface);
        if (App.isFarsi)
            contentview.setTypeface(typeface);
        //font-size
        contentview.setTextSize(fontsize);
        // The size is applied directly here instead of through setfontandlang, so opening the
        // screen does not rewrite the preference.
        titleview.setTextSize(fontsize);

        //banner-ad
        AdView adview = this.findViewById(R.id.adViewhindi);
        // A banner request is sent only when App.canShowAds() returns true; otherwise the ad view
        // loads nothing.
        if (App.canShowAds()) {
            adview.loadAd(new AdRequest.Builder().build());
        }

        //fortune-titles
        if (App.isFarsi) {
            // Codes 1 to 12 load the month texts ending in m, and 101 to 112 load the texts ending
            // in z with the same month drawables. For example, code 103 loads khordadz, the
            // khordad_title_z string and the khordad image. Any other code, including the default
            // 0, matches no case and leaves the views as the layout defines them.
            switch (monthnum) {
            case 1:
                contentview.setText(readName(R.raw.farvardinm));
                titleview.setText(this.getString(R.string.farvardin_title_m));
                iv.setBackgroundResource(R.drawable.farvardin);
                break;
            case 2:
                contentview.setText(readName(R.raw.ordibeheshtm));
                titleview.setText(this.getString(R.string.ordibehesht_title_m));
                iv.setBackgroundResource(R.drawable.ordibehesht);
                break;
            case 3:
                contentview.setText(readName(R.raw.khordadm));
                titleview.setText(this.getString(R.string.khordad_title_m));
                iv.setBackgroundResource(R.drawable.khordad);
                break;
            case 4:
                contentview.setText(readName(R.raw.tirm));
                titleview.setText(this.getString(R.string.tir_title_m));
                iv.setBackgroundResource(R.drawable.tir);
                break;
            case 5:
                contentview.setText(readName(R.raw.mordadm));
                titleview.setText(this.getString(R.string.mordad_title_m));
                iv.setBackgroundResource(R.drawable.mordad);
                break;
            case 6:
                contentview.setText(readName(R.raw.shahrivarm));
                titleview.setText(this.getString(R.string.shahrivar_title_m));
                iv.setBackgroundResource(R.drawable.shahrivar);
                break;
            case 7:
                contentview.setText(readName(R.raw.mehrm));
                titleview.setText(this.getString(R.string.mehr_title_m));
                iv.setBackgroundResource(R.drawable.mehr);
                break;
            case 8:
                contentview.setText(readName(R.raw.abanm));
                titleview.setText(this.getString(R.string.aban_title_m));
                iv.setBackgroundResource(R.drawable.aban);
                break;
            case 9:
                contentview.setText(readName(R.raw.azarm));
                titleview.setText(this.getString(R.string.azar_title_m));
                iv.setBackgroundResource(R.drawable.azar);
                break;
            case 10:
                contentview.setText(readName(R.raw.deym));
                titleview.setText(this.getString(R.string.dey_title_m));
                iv.setBackgroundResource(R.drawable.dey);
                break;
            case 11:
                contentview.setText(readName(R.raw.bahmanm));
                titleview.setText(this.getString(R.string.bahman_title_m));
                iv.setBackgroundResource(R.drawable.bahman);
                break;
            case 12:
                contentview.setText(readName(R.raw.esfandm));
                titleview.setText(this.getString(R.string.esfand_title_m));
                iv.setBackgroundResource(R.drawable.esfand);
                break;
                case 101:
                    contentview.setText(readName(R.raw.farvardinz));
                    titleview.setText(this.getString(R.string.farvardin_title_z));
                    iv.setBackgroundResource(R.drawable.farvardin);
                    break;
                case 102:
                    contentview.setText(readName(R.raw.ordibeheshtz));
                    titleview.setText(this.getString(R.string.ordibehesht_title_z));
                    iv.setBackgroundResource(R.drawable.ordibehesht);
                    break;
                case 103:
                    contentview.setText(readName(R.raw.khordadz));
                    titleview.setText(this.getString(R.string.khordad_title_z));
                    iv.setBackgroundResource(R.drawable.khordad);
                    break;
                case 104:
                    contentview.setText(readName(R.raw.tirz));
                    titleview.setText(this.getString(R.string.tir_title_z));
                    iv.setBackgroundResource(R.drawable.tir);
                    break;
                case 105:
                    contentview.setText(readName(R.raw.mordadz));
                    titleview.setText(this.getString(R.string.mordad_title_z));
                    iv.setBackgroundResource(R.drawable.mordad);
                    break;
                case 106:
                    contentview.setText(readName(R.raw.shahrivarz));
                    titleview.setText(this.getString(R.string.shahrivar_title_z));
                    iv.setBackgroundResource(R.drawable.shahrivar);
                    break;
                case 107:
                    contentview.setText(readName(R.raw.mehrz));
                    titleview.setText(this.getString(R.string.mehr_title_z));
                    iv.setBackgroundResource(R.drawable.mehr);
                    break;
                case 108:
                    contentview.setText(readName(R.raw.abanz));
                    titleview.setText(this.getString(R.string.aban_title_z));
                    iv.setBackgroundResource(R.drawable.aban);
                    break;
                case 109:
                    contentview.setText(readName(R.raw.azarz));
                    titleview.setText(this.getString(R.string.azar_title_z));
                    iv.setBackgroundResource(R.drawable.azar);
                    break;
                case 110:
                    contentview.setText(readName(R.raw.deyz));
                    titleview.setText(this.getString(R.string.dey_title_z));
                    iv.setBackgroundResource(R.drawable.dey);
                    break;
                case 111:
                    contentview.setText(readName(R.raw.bahmanz));
                    titleview.setText(this.getString(R.string.bahman_title_z));
                    iv.setBackgroundResource(R.drawable.bahman);
                    break;
                case 112:
                    contentview.setText(readName(R.raw.esfandz));
                    titleview.setText(this.getString(R.string.esfand_title_z));
                    iv.setBackgroundResource(R.drawable.esfand);
                    break;
            }
        }
        else
        {
            // English handles only codes 1 to 12; a code from 101 to 112, or 0, matches nothing
            // here, so the title, text and image keep their layout defaults.
            switch (monthnum) {
            case 1:
                contentview.setText(readName(R.raw.farvardinen));
                titleview.setText(this.getString(R.string.farvardin_title_en));
                iv.setBackgroundResource(R.drawable.farvardin);
                break;
            case 2:
                contentview.setText(readName(R.raw.ordibeheshten));
                titleview.setText(this.getString(R.string.ordibehesht_title_en));
                iv.setBackgroundResource(R.drawable.ordibehesht);
                break;
            case 3:
                contentview.setText(readName(R.raw.khordaden));
                titleview.setText(this.getString(R.string.khordad_title_en));
                iv.setBackgroundResource(R.drawable.khordad);
                break;
            case 4:
                contentview.setText(readName(R.raw.tiren));
                titleview.setText(this.getString(R.string.tir_title_en));
                iv.setBackgroundResource(R.drawable.tir);
                break;
            case 5:
                contentview.setText(readName(R.raw.mordaden));
                titleview.setText(this.getString(R.string.mordad_title_en));
                iv.setBackgroundResource(R.drawable.mordad);
                break;
            case 6:
                contentview.setText(readName(R.raw.shahrivaren));
                titleview.setText(this.getString(R.string.shahrivar_title_en));
                iv.setBackgroundResource(R.drawable.shahrivar);
                break;
            case 7:
                contentview.setText(readName(R.raw.mehren));
                titleview.setText(this.getString(R.string.mehr_title_en));
                iv.setBackgroundResource(R.drawable.mehr);
                break;
            case 8:
                contentview.setText(readName(R.raw.abanen));
                titleview.setText(this.getString(R.string.aban_title_en));
                iv.setBackgroundResource(R.drawable.aban);
                break;
            case 9:
                contentview.setText(readName(R.raw.azaren));
                titleview.setText(this.getString(R.string.azar_title_en));
                iv.setBackgroundResource(R.drawable.azar);
                break;
            case 10:
                contentview.setText(readName(R.raw.deyen));
                titleview.setText(this.getString(R.string.dey_title_en));
                iv.setBackgroundResource(R.drawable.dey);
                break;
            case 11:
                contentview.setText(readName(R.raw.bahmanen));
                titleview.setText(this.getString(R.string.bahman_title_en));
                iv.setBackgroundResource(R.drawable.bahman);
                break;
            case 12:
                contentview.setText(readName(R.raw.esfanden));
                titleview.setText(this.getString(R.string.esfand_title_en));
                iv.setBackgroundResource(R.drawable.esfand);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes the restart happen once: it is cleared after start(), and it stays set
        // when no music player exists yet, so a later resume tries again.
        if (App.resumeMusic)
        {
            if (App.getInstance().backgroundMusic != null) {
                App.getInstance().backgroundMusic.start();
                App.resumeMusic=false;
            }
        }
    }

}
