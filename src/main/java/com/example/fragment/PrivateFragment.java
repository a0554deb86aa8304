/*
 * Hosts the private tab by swapping one child fragment in R.id.container. The child is the PIN
 * setup instructions, the PIN lock or the hidden-file list. Two saved preferences pick the first
 * screen: the security-question flag and a "passwordpin" string. When both are set it shows
 * PinLockFragment, and otherwise PinInstructionFragment. The fragmentChangeInterface callback is
 * built before initView and passed into each PinLockFragment and HidePhotoFragment it creates, so
 * they can ask for "Pinlock" or "HideList" by tag. setUserVisibleHint repeats the first-screen
 * choice when the tab becomes visible while Utills.isRefreshPrivate is set, and clears that flag.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.utils.FragmentChangeInterface;
import com.example.utils.LoginPreferenceManager;
import com.example.utils.Utills;
import com.torteren.photography.gallery.galleryapp.R;

public class PrivateFragment extends Fragment {
    protected View rootView;
    protected FrameLayout container;
    HidePhotoFragment hidePhotoFragment=null;
    FragmentChangeInterface fragmentChangeInterface;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_privatefragment, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setHasOptionsMenu(true);
        // Must run before initView, which hands this callback to the first PinLockFragment.
        intializeInterface();
        Log.e("TAG", "onCreateView:===> " );
        // A second call builds a new callback object that replaces the first; only this one
        // reaches the children.
        intializeInterface();
        initView(rootView);
        return rootView;
    }

   public void intializeInterface()
   {
       fragmentChangeInterface=new FragmentChangeInterface() {
           @Override
           public void FragmentChangeListner(String Tag) {
               Log.e("TAG", "FragmentChangeListner: "+Tag );
               // Tags match ignoring case. Any tag other than "Pinlock" or "HideList" changes
               // nothing.
               if (Tag.equalsIgnoreCase("Pinlock"))
               {
                   PinLockFragment pinLockFragment = new PinLockFragment();
                   // The new lock screen gets the same callback, so it can switch the container
                   // again.
                   pinLockFragment.SaveInterfaceObject(fragmentChangeInterface);
                   getChildFragmentManager().beginTransaction()
                           .replace(R.id.container, pinLockFragment)
                           .commit();
               }
               else if (Tag.equalsIgnoreCase("HideList"))
               {
                    // The field keeps the latest hidden-list instance that was created.
                    hidePhotoFragment=new HidePhotoFragment();
                   hidePhotoFragment.SaveInterfaceObject(fragmentChangeInterface);
                   getChildFragmentManager().beginTransaction()
                           .replace(R.id.container, hidePhotoFragment)
                           .commit();
               }

           }
       };
   }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each of these IDs must exist in the menu, since findItem's result is used without a null
        // check. Only settings and add-folder stay visible on this tab.
        menu.findItem(R.id.menu_hide).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);
        menu.findItem(R.id.menu_album).setVisible(false);
        menu.findItem(R.id.menu_selectall).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_sort).setVisible(false);
        menu.findItem(R.id.menu_setting).setVisible(true);
        menu.findItem(R.id.action_add_folder).setVisible(true);

        super.onPrepareOptionsMenu(menu);
    }
    /**
     * Both preferences are required for the lock screen; with either missing, the user sees the
     * setup instructions.
     */
    private void initView(View rootView) {
        container = (FrameLayout) rootView.findViewById(R.id.container);
        boolean isSecurityQuetationSet = LoginPreferenceManager.GetbooleanData(getActivity(), Utills.ISSECURITYQUESTTIONSET);
        String pwd = LoginPreferenceManager.GetStringData(getActivity(), "passwordpin");
        /*pin lock when question and pin are set, otherwise the setup instructions*/
        if(isSecurityQuetationSet && pwd != null){

            PinLockFragment pinLockFragment = new PinLockFragment();
            pinLockFragment.SaveInterfaceObject(fragmentChangeInterface);

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, pinLockFragment)
                    .commit();
        }
        else {
            PinInstructionFragment pinInstructionFragment = new PinInstructionFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, pinInstructionFragment)
                    .commit();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.e("TAG", "setUserVisibleHint: "+isVisibleToUser+" >>> "+isResumed()+" >>> "+Utills.isRefreshPrivate);
        // isResumed keeps the swap from running before the fragment is active, since the hint can
        // arrive earlier. The flag is cleared first, so each setting of it triggers a single
        // rebuild.
        if (isVisibleToUser && isResumed() && Utills.isRefreshPrivate) {

            Utills.isRefreshPrivate=false;
            boolean isSecurityQuetationSet = LoginPreferenceManager.GetbooleanData(getActivity(), Utills.ISSECURITYQUESTTIONSET);
            String pwd = LoginPreferenceManager.GetStringData(getActivity(), "passwordpin");
            if(isSecurityQuetationSet && pwd != null){
                PinLockFragment pinLockFragment = new PinLockFragment();
                pinLockFragment.SaveInterfaceObject(fragmentChangeInterface);

                getChildFragmentManager().beginTransaction()
                        .replace(R.id.container, pinLockFragment)
                        .commit();
            }
            else{
                PinInstructionFragment pinInstructionFragment = new PinInstructionFragment();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.container, pinInstructionFragment)
                        .commit();
            }

        }
    }

    /**
     * Adds nothing beyond the base behaviour; the child screen is only rebuilt in initView and
     * setUserVisibleHint.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
