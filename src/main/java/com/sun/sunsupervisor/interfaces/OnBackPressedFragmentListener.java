/*
 * Callback contract for passing a back press on to a fragment.
 */
package com.sun.sunsupervisor.interfaces;

public interface OnBackPressedFragmentListener {
    void onBackPressedFragment();
}
