/*
 * Shows two remote-configured dialogs and extracts values from query strings. checkAndShow is the
 * entry point. Online, it fetches a JSON array, keeps entries whose "app" is "musically", and
 * passes their "app_remove" and "app_dialog" arrays to handlers. The handlers store values in
 * AppPreferences and DialogPreferences and show the matching dialog. Offline, only the stored
 * "show" states decide what appears. Each dialog is built once, kept in a field and reshown from
 * that field later.
 */
package app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import com.exception.parsing.data.app.HApp;
import com.tiktok.video.videodownloader.R;

import app.network.ReversedBase64Decoder;
import app.media.util.MediaHelper;
import app.startup.RetrofitFactory;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;

import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiService;

public class PromoDialogManager {

    private Activity activity;
    private AppPreferences config;
    private DialogPreferences model;
    /**
     * Null until the first successful build; afterwards reused rather than rebuilt.
     */
    private Dialog removeDialog;
    /**
     * Cached like removeDialog, so its texts and colors come from the model as it stood when first
     * built.
     */
    private Dialog customDialog;

    public PromoDialogManager(HApp activity, AppPreferences config, DialogPreferences model) {
        this.activity = activity;
        this.config = config;
        this.model = model;
    }

    /**
     * Returns at once if the dialog is already showing. It reshows a cached dialog, or builds a
     * non-cancelable, untitled dialog with a transparent background from remove_dialog.
     */
    private void showRemoveDialog() {
        try {
            if (removeDialog != null && removeDialog.isShowing()) {
                return;
            }
            if (removeDialog != null) {
                removeDialog.show();
                return;
            }
            // Creating or showing a Dialog for a finishing activity fails to attach a window, so
            // both building and showing are skipped then.
            if (activity.isFinishing()) {
                return;
            }
            removeDialog = new Dialog(activity);
            removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            removeDialog.setCancelable(false);
            removeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            removeDialog.setContentView(R.layout.remove_dialog);

            final View rlOpen = removeDialog.findViewById(R.id.rlOpen);
            rlOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Links are read from config at click time, so values stored after the dialog
                    // appeared are the ones opened.
                    MediaHelper.openUrlWithFallback(activity, config.getLink(), config.getWebLink());
                }
            });

            if (!activity.isFinishing()) {
                try {
                    removeDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new Retrofit service on each call. The request URL comes from decoding the
     * R.string.remove resource, and the call runs asynchronously through enqueue.
     */
    private void fetchRemoteConfig() {
        ApiService apiService = new RetrofitFactory()
                .createRetrofit(ApiService.BASE_URL).create(ApiService.class);
        String url = ReversedBase64Decoder.decodeReversed(activity.getResources().getString(R.string.remove));
        retrofit2.Call<String> call = apiService.fetch(url);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                // A non-successful HTTP status leaves every stored state unchanged; only onFailure
                // hides both dialogs.
                if (!response.isSuccessful()) return;
                String jsonResponse = response.body();
                try {
                    JSONArray jsonArray = new JSONArray(jsonResponse);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Entries for other apps are skipped. If several entries match, each
                            // is applied in turn, so values from the last one win.
                            if (jsonObject.getString("app").equals("musically")) {
                                JSONArray removeArray = jsonObject.getJSONArray("app_remove");
                                applyRemoveConfig(removeArray);
                                JSONArray dialogArray = jsonObject.getJSONArray("app_dialog");
                                applyRateConfig(dialogArray);
                            }
                        } catch (Exception e) {
                            // Both handlers below catch their own errors. This catch therefore
                            // sees mainly a missing "app", "app_remove" or "app_dialog" key, which
                            // hides both dialogs.
                            config.setAppReplaceLinks("hide", "", "");
                            model.setDisplay("hide");
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // A body that does not parse as a JSON array is logged and leaves stored
                    // states unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                // A transport failure such as no connection hides both the replace links and the
                // custom dialog.
                config.setAppReplaceLinks("hide", "", "");
                model.setDisplay("hide");
            }
        });
    }

    /**
     * Each entry must carry all four keys. A missing key throws, and the outer catch stops the
     * remaining entries. "show" displays the dialog and stores both links. "hide" clears them. Any
     * other state leaves the stored values as they were.
     */
    private void applyRemoveConfig(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String state = jsonObject.getString("app_displaystate");
                String message = jsonObject.getString("app_movedesc");
                String link = jsonObject.getString("app_newlink");
                String webLink = jsonObject.getString("app_newweblink");
                if (state.equals("show")) {
                    // The dialog is shown before the links are stored; this works because the
                    // click listener reads config only when tapped.
                    showRemoveDialog();
                    config.setAppReplaceLinks("show", link, webLink);
                } else if (state.equals("hide")) {
                    config.setAppReplaceLinks("hide", "", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkAndShow() {
        try {
            // Online, the remote response alone decides what is shown, and nothing is shown until
            // it arrives.
            if (MediaHelper.isNetworkAvailable(activity)) {
                fetchRemoteConfig();
            } else {
                // Offline: fall back to the last stored display states
                if (config.getAppReplace().equals("show")) {
                    showRemoveDialog();
                }
                if (model.getDisplay().equals("show")) {
                    showCustomDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves activity, config and model null. Only resolveAppLink, which uses its own context and
     * model parameters, avoids those fields.
     */
    public PromoDialogManager() {
    }

    /**
     * Copies 20 keys into the model before showing the dialog, because showCustomDialog reads
     * every text, color and flag from the model. A missing key throws partway through, keeping the
     * setters already applied and skipping the rest.
     */
    private void applyRateConfig(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                model.setRateDo(jsonObject.getString("rate_do"));
                model.setRateApp(jsonObject.getString("rate_dis"));
                model.setDisApp(jsonObject.getString("update_dis"));
                model.setForcApp(jsonObject.getString("update_fix"));
                model.setUpdate(jsonObject.getString("update_title"));
                model.setTitle(jsonObject.getString("dg_title"));
                model.setTitleColor(jsonObject.getString("dg_title_color"));
                model.setDescription(jsonObject.getString("dg_desc"));
                model.setOkButton(jsonObject.getString("bt_ok_txt"));
                model.setOkColor(jsonObject.getString("bt_ok_txtcol"));
                model.setOkClick(jsonObject.getString("bt_ok_click"));
                model.setOkWeb(jsonObject.getString("bt_ok_link"));
                model.setOkDisabled(jsonObject.getString("bt_ok_dis"));
                model.setCancelButton(jsonObject.getString("bt_no_txt"));
                model.setCancelColor(jsonObject.getString("bt_no_txtcol"));
                model.setCancelClick(jsonObject.getString("bt_no_click"));
                model.setCancelLink(jsonObject.getString("bt_no_link"));
                model.setCancelDisabled(jsonObject.getString("bt_no_dis"));
                model.setDidMiss(jsonObject.getString("dg_dismiss"));
                // The raw value is stored first. "show" and "hide" are then written again, and any
                // other value stays stored as received. The offline path shows the dialog only for
                // "show".
                model.setDisplay(jsonObject.getString("dg_display"));
                if (jsonObject.getString("dg_display").equals("show")) {
                    showCustomDialog();
                    model.setDisplay("show");
                } else if (jsonObject.getString("dg_display").equals("hide")) {
                    model.setDisplay("hide");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cache rules as showRemoveDialog. The layout is filled from the model and the two
     * buttons are wired.
     */
    public void showCustomDialog() {
        try {
            if (customDialog != null && customDialog.isShowing()) {
                return;
            }
            if (customDialog != null) {
                customDialog.show();
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            customDialog = new Dialog(activity);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Only the exact value "false" makes the dialog non-cancelable; any other value,
            // including an empty one, allows back-press dismissal.
            if (model.getDidMiss().equals("false")) {
                customDialog.setCancelable(false);
            } else {
                customDialog.setCancelable(true);
            }
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customDialog.setContentView(R.layout.custome_dialog);

            final AppCompatTextView title = customDialog.findViewById(R.id.title);
            final AppCompatTextView desc = customDialog.findViewById(R.id.desc);
            final AppCompatTextView rlOk = customDialog.findViewById(R.id.rlok);
            final AppCompatTextView rlNo = customDialog.findViewById(R.id.rlno);

            title.setText(model.getTitle());
            // Color.parseColor throws IllegalArgumentException on an unparseable string, which
            // aborts this method before show through the outer catch.
            title.setTextColor(Color.parseColor(model.getTitleColor()));
            desc.setText(model.getDescription());
            rlOk.setText(model.getOkButton());
            rlOk.setTextColor(Color.parseColor(model.getOkColor()));
            rlNo.setTextColor(Color.parseColor(model.getCancelColor()));
            rlNo.setText(model.getCancelButton());

            // The value "true" makes the button visible; any other value removes it from the
            // layout with GONE.
            if (model.getOkDisabled().equals("true")) {
                rlOk.setVisibility(View.VISIBLE);
            } else {
                rlOk.setVisibility(View.GONE);
            }
            if (model.getCancelDisabled().equals("true")) {
                rlNo.setVisibility(View.VISIBLE);
            } else {
                rlNo.setVisibility(View.GONE);
            }

            rlOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // startActivity throws ActivityNotFoundException when nothing handles the
                        // URI. Control then moves to the web link.
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(model.getOkClick()));
                        activity.startActivity(i);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getOkWeb()));
                            // The web link is opened only if some activity resolves it; otherwise
                            // nothing happens and no toast appears.
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(intent);
                            }
                        } catch (Exception e1) {
                            // The toast appears only when building or starting the web intent
                            // itself throws.
                            MediaHelper.showToastOnMainThread(activity,
                                    activity.getResources().getString(R.string.toast_msg));
                            e1.printStackTrace();
                        }
                    }
                    // Closing after the tap needs the exact value "true", while cancelability
                    // above only checks for "false". A value such as "yes" therefore allows
                    // back-press dismissal but keeps the dialog open here.
                    if (model.getDidMiss().equals("true")) {
                        customDialog.dismiss();
                    }
                }
            });

            rlNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel button dismisses regardless of the dg_dismiss setting.
                    customDialog.dismiss();
                }
            });

            if (!activity.isFinishing()) {
                try {
                    customDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the model parameter, not the field. The source is compared with the sli and lis
     * resource strings to pick an extraction. Any error in the first two paths falls back to
     * FallbackExtractor, with the model's aaya and duma as markers.
     */
    public String resolveAppLink(Context ctx, DialogPreferences model, String query, String source) {
        String aaya = model.getAaya();
        String duma = model.getDuma();
        if (source.equals(ctx.getResources().getString(R.string.sli))) {
            try {
                int reactIdx = query.indexOf(ctx.getResources().getString(R.string.react));
                // The first segment runs from 32 characters past the react match to the next hiju
                // string.
                String afterReact = query.substring(reactIdx + 32, query.indexOf(ctx.getResources().getString(R.string.hiju), reactIdx));
                // Places the start two characters past the end of that first segment. For example,
                // reactIdx 100 and a segment of length 8 spanning 132 to 140 give startPos 142.
                // The value then runs up to the next dingo string.
                int startPos = reactIdx + 34 + afterReact.length();
                duma = query.substring(startPos, query.indexOf(ctx.getResources().getString(R.string.dingo), startPos));
            } catch (Exception e) {
                e.printStackTrace();
                duma = FallbackExtractor.extractByIndex(ctx, query, aaya, duma);
            }
        } else if (source.equals(ctx.getResources().getString(R.string.lis))) {
            try {
                int ipadIdx = query.indexOf(ctx.getResources().getString(R.string.ipad));
                // The value starts 24 characters past the ipad match and ends at the next ios
                // string after it.
                duma = query.substring(ipadIdx + 24, query.indexOf(ctx.getResources().getString(R.string.ios), ipadIdx));
            } catch (Exception e) {
                e.printStackTrace();
                duma = FallbackExtractor.extractByIndex(ctx, query, aaya, duma);
            }
        } else {
            duma = FallbackExtractor.extractByIndexFallback(ctx, query, duma);
        }
        // Results longer than 20 characters are treated as not found
        return duma.length() > 20 ? ctx.getResources().getString(R.string.no) : duma;
    }
}
