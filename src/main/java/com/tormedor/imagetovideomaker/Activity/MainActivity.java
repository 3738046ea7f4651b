/*
 * Serves as the app's home screen. If the video-creation service is already running, it hands off
 * to the progress screen; otherwise it asks for storage write permission and then wires up the
 * buttons, ads and output folder. Taps that create a video or open saved creations first show an
 * interstitial ad when one is loaded, remember the tapped button in id, and resume that action
 * when the ad closes. Permission requests use code 3 for startup, 1 for starting a video and 2 for
 * saved creations, and onRequestPermissionsResult sends each code back to the step that asked. A
 * background task refills shared banner lists in Utils from a remote JSON feed, reading this
 * activity's static ctx.
 */
package com.tormedor.imagetovideomaker.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormedor.imagetovideomaker.R;
import com.tormedor.imagetovideomaker.VideoViewUtils.CreateVideoService;
import com.tormedor.imagetovideomaker.VideoViewUtils.JSONfunctions;
import com.tormedor.imagetovideomaker.VideoViewUtils.Utils;
import com.tormedor.imagetovideomaker.utils.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    static ImageView ivMyCreation, ivStart, shareApp, RateApp, privacyPolicy,MoreApps;
    /**
     * Set to the current activity in loadOnCreate and read by DownloadJSONBanner for the app name;
     * null until loadOnCreate runs.
     */
    static Context ctx;
    /**
     * Holds R.id.ivMyCreation or R.id.ivStartVideo, the button whose action waits behind the
     * interstitial, so onAdClosed can resume it.
     */
    private int id;
    public static Context getContext() {
        return ctx;
    }
    private InterstitialAd interstitial;
    /**
     * Becomes true only inside loadOnCreate, that is once permission is held or not needed.
     */
    public boolean isPermissionAllow = false;
    /**
     * The single permission checked and requested under all three request codes.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While a video is still being built, the layout is skipped and the progress screen opens
        // at once; finish removes this screen so back does not return to it.
        if (isVideoInprocess()) {
            startActivity(new Intent(MainActivity.this, CreateVideoProgressAct.class));
            overridePendingTransition(0, 0);
            finish();

        } else {
            setContentView(R.layout.activity_main);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!hasPermissions(MainActivity.this, this.PERMISSIONS)) {
                    // Code 3 makes onRequestPermissionsResult call loadOnCreate on grant or close
                    // the activity on denial; until then no button has a listener.
                    ActivityCompat.requestPermissions(MainActivity.this, this.PERMISSIONS, 3);
                } else {
                    loadOnCreate();
                }
            } else {
                loadOnCreate();
            }
        }
    }

    public void loadOnCreate() {
        // ctx must be set before loadAd, because loadAd starts DownloadJSONBanner, which reads
        // MainActivity.ctx.
        ctx = this;

        loadAd();
        isPermissionAllow = true;
        MyApplication.getInstance().getFolderList();
        ivStart = findViewById(R.id.ivStartVideo);
        ivStart.setOnClickListener(this);

        ivMyCreation = findViewById(R.id.ivMyCreation);
        ivMyCreation.setOnClickListener(this);

        shareApp = findViewById(R.id.ivShare);
        shareApp.setOnClickListener(this);

        RateApp = findViewById(R.id.ivRateUs);
        RateApp.setOnClickListener(this);

        privacyPolicy = findViewById(R.id.ivPrivacy);
        privacyPolicy.setOnClickListener(this);

       MoreApps = findViewById(R.id.ivMoreApps);
        MoreApps.setOnClickListener(this);


        // Output folder at the root of external storage, created only when missing.
        File fileUri = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageToVideoMaker");
        if (!fileUri.exists()) {
            fileUri.mkdir();
        }
    }

    /**
     * Returns true below Android M or when context or permissions is null, and also for an empty
     * array. Returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean granted = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || permissions == null) {
            granted = true;
        } else {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return granted;
                }
            }
            granted = true;
        }

        return granted;
    }

    public void onClick(View view) {
        // The default branch handles ivStartVideo and any id not listed.
        switch (view.getId()) {
            case R.id.ivMoreApps:
                Intent intentmoreApp = new Intent(Intent.ACTION_VIEW);
                intentmoreApp.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer"));
                startActivity(intentmoreApp);
                break;
            case R.id.ivMyCreation:
                // Recorded before the ad shows so onAdClosed opens the creations list afterward;
                // with no loaded ad the action runs at once under the same permission check.
                id = R.id.ivMyCreation;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasPermissions(MainActivity.this, this.PERMISSIONS)) {
                            ActivityCompat.requestPermissions(MainActivity.this, this.PERMISSIONS, 2);
                        } else {
                            startActivity(new Intent(MainActivity.this, myCreationVideoAct.class));
                        }
                    } else {
                        startActivity(new Intent(MainActivity.this, myCreationVideoAct.class));
                    }
                }
                break;
            case R.id.ivPrivacy:
                Intent intentpolicy = new Intent(Intent.ACTION_VIEW);
                intentpolicy.setData(Uri.parse("https://sites.google.com/site/exampledeveloper/"));
                startActivity(intentpolicy);
                break;
            case R.id.ivRateUs:
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                // Uses the market scheme; if no app handles it, the catch below shows a toast
                // instead of crashing.
                intent1.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No app can open the store", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivShare:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Get free  " + getString(R.string.app_name) + " at here : https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
                break;
            // Any id not matched above, including ivStartVideo, starts a new video after the ad or
            // permission step.
            default:
                id = R.id.ivStartVideo;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasPermissions(MainActivity.this, this.PERMISSIONS)) {
                            ActivityCompat.requestPermissions(MainActivity.this, this.PERMISSIONS, 1);
                        } else {
                            loadImageSelection();
                        }
                    } else {
                        loadImageSelection();
                    }
                }
                break;
        }
    }

    /**
     * Every entry in grantResults must be granted for the step to continue; an empty array passes,
     * since the loops never run.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 3) {
            switch (requestCode) {
                case 1:
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "Sorry We cant process ahed due to denied pemission", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    loadImageSelection();
                    break;
                case 2:
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "Sorry We cant process ahed due to denied pemission", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    startActivity(new Intent(MainActivity.this, myCreationVideoAct.class));
                    break;
            }
            return;
        } else {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Sorry We cant process ahed due to denied pemission", Toast.LENGTH_LONG).show();
                    // Denial at startup closes the screen, because loadOnCreate never ran and the
                    // buttons are not wired.
                    finish();
                    return;
                }
            }
            loadOnCreate();
            return;
        }
    }

    private boolean isVideoInprocess() {
        // A running CreateVideoService is taken to mean a video build is in progress.
        return MyApplication.isMyServiceRunning(MainActivity.this, CreateVideoService.class);
    }


    private void loadImageSelection() {
        // Resets shared state in MyApplication, including the selected music, before the photo
        // picker opens.
        MyApplication.bbreak = false;
        MyApplication.getInstance().setMusicData(null);
        startActivity(new Intent(MainActivity.this, SelectPhotosAct.class));
    }

    private void loadAd() {
        new DownloadJSONBanner().execute();
        // The banner loads only when a network is available; otherwise its view is hidden. The
        // interstitial below is created and loaded either way.
        if (Utils.isNetworkAvailable(MainActivity.this)) {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }
        this.interstitial = new InterstitialAd(this);
        this.interstitial.setAdUnitId(getString(R.string.admob_inter));
        this.interstitial.loadAd(new AdRequest.Builder().build());
        this.interstitial.setAdListener(new AdListener() {
            // Continues the action deferred by the ad, repeating the permission check from
            // onClick, then loads the next interstitial so a later tap can show one.
            public void onAdClosed() {
                switch (id) {
                    case R.id.ivMyCreation:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                                ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 2);
                            } else {
                                startActivity(new Intent(MainActivity.this, myCreationVideoAct.class));
                            }
                        } else {
                            startActivity(new Intent(MainActivity.this, myCreationVideoAct.class));
                        }

                        break;
                    case R.id.ivStartVideo:

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                                ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                            } else {
                                loadImageSelection();
                            }
                        } else {
                            loadImageSelection();
                        }
                        break;

                    default:
                        break;
                }
                requestNewInterstitial();
            }
        });
    }


    private void requestNewInterstitial() {
        this.interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void onBackPressed() {
        // Back opens a rate prompt instead of leaving; only NOT NOW finishes the activity, and
        // cancelling the dialog keeps the screen open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true).setTitle("Rate Us").setMessage("If you enjoy this APP, would you mind taking a minute to rate it? Thanks!").setPositiveButton("LET'S GO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // Falls back to the web store page when no app handles the market scheme.
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getApplicationContext().getPackageName())));
                }
            }
        }).setNegativeButton("NOT NOW!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                MainActivity.this.finish();
            }
        }).create().show();
    }

    /**
     * Refills the four parallel banner lists in Utils. onPostExecute ignores the result, which is
     * empty on success, "error" when the fetch returns null, and null on a JSON error.
     */
    public static class DownloadJSONBanner extends AsyncTask<Void, Void, String> {
        JSONArray jsonarrayBanner;
        JSONObject jsonobjectBanner;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Void... params) {
            String result = "";
            this.jsonobjectBanner = JSONfunctions.getJSONfromURL("http://apps.example/Banner%20Ad/BannerApp.php");

            if (jsonobjectBanner != null) {
                try {
                    // The lists are cleared only after a non-null response, so a failed fetch
                    // leaves the previous lists in place; a JSON error part way through can leave
                    // them partly filled.
                    Utils.listIcon_banner.clear();
                    Utils.listName_banner.clear();
                    Utils.listUrl_banner.clear();
                    Utils.listStatus_banner.clear();
                    this.jsonarrayBanner = this.jsonobjectBanner.getJSONArray("result");
                    Log.e("Result", "" + this.jsonobjectBanner.getJSONArray("result"));
                    for (int i = 0; i < this.jsonarrayBanner.length(); i++) {
                        this.jsonobjectBanner = this.jsonarrayBanner.getJSONObject(i);
                        // Keeps entries whose Status is Yes and whose Name differs from this app's
                        // name; for example, three entries, one with Status No and one named as
                        // this app, leave one element in each list, all at the same index.
                        if (this.jsonobjectBanner.getString("Status").equalsIgnoreCase("Yes") && !this.jsonobjectBanner.getString("Name").equalsIgnoreCase(MainActivity.ctx.getString(R.string.app_name))) {
                            Utils.listName_banner.add(this.jsonobjectBanner.getString("Name"));
                            Utils.listIcon_banner.add(this.jsonobjectBanner.getString("Imagelink"));
                            Utils.listUrl_banner.add(this.jsonobjectBanner.getString("Applink"));
                            Utils.listStatus_banner.add(this.jsonobjectBanner.getString("Status"));
                        }
                    }
                } catch (JSONException e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                    return null;
                }
            } else {
                result = "error";
            }
            return result;
        }

        protected void onPostExecute(String result) {
        }
    }

}
