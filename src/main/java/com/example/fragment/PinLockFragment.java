/*
 * Guards the private tab with a PIN. onCreateView inflates the layout and initView sets the font
 * and click handlers. onClick compares the typed text with the stored value. A match passes
 * "HideList" to the listener the parent gave through SaveInterfaceObject. A mismatch vibrates and
 * shows a toast, and the forgot-PIN link opens ForgotPassword. SaveInterfaceObject must be called
 * before a correct PIN is submitted, or the match has no effect.
 */
package com.example.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.securityquestion.ForgotPassword;
import com.example.utils.CustomButton;
import com.example.utils.FragmentChangeInterface;
import com.example.utils.LoginPreferenceManager;
import com.torteren.photography.gallery.galleryapp.R;

/**
 * Asks for the PIN saved as "passwordpin" before the hidden list is shown.
 */
public class PinLockFragment extends Fragment implements View.OnClickListener {
    protected EditText edtPin;
    protected CustomButton btnSubmit;
    protected TextView txtForgotPin;
    FragmentChangeInterface fragmentChangeInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pinlock, container, false);
        // Makes the root fill its container in both directions, replacing whatever layout params
        // inflation gave it.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initView(rootView);

        return rootView;
    }

    /**
     * Stores the listener that onClick calls on a correct PIN; until this is called, a correct PIN
     * is ignored.
     */
    public void SaveInterfaceObject(FragmentChangeInterface fragmentChangeInterface)
    {
        this.fragmentChangeInterface=fragmentChangeInterface;
    }

    private void initView(View rootView) {
        // One typeface is loaded from assets each time the view is built and is shared by the PIN
        // field and the link; the submit button sets its own inside CustomButton.
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.otf");
        edtPin = (EditText) rootView.findViewById(R.id.edt_pin);
        edtPin.setTypeface(myTypeface);
        btnSubmit = (CustomButton) rootView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        txtForgotPin = (TextView) rootView.findViewById(R.id.txt_forgot_pin);
        txtForgotPin.setTypeface(myTypeface);
        txtForgotPin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            String pin = edtPin.getText().toString();
            // Exact text comparison: a stored PIN of "1234" matches only "1234". The typed text is
            // never null, so equals runs on it and gives false when nothing has been saved and
            // GetStringData returns null.
            if (pin.equals(LoginPreferenceManager.GetStringData(getActivity(), "passwordpin"))) {
                // Without a parent PrivateFragment there is no listener to show the hidden list.
                if (fragmentChangeInterface != null) {
                    fragmentChangeInterface.FragmentChangeListner("HideList");
                }
            } else {
                Vibrator v1 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 200 ms before the toast as feedback for a wrong PIN.
                v1.vibrate(200);
                Toast.makeText(getActivity(), "Enter correct PIN", Toast.LENGTH_LONG).show();
            }
        } else if (view.getId() == R.id.txt_forgot_pin) {
            startActivity(new Intent(getActivity(), ForgotPassword.class));
        }
    }
}
