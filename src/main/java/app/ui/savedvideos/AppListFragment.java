/*
 * Builds a vertical list of promo entries from a JSON array string kept in AppPreferences, and
 * opens an entry's link through MediaHelper when the adapter reports a click. Only entries whose
 * "display" value is "show" are listed. onAttach must run before onViewCreated, because the
 * activity it stores gates all setup: with no AppCompatActivity the list is never filled or bound.
 * Parse failures are caught per entry, so one bad entry is skipped while the others still appear.
 */
package app.ui.savedvideos;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tiktok.video.videodownloader.R;

import app.media.util.MediaHelper;
import app.prefs.AppPreferences;
import app.promo.PromoData;
import app.ui.adapter.AppListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListFragment extends Fragment implements AppListAdapter.OnAppClickListener{


    RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private ArrayList<PromoData> appList = new ArrayList<>();

    JSONArray apps;

    String display;

    AppListAdapter adapter;
    androidx.appcompat.app.AppCompatActivity activity;

    AppPreferences configHelper;

    /**
     * The arguments bundle is empty; nothing in this fragment reads arguments.
     */
    public static AppListFragment newInstance(){
        AppListFragment fragment = new AppListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragapp_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(activity != null){
            configHelper = new AppPreferences(activity);
            // A view created again for the kept instance lists the entries afresh.
            appList.clear();
            try {
                // A malformed or non-array string throws here and lands in the outer catch,
                // leaving appList empty; the adapter is still bound below and shows no rows.
                apps = new JSONArray(configHelper.getAppJson());
                for (int p = 0;p<apps.length();p++){
                    try {
                        // Each of the six getString keys below must be present; a missing one
                        // throws JSONException and the inner catch skips only this entry.
                        JSONObject jsonObject = apps.getJSONObject(p);
                        PromoData data = new PromoData();
                        try {
                            // An entry without a "display" key leaves display null, and that
                            // entry is dropped by the exception handler.
                            display = jsonObject.getString("display");
                            if(display != null){
                                data.skip(display);
                            }
                        }catch (Exception e){
                            display = null;
                            e.printStackTrace();
                        }
                        data.setName(jsonObject.getString("app_name"));
                        data.setDescription(jsonObject.getString("app_desc"));
                        data.setIconUrl(jsonObject.getString("app_icon"));
                        data.setAppLink(jsonObject.getString("app_link"));
                        data.setWebLink(jsonObject.getString("web_link"));
                        data.setColor(jsonObject.getString("app_color"));
                        // The match is exact and case-sensitive: "show" is listed, while "Show" or
                        // "hide" is parsed and then dropped.
                        if(display.equals("show")){
                            appList.add(data);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            recyclerView = view.findViewById(R.id.main_list);
            LinearLayoutManager lm = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(lm);
            recyclerView.setHasFixedSize(true);

            // The adapter receives appList itself, which already holds every kept entry when it is
            // bound.
            adapter = new AppListAdapter(activity, appList);
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other context leaves activity null, so onViewCreated does nothing and onAppClick
        // passes null to MediaHelper.
        if (context instanceof androidx.appcompat.app.AppCompatActivity) {
            this.activity = (androidx.appcompat.app.AppCompatActivity) context;
        }

    }

    @Override
    public void onAppClick(View view, String appId, String webLink) {
        // The app id and web link come straight from the clicked row; MediaHelper decides which
        // one to open.
        MediaHelper.openActivityUrl(activity,appId,webLink);
    }
}
