/*
 * Shows the PIN-lock setup instructions, and its submit button opens the SecurityQuestion screen.
 * On each resume it reads the saved security-question flag and the "passwordpin" value. Once both
 * are present, it replaces itself in R.id.container with a PinLockFragment. If it sits inside a
 * PrivateFragment, it passes that parent's callback to the new lock screen.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.securityquestion.SecurityQuestion;
import com.example.utils.CustomButton;
import com.example.utils.LoginPreferenceManager;
import com.example.utils.Utills;
import com.torteren.photography.gallery.galleryapp.R;

public class PinInstructionFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    protected CustomButton btnSubmit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pinlock_instruction, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initView(rootView);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled; clicks from other views are ignored.
        if (view.getId() == R.id.btn_submit) {



            Intent intent = new Intent(getActivity(), SecurityQuestion.class);
            // FLAG_ACTIVITY_NEW_TASK starts SecurityQuestion in a new task if one is needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void initView(final View rootView) {
        btnSubmit = (CustomButton) rootView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

    }
    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back after setting both the question and the
        // PIN moves straight to the lock screen.
        boolean isSecurityQuetationSet = LoginPreferenceManager.GetbooleanData(getActivity(), Utills.ISSECURITYQUESTTIONSET);
        String pwd = LoginPreferenceManager.GetStringData(getActivity(), "passwordpin");
        /*once question and pin are set, ask for the pin before the hidden list*/
        if((isSecurityQuetationSet) && pwd != null){
            PinLockFragment pinLockFragment = new PinLockFragment();
            // When this fragment lives in PrivateFragment's child manager, the parent's callback
            // is handed on so the lock screen can later switch to the hidden list. Under any other
            // parent, the lock screen gets no callback.
            Fragment parent = getParentFragment();
            if (parent instanceof PrivateFragment) {
                pinLockFragment.SaveInterfaceObject(((PrivateFragment) parent).fragmentChangeInterface);
            }
            // getFragmentManager returns the manager that added this fragment, so inside
            // PrivateFragment the replace targets that parent's container.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, pinLockFragment)
                    .commit();
        }

    }
}
