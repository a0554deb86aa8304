/*
 * Shows the security question saved during setup and checks the typed answer against the saved
 * answer, ignoring case. onCreate inflates the layout and sets mContext, then initView finds the
 * views, fills the question field from preferences and wires the submit button. A matching answer
 * opens PinLockActivity with type "forgotpassword" and closes this screen. A wrong answer keeps
 * the screen open, vibrates and shows a toast.
 */
package com.example.securityquestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.utils.CustomButton;
import com.example.utils.LoginPreferenceManager;
import com.torteren.photography.gallery.galleryapp.R;

public class ForgotPassword extends AppCompatActivity {
    protected EditText edtQuestion;
    protected EditText edtAnswer;
    protected CustomButton btnSubmit;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_forgot_password);
        // Set before initView so that the click listener has a context for the preference read and
        // the vibrator lookup.
        mContext = this;
        initView();
    }/*End of onCreate()*/

    private void initView() {
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        edtQuestion = (EditText)findViewById(R.id.edt_question);
        edtQuestion.setTypeface(myTypeface);
        // Reads the question that SecurityQuestion.onItemSelected saved under "securityquestion".
        edtQuestion.setText(LoginPreferenceManager.GetStringData(getApplicationContext(),"securityquestion"));
        edtAnswer = (EditText)findViewById(R.id.edt_answer);
        edtAnswer.setTypeface(myTypeface);
        btnSubmit = (CustomButton)findViewById(R.id.btn_submit);
        ButtonClickEvents();
    }/*End of initView() method*/

    private void ButtonClickEvents() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String answer = edtAnswer.getText().toString();
                    // equalsIgnoreCase makes "Blue" match a saved "blue". If no answer was saved
                    // and the read returns null, equalsIgnoreCase returns false, so the
                    // wrong-answer branch runs.
                    if (answer.equalsIgnoreCase(LoginPreferenceManager.GetStringData(mContext,"securityanswer"))){
                        Intent intent = new Intent(getApplicationContext(),PinLockActivity.class);
                        intent.putExtra("type", "forgotpassword");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Finishing takes this screen off the back stack, so Back from the PIN
                        // screen does not return to the question.
                        finish();
                    }else{
                        Vibrator v1 = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        // Short 200 ms buzz as feedback for a wrong answer.
                        v1.vibrate(200);
                        Toast.makeText(getApplicationContext(),"Enter correct answer",Toast.LENGTH_LONG).show();
                    }
            }
        });
    }/*End of ButtonClickEvents() method */
}
