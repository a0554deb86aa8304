/*
 * Sets a new PIN. onCreate inflates the layout and initView wires the submit button. The button's
 * handler stores any non-empty entry through LoginPreferenceManager and then closes the screen.
 * PinLockFragment compares against that same stored key, so the PIN saved here is the one asked
 * for the next time the private tab opens.
 */
package com.example.securityquestion;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.utils.CustomButton;
import com.example.utils.LoginPreferenceManager;
import com.torteren.photography.gallery.galleryapp.R;

/**
 * Lets the user enter a new PIN, opened with type "newpassword" by SecurityQuestion or
 * "forgotpassword" by ForgotPassword, and saves it as "passwordpin".
 */
public class PinLockActivity extends AppCompatActivity {
    protected EditText edtPin;
    protected CustomButton btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinlock);
        initView();
    }/*End of onCreate()*/

    private void initView() {
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        edtPin = (EditText) findViewById(R.id.edt_pin);
        edtPin.setTypeface(myTypeface);
        btnSubmit = (CustomButton) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = edtPin.getText().toString();
                // Only emptiness is checked: any non-empty text, such as "7", is accepted with no
                // length or digit rule. An empty field keeps the screen open and shows a prompt.
                if (pin.length() > 0) {
                    LoginPreferenceManager.SaveStringData(getApplicationContext(), "passwordpin", pin);
                    Toast.makeText(getApplicationContext(), "PIN saved", Toast.LENGTH_LONG).show();
                    // Closes the screen only after a save, returning to whichever screen opened
                    // it.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Enter PIN", Toast.LENGTH_LONG).show();
                }
            }
        });
    }/*End of initView() method*/
}
