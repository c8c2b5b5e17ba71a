package com.fenrilor.privateread.prws.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fenrilor.privateread.prws.R;

/**
 * The first-run intro: what the app does and why it needs notification access. FriendsFragment
 * starts it for a result and marks it as shown when it returns.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        findViewById(R.id.intro_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button gives RESULT_OK; leaving with Back gives the caller
                // RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
