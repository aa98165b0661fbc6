/*
 * Shared base for the app's fragments. onCreate caches the host activity as act, the private
 * "preferences" store and its editor, a layout inflater, the font/segoeui.ttf typeface and the
 * telephony device id, and onViewCreated keeps the root view. Subclasses then call the protected
 * helpers for text, visibility, argument bundles, toasts, keyboard hiding and info dialogs. Most
 * of these helpers use act, so they must not run before onCreate. onResume calls the abstract
 * addactionbar hook each time the fragment resumes, so every subclass gets its own action bar
 * step.
 */
package com.sun.sunsupervisor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.sunsupervisor.utils.AppInterface;

public abstract class BaseFragment extends Fragment implements AppInterface {
    ArrayAdapter<Object> adapter;
    /**
     * The activity of this fragment, set in onCreate; the helpers below depend on it being set.
     */
    protected FragmentActivity act;
    protected android.view.LayoutInflater inflater;
    protected View mParentView;
    /**
     * Loaded in onCreate from the asset font/segoeui.ttf and applied only through changeTypeface.
     */
    private Typeface typeface;
    protected String deviceIMEI;
    /**
     * Editor taken from preferences; changes made through it are stored only once apply or commit
     * is called on it.
     */
    protected SharedPreferences.Editor editor;
    protected SharedPreferences preferences;
    ListView listView;
    View footerView;

    /**
     * Called when the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // Every fragment extending this class opens the same store name in private mode, so they
        // all read and write one shared set of values.
        preferences = act.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
        inflater = (android.view.LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // createFromAsset fails at run time if the font file is not in assets/font, so every
        // subclass depends on that asset being present.
        typeface = Typeface.createFromAsset(act.getAssets(), "font/segoeui.ttf");

        // The device id is read through the base context's telephony service and kept in
        // deviceIMEI for subclasses; this call requires the phone-state permission to have been
        // granted.
        TelephonyManager telephonyManager = ((TelephonyManager) act.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE));
        deviceIMEI = telephonyManager.getDeviceId();
    }

    /**
     * Called after onCreateView(); keeps the fragment's root view.
     */
    @Override
    public void onViewCreated(View fragment_container, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(fragment_container, savedInstanceState);
        // mParentView stays null until a view has been created, and nothing here clears it when
        // the view is destroyed.
        mParentView = fragment_container;
    }

    /**
     * Called after onViewCreated()
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called when the fragment becomes visible
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Applies the typeface to every TextView and RadioButton in the group,
     * descending into nested layouts.
     */
    protected void changeTypeface(ViewGroup parent) {
        // Walks direct children and recurses only into DrawerLayout, FrameLayout, LinearLayout,
        // RelativeLayout, RadioGroup and ListView, so children of any other ViewGroup type keep
        // their font. For example, a LinearLayout holding one TextView and a FrameLayout with a
        // second TextView gives both TextViews the typeface.
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View childView = parent.getChildAt(i);

            if (childView instanceof TextView)
                ((TextView) childView).setTypeface(typeface);
            else if (childView instanceof RadioButton)
                ((RadioButton) childView).setTypeface(typeface);
            else if (childView instanceof DrawerLayout || childView instanceof FrameLayout
                    || childView instanceof LinearLayout
                    || childView instanceof RelativeLayout
                    || childView instanceof RadioGroup
                    || childView instanceof ListView)
                changeTypeface((ViewGroup) childView);
        }
    }

    /**
     * Called after onStart()
     */
    @Override
    public void onResume() {
        super.onResume();
        // The hook runs on every resume, not only the first, so subclass implementations must cope
        // with being called repeatedly.
        addactionbar();
    }

    /**
     * Returns the trimmed text of the given TextView.
     */
    String getText(TextView txt) {
        // Trimming removes leading and trailing spaces, so "  42 " gives "42" and a field of only
        // spaces gives an empty string.
        return txt.getText().toString().trim();
    }

    /**
     * Sets the text of the TextView with the given id.
     */
    void setText(int txtid, String val) {
        ((TextView) getActivity().findViewById(txtid)).setText(val);
    }

    void setText(TextView txt, String val) {
        txt.setText(val);
    }

    protected void setGone(View v) {
        v.setVisibility(View.GONE);
    }


    protected void setVisible(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the fragment's arguments from alternating key/value strings.
     */
    Fragment setFArgs(Fragment frag, String... fargs) {
        // Builds a new bundle that replaces any earlier arguments. Keys and values alternate, so
        // ("id","7","mode","edit") stores id=7 and mode=edit. An odd number of strings makes
        // fargs[i + 1] run past the end and throws ArrayIndexOutOfBoundsException.
        Bundle bundle = new Bundle();
        for (int i = 0; i < fargs.length; i = i + 2)
            bundle.putString(fargs[i], fargs[i + 1]);
        frag.setArguments(bundle);
        return frag;
    }

    Fragment setBundle(Fragment frag, Bundle bundle) {
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Sets the pager count argument of the fragment.
     */

    Fragment setPagerFragment(Fragment frag, int pos) {
        // The new bundle replaces any arguments the fragment already had, leaving only
        // PAGER_COUNT.
        Bundle b = new Bundle();
        b.putInt("PAGER_COUNT", pos);
        frag.setArguments(b);
        return frag;
    }

    /**
     * Shows a short toast message
     */
    protected void showToast(String msg) {
        Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the soft keyboard
     */
    protected void hideKeyboard() {
        View view = act.getCurrentFocus();
        // With no focused view there is no window token to pass to the input method manager, so
        // nothing is done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called from onResume; each subclass supplies its own action bar step, which may be empty.
     */
    abstract void addactionbar();

    public void showdialog(String title, String message) {

        // Built on act and shown at once; the yes button only dismisses it.
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info).show();
    }

    public void showNoInternetDialog(String title, String message, final boolean state) {
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // When state is true, tapping yes finishes the host activity as well as
                        // closing the dialog; when false it only closes the dialog.
                        if (state)
                            getActivity().finish();
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info).show();
    }
}
