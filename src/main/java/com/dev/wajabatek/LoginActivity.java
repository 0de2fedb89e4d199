/*
 * Shows the login layout, whose registration button opens the inscription screen.
 */
package com.dev.wajabatek;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.buttonInscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is not called, so the login screen stays underneath and Back from
                // registration returns to it.
                startActivity(new Intent(LoginActivity.this, inscription.class));
            }
        });
    }
}
