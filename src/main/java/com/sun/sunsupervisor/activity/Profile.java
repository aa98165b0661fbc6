/*
 * Shows and edits the signed-in user's profile: name, designation and company come from stored
 * preferences, and a camera photo is saved under the app's files folder and shown again on later
 * visits. Edit unlocks the name and designation fields and swaps in Save, which sends a
 * pipe-delimited request built on Constant.ProfileUrl. Edited values are staged on the shared
 * editor and committed only after the server answers with a true Status. The fields filename and
 * mediaFile are shared state: getFilePathtoSave, the LoadImage task and storeImage each overwrite
 * them, and later steps read whatever was written last. Logout blanks the stored login values,
 * empties the Constant lists and restarts at Login in a fresh task.
 */
package com.sun.sunsupervisor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.interfaces.RequestListener;
import com.sun.sunsupervisor.network.HttpConnection;
import com.sun.sunsupervisor.network.SendRequest;
import com.sun.sunsupervisor.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class Profile extends BaseActivity {

    Button Btn_Logout, Btn_Edit, Btn_Save;
    TextView Txt_Name, Txt_Designation, Txt_Company, txt_back;
    private Uri fileUri;
    private ImageView img_uploadimage;
    private Bitmap bitmap;
    /**
     * Request code that onActivityResult checks to pick out the camera result from any other
     * result.
     */
    private int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private int MEDIA_TYPE_IMAGE = 1;
    private File mediaStorageDir;
    String empid, VendorImageUrl;
    /**
     * Holds the last file name made by getFilePathtoSave or taken from a downloaded URL's final
     * path segment. storeImage names its file after it and an image update sends it to the server,
     * so it reads "0" until one of those sets it.
     */
    private String filename = "0";
    /**
     * Target file of the latest capture or store; onActivityResult writes into it, and
     * Convertimage and the Retry dialog read it.
     */
    private File mediaFile;
    private ProgressDialog prgdialog = null;
    private HttpConnection http = new HttpConnection();
    private LoadImage loadImage;
    Boolean savestatus = false;
    private String KEY_IMAGE = "image";
    private String KEY_NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Read before getDriverInfo and captureImage run, since both build "User_" + empid names
        // from it.
        empid = preferences.getString("EmpId", "");
        VendorImageUrl = preferences.getString("VendorImageUrl", "");

        img_uploadimage = (ImageView) findViewById(R.id.Img_Profile);
        Txt_Name = (TextView) findViewById(R.id.Txt_Name);
        Txt_Designation = (TextView) findViewById(R.id.Txt_Designation);
        Txt_Company = (TextView) findViewById(R.id.Txt_Company);
        Btn_Logout = (Button) findViewById(R.id.Btn_Logout);
        Btn_Edit = (Button) findViewById(R.id.Btn_Edit);
        Btn_Save = (Button) findViewById(R.id.Btn_Save);

        Btn_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each value is overwritten with an empty string and committed at once, so the
                    // login data is already gone if a later step throws; the catch block still
                    // opens Login.
                    editor.putString("Username", "").commit();
                    editor.putString("Password", "").commit();
                    editor.putString("EmpId", "").commit();
                    editor.putString("VendorId", "").commit();
                    editor.putString("VendorImageUrl", "").commit();
                    editor.putString("VendorName", "").commit();
                    editor.putString("CorporateName", "").commit();
                    editor.putString("LocalUri", "").commit();

                    // These Constant collections hold data loaded for the current account;
                    // emptying them keeps the next login from seeing it.
                    Constant.VendorName.clear();
                    Constant.VendorId.clear();
                    Constant.VendorImei.clear();
                    Constant.titleSet.clear();
                    Constant.CorporateName.clear();
                    Constant.EmpId.clear();
                    Constant.VehicleListValues.clear();
                    Constant.JobListValues.clear();
                    Constant.AlertListValues.clear();
                    Constant.HubListValues.clear();
                    Constant.HubVehicleListValues.clear();

                    // NEW_TASK with CLEAR_TASK removes this activity and everything under it, so
                    // Back from Login can't return to the profile.
                    startActivity(new Intent(act, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivity(new Intent(act, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            }
        });

        Btn_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Company stays disabled, so only name and designation can be changed.
                Txt_Name.setEnabled(true);
                Txt_Designation.setEnabled(true);
                Btn_Edit.setVisibility(View.GONE);
                Btn_Save.setVisibility(View.VISIBLE);
            }
        });

        Btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty name is refused; a blank designation is sent as "0" by
                // UpdateVendorDetails.
                if (Txt_Name.getText().toString().length() > 0) {
                    UpdateVendorDetails(false);
                } else {
                    showdialog("Alert", "Name Must Not Be Empty");
                }
            }
        });

        // Photos are kept in Android/data/<package>/Files on external storage; captureImage may
        // swap this for getExternalFilesDir(null) if the camera can't be started with it.
        mediaStorageDir =
                new File(Environment
                        .getExternalStorageDirectory()
                        + "/Android/data/"
                        + getPackageName()
                        + "/Files");

        img_uploadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage();
            }
        });

        txt_back = (TextView) findViewById(R.id.profile_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the back link gets the same unsaved-edits check
                // as the system Back key.
                onBackPressed();

            }
        });

        // Runs last, so the views and empid it uses are already set.
        getDriverInfo();

    }

    private void getDriverInfo() {

        try {
            Txt_Name.setText(preferences.getString("VendorName",""));
            Txt_Designation.setText((preferences.getString("Designation", " ")));
            // The stored company text uses "|" between entries and is shown with "," instead;
            // because Save sends this field back, the sent and re-stored value then holds commas.
            Txt_Company.setText((preferences.getString("CorporateName", "").replace("|", ",")));

            Txt_Name.setEnabled(false);
            Txt_Designation.setEnabled(false);
            Txt_Company.setEnabled(false);

            String localuri = preferences.getString("LocalUri", "");
            // The cached photo is used only if its path names the current employee: with empid
            // "42", a path containing "User_42" passes. The length test skips an empty or very
            // short stored value.
            if (localuri.length()>10 && localuri.contains("User_"+ empid)) {
                bitmap = BitmapFactory.decodeFile(localuri);
                if (bitmap != null) {
                    img_uploadimage.setImageBitmap(bitmap);
                }
            }
        } catch (Exception E) {
        }

    }

    /**
     * Fetches a remote image through Picasso into the profile view, using user_thumb as both
     * placeholder and error image.
     */
    private void LoadImage(String url) {
        try {
            Picasso.with(getApplicationContext())
                    .load(url)
                    .placeholder(R.drawable.user_thumb)
                    .error(R.drawable.user_thumb)
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            img_uploadimage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // Failure and the waiting state both show user_thumb, so an older
                            // photo is not left in the view while a new one loads.
                            img_uploadimage.setImageResource(R.drawable.user_thumb);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            img_uploadimage.setImageResource(R.drawable.user_thumb);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the camera app with EXTRA_OUTPUT set, so the photo is written straight to a new
     * User_<empid>_<timestamp>.jpg file and onActivityResult can read it back through fileUri.
     */
    private void captureImage() {
        try {
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Fallback: try once more in the app's own files folder, but only while the storage
                // state reads "mounted"; otherwise, or if that fails too, a toast is shown.
                if (Boolean.valueOf(Environment.getExternalStorageState().equals("mounted")) && !mediaStorageDir.equals(getExternalFilesDir(null))) {
                    mediaStorageDir = getExternalFilesDir(null);
                    // The retry happens at most once: after the swap mediaStorageDir equals
                    // getExternalFilesDir(null), so a second failure takes the toast branch.
                    captureImage();
                } else {
                    Toast.makeText(act, "Unable to Open Camera", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public Uri getOutputMediaFileUri(int type) {
        // Each capture gets a fresh file from getFilePathtoSave, which also sets filename and
        // mediaFile as a side effect.
        return Uri.fromFile(getFilePathtoSave("User_"+ empid));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {

                if (resultCode == RESULT_OK) {
                    // successfully captured the image
                    // display it in image view
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves each side, so a 4000x3000 photo decodes as
                    // 2000x1500 with a quarter of the pixels.
                    options.inSampleSize = 2;
                    final Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
                    img_uploadimage.setImageBitmap(bitmap);

                    FileOutputStream out = null;
                    try {
                        // mediaFile is the same file that fileUri points to, so the halved bitmap
                        // is written back over the camera's output in PNG form under the .jpg
                        // name.
                        out = new FileOutputStream(mediaFile);
                        // PNG is a lossless format, the compression factor (100) is ignored
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                        // Storing the path lets getDriverInfo show this photo on the next visit
                        // without using the camera.
                        editor.putString("LocalUri", fileUri.getPath()).commit();
                    } catch (Exception e) {
                        e.toString();
                    } finally {
                        try {
                            out.close();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(getApplicationContext(), "User cancelled image capture!!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image!!!", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void UpdateVendorDetails(final Boolean UpdateImage) {

        if (UpdateImage) {
            if (prgdialog.isShowing())
                prgdialog.dismiss();
        }
        String EmpId = preferences.getString("EmpId", "");
        if (Txt_Name.getText().toString().length() > 0) {
            // These puts are only staged here; resultUpdateVendorDetails commits them once the
            // server reports success.
            editor.putString("VendorName", Txt_Name.getText().toString());
        }

        if (Txt_Company.getText().toString().length() > 0) {
            editor.putString("CorporateName", Txt_Company.getText().toString());
        }

        String designation = "0";

        if (Txt_Designation.getText().toString().length() > 0) {
            editor.putString("Designation", Txt_Designation.getText().toString());
            // A designation made only of spaces passes the length test but trims to empty, so "0"
            // is sent in its place.
            designation = (Txt_Designation.getText().toString().trim().length() > 0) ? Txt_Designation.getText().toString().trim() : "0";
        }


        // Fields are joined with "|" and the message ends with "|1|#". Example: EmpId "42", name
        // "A", blank designation and company "C" give "$DriveUpdateProfile|42|A|0|C|1|#". The
        // image variant sends the current filename instead.
        String params = (UpdateImage) ? "$DriveUpdateImage|" + EmpId + "|" + filename + "|1|#" :
                "$DriveUpdateProfile|" + EmpId + "|" + Txt_Name.getText().toString() + "|" + designation + "|" + Txt_Company.getText().toString() + "|1|#";

        String url = Constant.ProfileUrl + params;

        new SendRequest(this, url, true, new RequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) {

                // A null result returns here, leaving the UI and the staged edits as they were.
                if (result == null) return;
                try {
                    resultUpdateVendorDetails(result, UpdateImage);
                } catch (Exception e) {
                    onRequestFailed(e);
                }
                // Values that the server did not take are dropped, so no later commit stores them.
                editor = preferences.edit();
            }

            @Override
            public void onRequestFailed(Exception obj) {
            }
        }).execute();
    }

    private void resultUpdateVendorDetails(String result, Boolean UpdateImage) {
        // A result shorter than two characters can't hold a JSON object, so it is ignored.
        if (result.length() < 2)
            return;
        try {
            // Expects an object whose "data" array has the status record first, with fields
            // Status, Response and, for image updates, DriverImageUrl; a missing field throws and
            // is only logged.
            JSONObject jsonObject = new JSONObject(result).getJSONArray("data").getJSONObject(0);
            if (jsonObject.getBoolean("Status")) {
                // Commits the name, company and designation staged in UpdateVendorDetails.
                editor.commit();
                if (UpdateImage)
                    editor.putString("VendorImageUrl", jsonObject.getString("DriverImageUrl")).commit();
                Toast.makeText(act, jsonObject.getString("Response"), Toast.LENGTH_SHORT).show();
                // Returns the screen to view mode, so a later Back leaves without the save
                // warning.
                if (Btn_Save.getVisibility() == View.VISIBLE) {
                    Btn_Save.setVisibility(View.GONE);
                    Btn_Edit.setVisibility(View.VISIBLE);
                }

                Txt_Name.setEnabled(false);
                Txt_Company.setEnabled(false);
                Txt_Designation.setEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads an image off the UI thread, trying the URL up to twice, then shows it and caches
     * it through storeImage.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {


        @Override
        protected Bitmap doInBackground(String... args) {
            InputStream in = null;
            try {
                for (int i = 0; i < 2; i++) {
                    in = (InputStream) new URL(args[0]).getContent();
                    // The decoded image goes into the activity's bitmap field, which onPostExecute
                    // passes to storeImage.
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        String[] Arr = args[0].split("/");
                        // The URL's last path segment becomes the file name: ".../photos/p1.png"
                        // gives "p1.png", which storeImage then uses.
                        filename = Arr[Arr.length - 1];
                        break;
                    }

                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when neither try decoded an image or the stream could not be opened.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            try {
                if (bitmap != null) {
                    img_uploadimage.setImageBitmap(bitmap);
                    storeImage(Profile.this.bitmap);

                } else {
                    Toast.makeText(act, "Image Does Not exist!!!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }

        }

    }

    /**
     * Writes a bitmap as PNG into mediaStorageDir under the current filename and records that path
     * as LocalUri; it returns without writing if the folder can't be created.
     */
    private void storeImage(Bitmap bitmap) {

        try {
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {

                    return;
                }
            }
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + filename);
            if (mediaFile == null) {

                return;
            } else {
                FileOutputStream outputStream = new FileOutputStream(mediaFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                Bitmap bitmapSmall = ShrinkBitmap(mediaFile.getPath(), 300, 400);
                bitmapSmall.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                outputStream.close();

                editor.putString("LocalUri", mediaFile.getPath()).commit();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every entry in mediaStorageDir whose name does not contain the given text, so
     * passing "User_42" keeps only that employee's files. Nothing happens if the folder doesn't
     * exist, and any error stops the loop silently.
     */
    public void DeleteImagefile(String mediaFile) {
        try {

            if (mediaStorageDir.isDirectory()) {
                String[] children = mediaStorageDir.list();
                for (int i = 0; i < children.length; i++) {

                    if (!children[i].contains(mediaFile)) {
                        new File(mediaStorageDir, children[i]).delete();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Decodes in two passes: the first reads only the size, the second decodes with the larger of
     * the two side ratios as sample size. Example: a 1000x900 image with limits 300x400 gives
     * widthRatio ceil(3.33)=4 and heightRatio ceil(2.25)=3, so inSampleSize is 4. When both ratios
     * are 1 or less, the image decodes at full size.
     */
    public Bitmap ShrinkBitmap(String file, int width, int height) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decoder fills outWidth and outHeight without allocating
        // pixels.
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        // Turned off so the second decode returns real pixels.
        bmpFactoryOptions.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
        return bitmap;
    }

    /**
     * Builds a path such as User_42_<yyyyMMdd_HHmmss>.jpg in mediaStorageDir, creating the folder
     * first, and returns null if that fails. It also stores the name without extension in filename
     * and the file in mediaFile, which later steps read.
     */
    private File getFilePathtoSave(String filname) {

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        filename =
                filname + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                        Locale.getDefault()).format(new Date());


        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + filename + ".jpg");

        return mediaFile;
    }

    /**
     * Decodes mediaFile into the bitmap field with a power-of-two sample size aimed at roughly
     * 400x500.
     */
    protected void Convertimage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mediaFile.toString(), options);

            int REQUIRED_WIDTH = 400;
            int REQUIRED_HIGHT = 500;
            int scale = 0;
            if (options.outHeight * options.outWidth * 2 >= 1638) {
                // The side further from its target decides the ratio. Example: outHeight 2000,
                // outWidth 1500 give |2000-500|=1500 against |1500-400|=1100, so height is used:
                // 2000/500=4, floor(log2 4)=2, scale 4. Integer division rounds down first, so a
                // height of 1900 gives 3, floor(log2 3)=1, scale 2.
                Boolean scaleByHeight = Math.abs(options.outHeight - REQUIRED_HIGHT) >= Math.abs(options.outWidth - REQUIRED_WIDTH);

                // Load with a sample size
                scale = (int) Math.pow(
                        2,
                        (int) Math.floor(Math.log(scaleByHeight ? options.outHeight / REQUIRED_HIGHT
                                : options.outWidth / REQUIRED_WIDTH)
                                / Math.log(2)));
            }
            options.inJustDecodeBounds = false;
            options.inTempStorage = new byte[128];
            // Each decode that throws an Exception doubles scale and tries again; the loop exits
            // only after a decode returns.
            while (true) {
                try {
                    options.inSampleSize = scale;
                    bitmap = BitmapFactory.decodeFile(mediaFile.toString(), options);
                    break;
                } catch (Exception ex) {
                    try {
                        scale *= 2;
                    } catch (Exception ex1) {

                    }
                }
            }

        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Asks whether to retry a failed upload. The dialog can't be dismissed with Back; Retry closes
     * it only when mediaFile is set, and Cancel closes it and finishes the activity.
     */
    private void buildAlertMessage() {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Upload Failed");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage("Do you want retry?")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            try {
                                if (mediaFile != null) {
                                    dialog.cancel();
                                }
                            } catch (Exception E) {
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                            finish();

                        }
                    });

            final AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one string to the preferences file named after the package and returns the outcome of
     * the final commit call.
     */
    public boolean setPreference(Context context, String strSrc, String strKey) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(strKey, strSrc).commit();
        return editor.commit();

    }

    /**
     * Reads from the same package-named preferences file as setPreference, returning "" when the
     * key is absent.
     */
    public String getPreference(Context context, String strKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString(strKey, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        if (Btn_Save.getVisibility() == View.VISIBLE) {
            showdialog("Alert", "Save Changes Before Exit");
        } else
            finish();
    }

}
