/*
 * Shows the title and four meanings of the chosen table and lets the user tap once to pick a start
 * letter. The pick takes the last three digits of the current time, folds them into 0 to 249, and
 * scales that to a letter index from 0 to 215. It then shows the letter with its 1-based row and
 * column. Three seconds later it opens showJadvalAuto with the table and index and finishes
 * itself; onResume clears picked, and onDestroy drops a pending opening.
 */
package ir.nortezo.fale_ghahve.sheikh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ir.nortezo.fale_ghahve.App;
import ir.nortezo.fale_ghahve.R;
import ir.nortezo.fale_ghahve.data.DigitConverter;

import java.util.Arrays;
import java.util.List;

public class showNiatPage extends AppCompatActivity{
    TextView tvTitle,tvDesc,tvMeaning1,tvMeaning2,tvMeaning3,tvMeaning4,tvHarf;
    /**
     * randomIndex is the folded time value, 0 to 249; selectedHarf ends as the zero-based letter
     * index passed to showJadvalAuto.
     */
    int randomIndex,selectedHarf;
    /**
     * Blocks further taps once a letter is picked.
     */
    boolean picked =false;
    int jadvalIndex;
    // posts the board's opening; a new pick or leaving the page removes the earlier post
    private final Handler handler = new Handler();

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        tvMeaning1 = findViewById(R.id.tv_m1);
        tvMeaning2 = findViewById(R.id.tv_m2);
        tvMeaning3 = findViewById(R.id.tv_m3);
        tvMeaning4 = findViewById(R.id.tv_m4);
        tvHarf = findViewById(R.id.tv_hrf);
        tvHarf.setText("");

        tvTitle.setTypeface(App.getInstance().titleFont);
        tvDesc.setTypeface(App.getInstance().textFont);
        tvMeaning1.setTypeface(App.getInstance().textFont);
        tvMeaning2.setTypeface(App.getInstance().textFont);
        tvMeaning3.setTypeface(App.getInstance().textFont);
        tvMeaning4.setTypeface(App.getInstance().textFont);
        tvHarf.setTypeface(App.getInstance().textFont);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_niat_page);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        jadvalIndex = getIntent().getIntExtra("jadval",0);
        initViews();

        // Strings are looked up by the names jadval_<index>_m1 to _m4 and jadval_<index>_title.
        String key = "jadval_"+jadvalIndex+"_m1";
        String m1 = App.getInstance().getStringByName(key);
        key = "jadval_"+jadvalIndex+"_m2";
        String m2 = App.getInstance().getStringByName(key);
        key = "jadval_"+jadvalIndex+"_m3";
        String m3 = App.getInstance().getStringByName(key);
        key = "jadval_"+jadvalIndex+"_m4";
        String m4 = App.getInstance().getStringByName(key);
        key = "jadval_"+jadvalIndex+"_title";
        String title = App.getInstance().getStringByName(key);

        tvTitle.setText(title);
        tvMeaning1.setText(m1);
        tvMeaning2.setText(m2);
        tvMeaning3.setText(m3);
        tvMeaning4.setText(m4);

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (App.resumeMusic) {
            if(App.getInstance().backgroundMusic !=null){
                App.getInstance().backgroundMusic.start();
                App.resumeMusic=false;
            }
        }
        // Each return to this page allows a new pick; that pick replaces any pending opening.
        picked =false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void touched(View view) {
        if(picked)return;
        picked =true;
        String shomare = String.valueOf(System.currentTimeMillis());
        // The last three digits give 0 to 999; subtracting 250 as many times as it fits folds them
        // into 0 to 249, so 837 becomes 87.
        shomare = shomare.substring(shomare.length()-3);
        randomIndex = Integer.valueOf(shomare);
        if(randomIndex<750){
            if(randomIndex<500){
                randomIndex = randomIndex<250?randomIndex:randomIndex-250;
            }else{
                randomIndex = randomIndex-500;
            }
        }
        else{
            randomIndex=randomIndex-750;
        }
        // 215*randomIndex/249 is integer division, so the value is already truncated before
        // Math.round; 0 maps to 0 and 249 to 215. The +1 makes it 1-based, so 100 gives 87.
        selectedHarf = Math.round(215*randomIndex/249);
        selectedHarf=selectedHarf+1;

        // Row and column are 1-based with 18 cells per row: 87 is row 5, column 15, and an exact
        // multiple such as 36 is row 2, column 18. Column 1 is the rightmost cell, matching
        // createBoard's right-to-left numbering.
        int row = selectedHarf/18;
        int col = selectedHarf-row*18;
        if(col>0){row=row+1;}
        if(col==0){col=18;}

        List<String> itemsHarf = Arrays.asList(getResources().getStringArray(App.getInstance().getArrayId("jadval_"+jadvalIndex)));
        // back to a zero-based index into the letters
        selectedHarf--;
        String str=getString(R.string.harfe_entekhab_shode)+"\n"+
                getString(R.string.harf)+"( "+itemsHarf.get(selectedHarf)+" ) "+
                getString(R.string.vaghe_dar) +" "+ getString(R.string.satr) +" "+ row + " "+
                getString(R.string.sotoon) +" "+ col +" "+ getString(R.string.mibashad);
        tvHarf.setText(DigitConverter.convert(str));
        // Drops any earlier pending opening before scheduling this one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                        Intent i = new Intent(showNiatPage.this, showJadvalAuto.class);
                        i.putExtra("jadval", jadvalIndex);
                        i.putExtra("harf", selectedHarf);
                        startActivity(i);

                        // Finishing removes this page, so going back from the board skips it.
                        finish();
            }
        }, 3000);
    }
}
