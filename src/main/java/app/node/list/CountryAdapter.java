/*
 * Lists ServerInfo entries as country rows: value is loaded as the flag image, key is shown as the
 * name, and label appears in parentheses. Tapping a row hands its key to CountryNameClickListener,
 * which opens the node group screen for that country.
 */
package app.node.list;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.network.ping.ServerInfo;
import com.dorrimex.android.R;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
    /**
     * Replaced in the constructor by the caller's own list, so the adapter reads whatever that
     * list holds at bind time.
     */
    public ArrayList<ServerInfo> nodes = new ArrayList<>();
    public Activity activity;

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView countryImage;
        public TextView nameText;
        public TextView tagText;

        public CountryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            countryImage = itemView.findViewById(R.id.countries_img);
            nameText = itemView.findViewById(R.id.countries_name);
            tagText = itemView.findViewById(R.id.tag);
        }
    }

    public CountryAdapter(Activity activity, ArrayList<ServerInfo> list) {
        this.activity = activity;
        // The list is assigned, not copied; the caller must not shrink it without notifying the
        // adapter, or positions can run past its end.
        this.nodes = list;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_node_parent, viewGroup, false);
        CountryViewHolder countryViewHolder = new CountryViewHolder(inflate);
        return countryViewHolder;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder countryViewHolder, int position) {
        CountryViewHolder countryViewHolder_ = countryViewHolder;
        ServerInfo serverInfo = (ServerInfo) this.nodes.get(position);
        // Value serves as the image URL, key as the display name and label as the tag.
        String str = serverInfo.value;
        ImageView imageView = countryViewHolder_.countryImage;
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(str);
        requestBuilder.placeholder(R.drawable.loading);
        requestBuilder.into(imageView);
        String str2 = serverInfo.key;
        countryViewHolder_.nameText.setText(str2);
        String str3 = serverInfo.label;
        // A label "Fast" shows as "(Fast)"; a null label shows as "(null)" by Java string
        // concatenation.
        countryViewHolder_.tagText.setText("(" + str3 + ")");
        // The key passed here becomes the country name argument for the next screen.
        countryViewHolder.rootView.setOnClickListener(new CountryNameClickListener(this, str2));
    }

    @Override
    public int getItemCount() {
        // One row per ServerInfo in the shared list.
        return this.nodes.size();
    }
}
