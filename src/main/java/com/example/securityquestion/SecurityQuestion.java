/*
 * Runs first-time setup of a security question and answer, and routes later launches past it.
 * onCreate reads the ISSECURITYQUESTTIONSET flag and the saved "passwordpin". When the flag is set
 * it opens MainActivity if a PIN exists, or PinLockActivity in "newpassword" mode if none does,
 * but only when camera and storage permissions are held; otherwise it requests them. Selecting a
 * spinner item saves that question to preferences straight away. SetSecurity later reads that
 * saved value back to validate the form, then saves the answer and the flag and moves on to PIN
 * creation.
 */
package com.example.securityquestion;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.LoginPreferenceManager;
import com.example.utils.Utills;
import com.torteren.photography.gallery.galleryapp.MainActivity;
import com.torteren.photography.gallery.galleryapp.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityQuestion extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Spinner spinner;
    EditText edtAnswer;
    Button btn_submit;
    String SelectedQuestion;
    ProgressDialog progress;
    TextView txt_security_title;
    public Toolbar toolbar;

    /**
     * Tags the permission requests made by Get_CameraAndStorage_Permission so their result can be
     * told apart from other requests.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 777;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);


        toolbar = (Toolbar) findViewById(com.google.android.gms.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // This flag is written true only by SetSecurity after an answer is saved, so a false value
        // means setup has not been done.
        boolean setSecurityQuetation = LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.ISSECURITYQUESTTIONSET);
        String pwd = LoginPreferenceManager.GetStringData(getApplicationContext(), "passwordpin");

        // Routing: flag true with a PIN goes to the main screen; flag true without a PIN goes to
        // PIN creation; flag false falls through to the setup form below.
        if (setSecurityQuetation && pwd != null) {

            // Navigation happens only when both permissions are granted; otherwise the user is
            // asked and stays here.
            if (Grant_Permission_Camera()&&Grant_Permission_Storage()){
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }else
                Get_CameraAndStorage_Permission();


        } else if (setSecurityQuetation && pwd == null) {

            if (Grant_Permission_Camera()&&Grant_Permission_Storage()) {
                Intent i = new Intent(getApplicationContext(), PinLockActivity.class);
                i.putExtra("type", "newpassword");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }else
                Get_CameraAndStorage_Permission();

        }



        // This runs in every branch, even after startActivity and finish, because finish does not
        // end onCreate early, so the form is always built.
        initview();
        SetAdapter();
        ButtonClickEvents();
    }

    private void initview() {

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");

        progress = new ProgressDialog(this);

        spinner = (Spinner) findViewById(R.id.spinner1);
        // The listener is attached before the adapter is set, so the initially shown item is also
        // saved when the spinner reports its first selection.
        spinner.setOnItemSelectedListener(this);

        txt_security_title = (TextView) findViewById(R.id.txt_security_title);

        edtAnswer = (EditText) findViewById(R.id.edt_answer);
        edtAnswer.setTypeface(myTypeface);
        edtAnswer.setHint("Enter Your Answer");

        btn_submit = (Button) findViewById(R.id.btn_submit);

    }

    private void ButtonClickEvents() {

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetSecurity();
            }
        });
    }

    public void SetAdapter() {

        // Entries come from the array_question resource; the entry equal to spinner_hint is
        // treated as "nothing chosen" in onItemSelected.
        String[] QuetionslistArray = getResources().getStringArray(R.array.array_question);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
               R.layout.spinner_textview, QuetionslistArray);
        adapter.setDropDownViewResource(R.layout.spinner_dropdowntextview);
        spinner.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The cast holds because SetAdapter backs the spinner with an ArrayAdapter of Strings.
        SelectedQuestion = (String) parent.getItemAtPosition(position);

        // Saving null for the hint entry makes SetSecurity reject the form until a real question
        // is picked.
        if (SelectedQuestion.equalsIgnoreCase(getResources().getString(R.string.spinner_hint))) {
            LoginPreferenceManager.SaveStringData(getApplicationContext(), "securityquestion", null);
        } else {
            // The question picked last is the one the answer is given for.
            LoginPreferenceManager.SaveStringData(getApplicationContext(), "securityquestion", SelectedQuestion);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Checks run in order: a question is saved, the answer is non-empty, then both permissions are
     * granted. Example: a question is picked, "blue" is typed and permissions are held, so "blue"
     * is saved as typed, the flag is set and PinLockActivity opens with "newpassword". Any
     * exception in these steps is caught and leaves the screen as it is.
     */
    public void SetSecurity() {

        try {

            System.out.println("----Select---->"+LoginPreferenceManager.GetStringData(getApplicationContext(), "securityquestion"));

            if (LoginPreferenceManager.GetStringData(getApplicationContext(), "securityquestion") != null) {
                if (edtAnswer.getText().length() > 0) {
                    if (Grant_Permission_Camera()&&Grant_Permission_Storage()){
                        // Answer and flag are written only after the permission check passes, so a
                        // denied permission leaves neither of them saved.
                        LoginPreferenceManager.SaveStringData(getApplicationContext(), "securityanswer", edtAnswer.getText().toString());
                        Toast.makeText(getApplicationContext(), "Successfully set Security Question", Toast.LENGTH_LONG).show();
                        // With this flag set, the next launch of this activity skips the form in
                        // onCreate.
                        LoginPreferenceManager.SavebooleanData(getApplicationContext(), Utills.ISSECURITYQUESTTIONSET, true);
                        Intent i = new Intent(getApplicationContext(), PinLockActivity.class);
                        i.putExtra("type", "newpassword");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }else {
                        Get_CameraAndStorage_Permission();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.enter_answer_msg), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_question_msg), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {

        }

    }


    /**
     * Runtime permissions apply only from API 23 (M), so below that this returns true. From M on
     * it returns true only when READ_EXTERNAL_STORAGE is granted.
     */
    public boolean Grant_Permission_Storage() {
        boolean isgranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readExternalStorage = ActivityCompat.checkSelfPermission(SecurityQuestion.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readExternalStorage != PackageManager.PERMISSION_GRANTED){
                isgranted = false;
            } else {
                isgranted = true;
            }
        }
        return isgranted;
    }

    /**
     * Same rule as Grant_Permission_Storage, applied to CAMERA.
     */
    public boolean Grant_Permission_Camera() {
        boolean iscamgrantted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int camera = ActivityCompat.checkSelfPermission(SecurityQuestion.this, Manifest.permission.CAMERA);
            if (camera != PackageManager.PERMISSION_GRANTED) {
                iscamgrantted = false;
            } else {
                iscamgrantted = true;
            }
        }
        return iscamgrantted;
    }

    @TargetApi(23)
    public void Get_CameraAndStorage_Permission() {
        // permissionsList collects every permission not yet granted; permissionsNeeded gets a
        // label only when addPermission returns false for that permission.
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();

        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Storage");
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");

        // Nothing is requested when both permissions are granted. Either branch issues one request
        // for the same list; the loop body runs once, for y = 0.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int y = 0; y < 1; y++) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList
                            .size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList
                    .size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    @TargetApi(23)
    public boolean addPermission(final List<String> permissionsList, final String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

            permissionsList.add(permission);

            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

}
