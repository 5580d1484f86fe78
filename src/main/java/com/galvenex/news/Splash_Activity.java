/*
 * Shows a splash layout without a title bar, then after 1500 ms starts MainActivity. The splash
 * activity then finishes, so going back does not return to it.
 */
package com.galvenex.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

public class Splash_Activity extends Activity {

    Timer t;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_activity);
        activatingTimer();

    }

    // Opens the main screen once the splash delay has passed
    public void activatingTimer(){
        t=new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the Timer thread after this single run. run
                // itself executes on that background thread, not the UI thread.
                t.cancel();
                Intent i=new Intent(Splash_Activity.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 1500);
    }
}
