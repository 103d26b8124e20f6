package app.node.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ping.ServerInfo;
import com.dorrimex.android.R;

import java.util.ArrayList;

/**
 * One row per ServerInfo. Its key is the shown name and also the click argument, its value is
 * loaded as the image, and its label is shown in parentheses.
 */
public class CountryAdapter extends RecyclerView.d_2<CountryAdapter.CountryViewHolder> {
    public ArrayList<ServerInfo> nodes = new ArrayList<>();
    public Activity activity;

    public class CountryViewHolder extends RecyclerView.a0 {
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
        // The list is stored as given, not copied, so later changes the caller makes to it are
        // what the adapter reads.
        this.nodes = list;
    }

    @Override
    public CountryViewHolder g(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_node_parent, viewGroup, false);
        CountryViewHolder countryViewHolder = new CountryViewHolder(inflate);
        return countryViewHolder;
    }

    @Override
    public void f(CountryViewHolder countryViewHolder, int position) {
        CountryViewHolder countryViewHolder_ = countryViewHolder;
        ServerInfo serverInfo = (ServerInfo) this.nodes.get(position);
        String str = serverInfo.value;
        ImageView imageView = countryViewHolder_.countryImage;
        c.b.a.b_2 requestBuilder = c.b.a.n.i_2.j.a(activity).c(str);
        requestBuilder.s = R.drawable.loading;
        requestBuilder.i(imageView);
        String str2 = serverInfo.key;
        countryViewHolder_.nameText.setText(str2);
        String str3 = serverInfo.label;
        // A label of "Fast" shows as "(Fast)", and a null label shows as "(null)".
        countryViewHolder_.tagText.setText("(" + str3 + ")");
        // A new listener is bound on every bind, so a recycled row opens the country it currently
        // shows.
        countryViewHolder.rootView.setOnClickListener(new CountryNameClickListener(this, str2));
    }

    @Override
    public int c() {
        return this.nodes.size();
    }
}
