/*
 * Common base for the app's screens. onCreate opens the private "preferences" store and its
 * editor, reads the device id, loads two asset typefaces, locks the screen to portrait and
 * measures the display. Subclasses must call super.onCreate before using act, preferences, editor
 * or deviceIMEI, as ActivityReport does when it builds its request URL. The helpers wire views to
 * this activity's onClick, pack alternating key/value strings into Bundles or JSON, apply the
 * Segoe UI face across the view tree, and show simple dialogs. dispatchTouchEvent hides the
 * keyboard when a touch lifts outside the focused text field.
 */
package com.sun.sunsupervisor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.utils.AppInterface;
import com.sun.sunsupervisor.utils.PermissionHelper;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public abstract class BaseActivity extends AppCompatActivity implements
        AppInterface, View.OnClickListener {

    /**
     * The activity itself, set in onCreate and used as the dialog context by this class and its
     * subclasses.
     */
    protected FragmentActivity act;
    protected LayoutInflater inflater;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    Typeface font;
    private Typeface typefaceSegoeUi;
    /**
     * Display size in pixels, filled by setMenuSize; menuWidth is a quarter of widthPixel.
     */
    public int heightPixel, widthPixel, menuWidth;
    PermissionHelper permissionHelper;
    public String deviceIMEI;
    boolean isScreenXLarge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set; subclasses call setContentView
        // after super.onCreate, which keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        act = BaseActivity.this;

        preferences =
                getSharedPreferences("preferences", Activity.MODE_PRIVATE);
        editor = preferences.edit();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This telephony call needs phone-state permission at runtime; the value is sent in
        // request URLs such as the report command.
        deviceIMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        typefaceSegoeUi = Typeface.createFromAsset(getAssets(),
                "font/segoeui.ttf");
        font = Typeface.createFromAsset(getAssets(),
                "fontawesome-webfont.ttf");
        // setOrientation must run first, because setMenuSize reads the isScreenXLarge flag that it
        // sets.
        setOrientation();
        setMenuSize();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Applies the icon-font face and routes clicks to this activity; an id not found in the layout
     * is ignored.
     */
    public void setTypefaceNClick(int id) {
        TextView txt = (TextView) findViewById(id);
        if (null != txt) {
            txt.setTypeface(font);
            txt.setOnClickListener(this);
        }
    }

    public void setLayoutNClick(int id) {
        RelativeLayout layout = (RelativeLayout) findViewById(id);
        if (null != layout) {
            layout.setOnClickListener(this);
        }
    }

    /**
     * Searches inside the given view rather than the activity's layout, so it works for inflated
     * rows and dialogs.
     */
    public void setTouchNClick(View view, int id) {
        setClick(view, id);
    }

    private void setClick(View view, int id) {
        View v = view.findViewById(id);
        if (null != v) {
            v.setOnClickListener(this);
        }
    }

    public void changeTypeface() {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        changeTypeface(viewGroup);
    }

    /**
     * TextView is tested first, so its subclasses such as Button and EditText also get the face.
     * Image views and ListViews are left alone, and ListView rows are not descended into. Every
     * other ViewGroup is visited recursively through the container branches.
     */
    private void changeTypeface(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        View v;
        for (int i = 0; i < count; i++) {
            v = viewGroup.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(typefaceSegoeUi);
            } else if ((v instanceof ImageView)) {
                // images and lists keep their own look
            } else if ((v instanceof ImageButton)) {
            } else if ((v instanceof ListView)) {
            } else if (v instanceof RadioButton) {
                ((RadioButton) v).setTypeface(typefaceSegoeUi);
            } else if (v instanceof DrawerLayout) {
                changeTypeface((ViewGroup) v);
            } else if (v instanceof FrameLayout) {
                changeTypeface((ViewGroup) v);
            } else if (v instanceof LinearLayout) {
                changeTypeface((ViewGroup) v);
            } else if (v instanceof RelativeLayout) {
                changeTypeface((ViewGroup) v);
            } else if (v instanceof RadioGroup) {
                changeTypeface((ViewGroup) v);
            } else if (v instanceof ViewGroup) {
                changeTypeface((ViewGroup) v);
            }
        }
    }

    private void setOrientation() {
        // The mask keeps only the size bits. Each of the four known sizes locks portrait, only
        // xlarge also sets isScreenXLarge, and an undefined size leaves the orientation unchanged.
        int screenSize =
                getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                this.isScreenXLarge = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    private void setMenuSize() {
        // Set the menu size
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        heightPixel = metrics.heightPixels;
        widthPixel = metrics.widthPixels;

        // Both branches give a quarter of the width: for example, 1080 px wide gives a menuWidth
        // of 270.
        menuWidth = this.isScreenXLarge ? (int) (widthPixel * .25)
                : (int) (widthPixel * .25);
    }

    /**
     * Takes values as alternating key and value, so ("id", "5") stores id=5; an odd count throws
     * on the last, unpaired key.
     */
    Fragment setFArgs(Fragment f, String... values) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < values.length; i += 2) {
            bundle.putString(values[i], values[i + 1]);
        }
        f.setArguments(bundle);
        return f;
    }

    Bundle setFArgs(String... values) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < values.length; i += 2) {
            bundle.putString(values[i], values[i + 1]);
        }
        return bundle;
    }

    Fragment getFragment(int id) {
        FragmentManager fragmentmanager = getSupportFragmentManager();
        return fragmentmanager.findFragmentById(id);
    }

    void setText(String str, int id) {
        ((TextView) findViewById(id)).setText(str);
    }

    /**
     * Returns "" both when the key is absent and when it holds JSON null; otherwise it returns the
     * value's string form.
     */
    String checkNull(JSONObject json, String str) {
        return json.isNull(str) ? "" : json.optString(str);
    }

    /**
     * Builds a JSON object from alternating key and value strings, so ("a","1","b","2") gives
     * {"a":"1","b":"2"}. A repeated key keeps its last value, and a pair that JSONObject rejects
     * is printed and skipped.
     */
    public String setParam(String... values) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < values.length; i += 2) {
            try {
                json.put(values[i], values[i + 1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    // Hide the keyboard when a touch ends outside the focused EditText
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Focus is captured before dispatch, so the check applies to the field that was focused
        // when the touch arrived; ret keeps the normal dispatch result.
        View view=null;
        boolean ret =false;
        view = getCurrentFocus();
        ret = super.dispatchTouchEvent(ev);

        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts raw screen coordinates into the field's parent coordinates. For example,
            // with left 20, screen x 20 and raw x 50, x is 50, which lies inside a field spanning
            // 20 to 220.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only a finger lift counts; the left and top edges are inside the field, and x at or
            // beyond the right edge is outside.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft()
                    || x >= w.getRight() || y < w.getTop() || y > w.getBottom()))
                hideSoftInput();
        }
        return ret;
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // Requires a focused view, since its window token is read without a null check.
        inputMethodManager.hideSoftInputFromWindow(
                getWindow().getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showdialog(String title, String messgae) {
        new AlertDialog.Builder(act).setTitle(title).setMessage(messgae)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info).show();
    }

    /**
     * When flag is true, pressing OK also finishes the activity.
     */
    public void showNoInternetDialog(String title, String messgae, final boolean flag) {
        new AlertDialog.Builder(act).setTitle(title).setMessage(messgae)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (flag) {
                                    finish();
                                }
                                dialog.dismiss();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info).show();
    }

    /**
     * Shared click target for views wired by setTypefaceNClick, setLayoutNClick and
     * setTouchNClick; subclasses override it to react.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Shows a cancelable custom dialog with the given title and text, which its close button
     * dismisses.
     */
    private void ShowLocation(String contantitle, String ContentTxt) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.activity_screen_alertwindow);
        dialog.setCancelable(true);
        TextView alertTitle = (TextView) dialog.findViewById(R.id.alert_title);
        TextView alertContent = (TextView) dialog.findViewById(R.id.alert_content);
        Button btnAlertClose = (Button) dialog.findViewById(R.id.btn_close);

        alertTitle.setText(contantitle);
        alertContent.setText(ContentTxt);

        btnAlertClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

}
