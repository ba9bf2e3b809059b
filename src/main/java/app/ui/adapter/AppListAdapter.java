/*
 * Shows PromoData entries as rows, each with a name, a description, a Glide-loaded icon and a
 * tinted action button. The adapter reads the caller's list by reference, so the caller's later
 * changes appear only after the usual RecyclerView notify calls. Clicks on a row or on its button
 * are forwarded, with the entry's app link and web link, to the one listener set through
 * setClickListener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tiktok.video.videodownloader.R;

import app.media.util.RoundedButtonDrawer;
import app.promo.PromoData;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private ArrayList<PromoData> apps;
    private OnAppClickListener clickListener;
    private Context context;

    public interface OnAppClickListener {
        void onAppClick(View view, String appLink, String webLink);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        Button actionButton;
        AppCompatTextView appDesc;
        AppCompatImageView appIcon;
        AppCompatTextView appName;

        private AppViewHolder(View view) {
            super(view);
            appName = view.findViewById(R.id.appname);
            appDesc = view.findViewById(R.id.appdesc);
            appIcon = view.findViewById(R.id.appicon);
            actionButton = view.findViewById(R.id.btn);
        }
    }

    /**
     * The activity serves as the context for inflation, resources and Glide. The list is stored,
     * not copied.
     */
    public AppListAdapter(Activity activity, ArrayList<PromoData> arrayList) {
        context = activity;
        apps = arrayList;
    }

    public void setClickListener(OnAppClickListener onAppClickListener) {
        clickListener = onAppClickListener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.row_app_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder appViewHolder, int i) {
        try {
            // Any exception while building the rounded background, whatever its cause, leaves the
            // button with the plain colorAccent fill instead.
            appViewHolder.actionButton.setBackground(new RoundedButtonDrawer().createRoundedBackground(appViewHolder.actionButton, apps.get(i).getColor()));
        } catch (Exception e) {
            appViewHolder.actionButton.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        }
        appViewHolder.appName.setText(apps.get(i).getName());
        appViewHolder.appDesc.setText(apps.get(i).getDescription());
        // The launcher icon shows while the remote icon loads.
        Glide.with(context).load(apps.get(i).getIconUrl()).placeholder(R.mipmap.ic_launcher).into(appViewHolder.appIcon);
        appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from getAdapterPosition() at click time, not captured at
                // bind, so a moved row reports its current entry. A listener must be set before
                // any click.
                clickListener.onAppClick(view, apps.get(appViewHolder.getAdapterPosition()).getAppLink(), apps.get(appViewHolder.getAdapterPosition()).getWebLink());
            }
        });
        appViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row and the button report the same two links. Only the view argument
                // tells them apart.
                clickListener.onAppClick(view, apps.get(appViewHolder.getAdapterPosition()).getAppLink(), apps.get(appViewHolder.getAdapterPosition()).getWebLink());
            }
        });
        // The tag holds the position as of this bind and is not refreshed if the row moves without
        // being rebound, unlike the positions read by the click handlers above.
        appViewHolder.itemView.setTag(Integer.valueOf(appViewHolder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The count follows the list directly, so an empty list shows no rows.
        return apps.size();
    }
}
