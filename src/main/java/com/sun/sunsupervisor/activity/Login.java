/*
 * Signs the user in and prepares the app state the rest of the program reads. Validate checks the
 * two fields and network access, checkLogin builds a pipe-separated login packet and sends it
 * through SendRequest, and resultLogin parses the reply. The first entry of the reply's "data"
 * array describes the signed-in user and is stored in shared preferences; later entries add extra
 * corporate accounts to the static Constant lists. The PollingPacketStatus flag then starts or
 * stops GSMService before MainActivity replaces this screen.
 */
package com.sun.sunsupervisor.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.interfaces.RequestListener;
import com.sun.sunsupervisor.network.NetworkHelper;
import com.sun.sunsupervisor.network.NetworkManager;
import com.sun.sunsupervisor.network.SendRequest;
import com.sun.sunsupervisor.utils.Constant;
import com.sun.sunsupervisor.utils.GSMService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends BaseActivity implements View.OnClickListener {

    EditText txtUsername, txtPassword;
    Button btnLogin;
    NetworkManager networkmanager;
    boolean login = true;
    boolean isNetwork = true;
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Typeface typeface = Typeface.createFromAsset(act.getAssets(), "font/avenir.ttf");

        txtUsername = (EditText) findViewById(R.id.edt_username);
        txtPassword = (EditText) findViewById(R.id.edt_password);
        btnLogin = (Button) findViewById(R.id.btn_login);

        btnLogin.setOnClickListener(this);

        // Enter or D-pad centre in the password box submits the form, acting only on key down so
        // one press triggers one attempt.
        txtPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            Validate();
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            Validate();
                            break;

                    }
                }
                // Returning false lets the key event continue to the EditText's own handling.
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                Validate();
                break;
        }
    }

    private void Validate() {
        Boolean cancel = false;
        txtUsername.setError(null);
        txtPassword.setError(null);

        // The else-if shows at most one error: an empty username hides any password error until it
        // is filled.
        if (txtUsername.getText().toString().length() == 0) {
            cancel = true;
            txtUsername.setError("UserName Must Not Be Empty");
        } else if (txtPassword.getText().toString().length() == 0) {
            cancel = true;
            txtPassword.setError("Password Must Not Be Empty");
        }

        if (!cancel) {
            if (NetworkHelper.isNetworkAvailable(act)) {
                checkLogin(txtUsername.getText().toString(), txtPassword.getText().toString());
            } else {
                showdialog("Alert", "Internet Not Available");
            }
        }

    }

    private void checkLogin(String username, String password) {

        // When a registration id is stored but shorter than 5 characters, waits 2 s before reading
        // it again; with no id stored, the default here is long enough to skip the wait.
        if (preferences.getString("registration_id", "SunFleetUser").length() < 5) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        String GcmID = preferences.getString("registration_id", "");
        try {
            // Encoding stops user text from breaking the pipe-separated packet, e.g. "a|b" becomes
            // "a%7Cb" and a space becomes "+".
            username = URLEncoder.encode(username, "utf-8");
            password = URLEncoder.encode(password, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Fields go in the order username, password, deviceIMEI, registration id, then the fixed
        // "1" and closing "#".
        String packaet = "$DriveLogin|" + username + "|" + password + "|" + deviceIMEI + "|" + GcmID + "|1|#";
        String link = Constant.LoginUrl + packaet;

        new SendRequest(this, link, true, new RequestListener<String>() {
            @Override
            public void onRequestCompleted(String s) {
                // A null reply is dropped without any message to the user.
                if (s == null) {
                    return;
                }
                try {
                    resultLogin(s);
                } catch (Exception e) {
                    // Any exception escaping resultLogin is passed to onRequestFailed, which does
                    // nothing.
                    onRequestFailed(e);
                }
            }

            @Override
            public void onRequestFailed(Exception e) {
            }
        }).execute();

    }

    private void resultLogin(String s) {
        // Replies shorter than 2 characters cannot hold a JSON object and are ignored.
        if (s.length() < 2) {
            return;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(s);

            JSONArray array = obj.getJSONArray("data");
            // The "Success" key must be present; if it is missing, getBoolean throws and the catch
            // below ends the login without leaving this screen.
            boolean success = obj.getBoolean("Success");

            obj = array.getJSONObject(0);
            // When the first entry's Status is false, its Response text is shown and nothing is
            // stored.
            if (!obj.getBoolean("Status")) {
                showdialog("Alert", obj.getString("Response"));
                return;

            } else {

                // Index 0 is the signed-in user and is skipped here; its fields are saved to
                // preferences below.
                for (int i = 0; i < array.length(); i++) {
                    if (i == 0) {

                    } else {
                        obj = array.getJSONObject(i);
                        // A CorporateName may hold several names joined by "|"; each one is
                        // handled separately with the same vendor fields of that entry.
                        if (obj.getString("CorporateName").split("\\|").length > 1) {
                            for (int j = 0; j < obj.getString("CorporateName").split("\\|").length; j++) {
                                // A name equal to the first entry's CorporateName is skipped: with
                                // "A|B" against a first entry of "A", only "B" is added.
                                if (!obj.getString("CorporateName").split("\\|")[j].equals(array.getJSONObject(0).getString("CorporateName"))) {
                                    if (checkDuplicates(obj.getString("CorporateName").split("\\|")[j])) {
                                        // The five Constant lists are appended together so one
                                        // index refers to the same account in each.
                                        Constant.CorporateName.add(obj.getString("CorporateName").split("\\|")[j]);
                                        Constant.VendorId.add(obj.getInt("VendorId"));
                                        Constant.VendorImei.add(obj.getString("VendorMobileImei"));
                                        Constant.EmpId.add(obj.getString("EmpId"));
                                        Constant.VendorName.add(obj.getString("VendorName"));
                                    }
                                }

                            }
                        } else {
                            // A single name is not compared with the first entry's name, only with
                            // names already in the list.
                            if (checkDuplicates(obj.getString("CorporateName"))) {
                                Constant.VendorName.add(obj.getString("VendorName"));

                                Constant.CorporateName.add(obj.getString("CorporateName"));
                                Constant.VendorId.add(obj.getInt("VendorId"));
                                Constant.VendorImei.add(obj.getString("VendorMobileImei"));
                                Constant.EmpId.add(obj.getString("EmpId"));
                            }

                        }
                    }
                }
            }


            editor.putString("Username", txtUsername.getText().toString()).commit();
            // Only the username is kept; any stored password entry is removed.
            editor.remove("Password").commit();
            editor.putString("EmpId", array.getJSONObject(0).getString("EmpId")).commit();
            editor.putString("VendorId", array.getJSONObject(0).getString("VendorId")).commit();
            editor.putString("VendorImageUrl", array.getJSONObject(0).getString("VendorImageUrl")).commit();
            editor.putString("VendorName", array.getJSONObject(0).getString("VendorName")).commit();
            editor.putString("CorporateName", array.getJSONObject(0).getString("CorporateName")).commit();
            editor.putString("Designation", array.getJSONObject(0).getString("Designation")).commit();
            // Polling settings saved here come from the first entry only.
            editor.putBoolean("SendPolling", array.getJSONObject(0).getBoolean("PollingPacketStatus")).commit();
            editor.putInt("PollingInterval", array.getJSONObject(0).getInt("PollingInterval")).commit();
            editor.putInt("VehicleUpdateInterval", array.getJSONObject(0).getInt("VehicleUpdateInterval")).commit();


            // Starts GSMService when polling is enabled and stops it otherwise, checking first so
            // an already running or stopped service is left as it is.
            if (array.getJSONObject(0).getBoolean("PollingPacketStatus")) {
                if (!isMyServiceRunning(GSMService.class)) {
                    startService(new Intent(this, GSMService.class));
                }
            } else {
                if (isMyServiceRunning(GSMService.class)) {
                    stopService(new Intent(this, GSMService.class));
                }
            }

            Intent homeIntent = new Intent(Login.this, MainActivity.class);
            startActivity(homeIntent);
            // Finishing removes the login screen, so Back from MainActivity does not return here.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns true when the name is not yet in Constant.CorporateName, meaning it may be added;
     * the static list is not cleared here, so names from an earlier login in the same process
     * count as present.
     */
    private Boolean checkDuplicates(String Name) {

        if (Constant.CorporateName.contains(Name)) {
            return false;
        }
        return true;
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names against every running service the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
