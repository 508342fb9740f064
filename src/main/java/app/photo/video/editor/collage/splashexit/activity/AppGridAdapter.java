/*
 * Adapts a list of AppInfo to a grid of icons and names, and also serves as the grid's click
 * listener. show sets up both on a grid, as SplashActivity and ExitActivity do. A tap opens the
 * item's link in whatever app handles ACTION_VIEW for it.
 */
package app.photo.video.editor.collage.splashexit.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.photo.video.editor.collage.splashexit.model.AppInfo;
import app.photo.video.editor.treecollage.R;

/**
 * Shows the app service's apps in a grid, each with its icon and name; a tap opens the app's link.
 */
public class AppGridAdapter extends ArrayAdapter<AppInfo> implements AdapterView.OnItemClickListener {

    public AppGridAdapter(Context context, List<AppInfo> apps) {
        super(context, R.layout.app_item, apps);
    }

    public static void show(GridView grid, List<AppInfo> apps) {
        AppGridAdapter adapter = new AppGridAdapter(grid.getContext(), apps);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(adapter);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and inflation happens only when the grid offers none.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.app_item, parent, false);
        AppInfo app = getItem(position);
        ((TextView) view.findViewById(R.id.tvAppName)).setText(app.getName());
        // The icon is loaded from the item's link by Glide.
        Glide.with(getContext()).load(app.getIconLink()).into((ImageView) view.findViewById(R.id.ivAppIcon));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The link string is parsed into a Uri and opened through ACTION_VIEW.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getItem(position).getLink())));
    }
}
