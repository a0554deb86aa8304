package com.example.utils;

/**
 * Asks the private tab to show the screen named by Tag ("Pinlock" or "HideList").
 */
public interface FragmentChangeInterface {
    /**
     * PinLockFragment calls this with "HideList" after a correct PIN.
     */
    void FragmentChangeListner(String Tag);
}
