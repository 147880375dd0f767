package dream.villa.clean.master.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import dream.villa.clean.master.R;
import dream.villa.clean.master.activity.JunkApplication;

import java.util.ArrayList;

/**
 * Shows each promoted app's name and icon in the given layout; the icon is fetched from app_icon
 * through the app's Volley queue.
 */
public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {

    private final int layoutId;

    public AdsGridAdapter(Context context, int layoutId, ArrayList<AdsDataGetSet> adsData) {
        super(context, layoutId, adsData);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        AdsDataGetSet adData = getItem(position);
        ((TextView) view.findViewById(R.id.txt_ads_appname)).setText(adData.getApp_name());
        final ImageView imgIcon = (ImageView) view.findViewById(R.id.img_ads_appicon);
        final String iconUrl = adData.getApp_icon();
        // The tag names the icon the view shows or waits for: a view that is laid out again asks
        // no second time, and a recycled one drops its earlier app's late icon.
        if (iconUrl.equals(imgIcon.getTag())) {
            return view;
        }
        imgIcon.setTag(iconUrl);
        imgIcon.setImageDrawable(null);
        JunkApplication.getInstance().addToRequestQueue(new ImageRequest(iconUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (iconUrl.equals(imgIcon.getTag())) {
                            imgIcon.setImageBitmap(bitmap);
                        }
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
        return view;
    }
}
