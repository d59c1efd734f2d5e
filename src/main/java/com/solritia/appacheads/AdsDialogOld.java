/*
 * Loads an ad for a game key and presents it in a dialog built on the platform DialogFragment.
 * LoadAd checks connectivity and requests the ad's JSON for the key and the device's three-letter
 * language. It saves the click-through url and caption and passes the image url to Picasso; the
 * Target stores the bitmap and notifies the listener. onCreateDialog later builds the view from
 * that saved state, so LoadAd must have set key before the dialog is shown. One lazily created
 * Volley queue carries both the ad request and the click report.
 */
package com.solritia.appacheads;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsDialogOld extends DialogFragment {
    /**
     * Tag for both Log.d and VolleyLog.d output.
     */
    private static final String TAG = "AdsDialog";
    private ImageView img;
    private TextView caption;
    private Bitmap bmp;
    private String textCapt;
    private String url;
    private String key;
    /**
     * True only after the bitmap has arrived; a new image request or any failure resets it.
     */
    private boolean isLoaded = false;
    private SolriTiaAdsListener listener;
    /**
     * Created by whichever of onCreateDialog or LoadAd runs first, then reused.
     */
    private RequestQueue queue;

    public boolean isLoaded()
    {
        return isLoaded;
    }

    public void setListener(SolriTiaAdsListener listener) {
        this.listener = listener;
    }

    /**
     * Picasso delivers the ad image here; onBitmapLoaded is the only place isLoaded becomes true.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // Stored so the dialog, built later, can show it.
            bmp = bitmap;
            isLoaded = true;
            if (listener != null) listener.onAdLoaded();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            isLoaded = false;
            if (listener != null) listener.onFailed();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // A fresh load is under way, so the previous bitmap is no longer the current ad.
            isLoaded = false;
        }
    };
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // No parent is passed because setView attaches the view to the dialog.
        final View v = inflater.inflate(R.layout.appacheadsdialog, null);

        img = v.findViewById(R.id.adImg);
        // bmp and textCapt are null when the dialog is shown before loading finished, leaving both
        // views empty.
        img.setImageBitmap(bmp);
        caption = v.findViewById(R.id.adCaption);
        caption.setText(textCapt);
        Button btnOpen = v.findViewById(R.id.adOpen);
        if (queue == null) queue = Volley.newRequestQueue(getActivity().getApplicationContext());
        // Built from key, which only an online LoadAd call sets; a null key makes concat throw.
        // Key "abc" gives .../api/games/abc/click/.
        final String _url = "https://www.adserver.example/api/games/".concat(key).concat("/click/");
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears onAdClosed before the click report and browser launch happen.
                AdsDialogOld.this.dismiss();
                if (listener != null) listener.onAdClosed();
                // report the click to the ad server, the response is ignored
                StringRequest stringRequest = new StringRequest(Request.Method.GET, _url,
                        new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String response) {
                            }
                        },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                );
                // The report's callbacks are empty, so its outcome never affects opening the
                // browser.
                queue.add(stringRequest);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Opens the "url" field from the last JSON response that was read.
                startActivity(browserIntent);
            }
        });
        // Needs an AnimationDrawable as the open button's background, or the cast throws.
        btnAnim = (AnimationDrawable) btnOpen.getBackground();
        btnAnim.start();
        ImageView btnNo = v.findViewById(R.id.adClose);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses and notifies; no click is reported.
                AdsDialogOld.this.dismiss();
                if (listener != null) listener.onAdClosed();
            }
        });
        dialog.setView(v);
        return dialog.create();
    }
    AnimationDrawable btnAnim;
    /**
     * Starts the asynchronous fetch; results come through the listener, and an offline check fails
     * immediately with onFailed.
     */
    public void LoadAd(final String key, final Context ctx)
    {
        if(isOnline(ctx)) {
            // Set only when online, so an offline call keeps the previous key.
            this.key = key;
            // Three-letter language code, so a French device gives "fra" and key "abc" requests
            // .../api/games/abc/fra/.
            String loc = Locale.getDefault().getISO3Language();
            String urlJsonObj = "https://www.adserver.example/api/games/".concat(key).concat("/").concat(loc).concat("/");
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    urlJsonObj, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, response.toString());
                            try {
                                // A missing field throws JSONException; url or caption may already
                                // be replaced, but Picasso is never called.
                                url = response.getString("url");
                                textCapt = response.getString("caption");
                                String imgUrl = response.getString("image");
                                Picasso.with(ctx)
                                        .load(imgUrl)
                                        .into(target);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ctx, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                // Treats a malformed response like a network failure for isLoaded
                                // and the listener.
                                isLoaded = false;
                                if (listener != null) listener.onFailed();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley failure is logged, toasted and passed on as onFailed.
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Toast.makeText(ctx,
                            error.getMessage(), Toast.LENGTH_SHORT).show();
                    isLoaded = false;
                    if (listener != null) listener.onFailed();
                }
            }
            );
            if (queue == null) queue = Volley.newRequestQueue(ctx.getApplicationContext());
            queue.add(jsonObjReq);
        }
        else
        {
            // No request is made offline; isLoaded is left unchanged.
            if(listener != null){
                listener.onFailed();
            }
        }
    }
    public boolean isOnline(Context ctx) {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means no active network; a connecting network already counts as online.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

}
