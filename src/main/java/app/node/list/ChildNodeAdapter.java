/*
 * Lists nodes as radio-button rows, turning each JSON object into a NodeManager and drawing its
 * flag, name, summary and a signal icon. Each row's click goes to a NodeItemClickListener, which
 * reads this adapter's mode, activity and radioButtons list. Selection state is shared through
 * statics: NodeManager.selectedNodeId decides which row is checked on bind, and selectedIndex is
 * written on the purchase path and read back by ResultFinisher.
 */
package app.node.list;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.network.ping.NodeManager;
import com.dorrimex.android.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChildNodeAdapter extends RecyclerView.Adapter<ChildNodeAdapter.ChildNodeViewHolder> {
    /**
     * Index into NodeManager.nodes of the node picked before a subscription purchase, or -1 for
     * none; ResultFinisher adds it as the "tag" extra only when it is not -1.
     */
    public static int selectedIndex = -1;
    /**
     * Grows by one radio button per view holder created, not per item, so it also holds buttons of
     * recycled rows; the click listener unchecks all of them before checking the tapped row.
     */
    public ArrayList<View> radioButtons = new ArrayList<>();
    public Activity activity;
    public ArrayList<NodeManager> nodes = new ArrayList<>();
    /**
     * Mode 0 labels row 0 as recommended; mode 1 sends members other than type 1 to the purchase
     * path when a row is tapped.
     */
    public int mode;

    public class ChildNodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView countryImage;
        public ImageView signalImage;
        public TextView nameText;
        public TextView summaryText;
        public RadioButton radioButton;
        public View rootView;

        public ChildNodeViewHolder(View itemView) {
            super(itemView);
            countryImage = itemView.findViewById(R.id.countries_img);
            nameText = itemView.findViewById(R.id.node_name);
            summaryText = itemView.findViewById(R.id.summary);
            signalImage = itemView.findViewById(R.id.network);
            this.radioButton = (RadioButton) itemView.findViewById(R.id.rd);
            this.rootView = itemView;
            // The inner holder registers its button on the outer adapter's list, which is how the
            // click listener can reach every row's button.
            radioButtons.add(this.radioButton);
        }
    }

    public ChildNodeAdapter(Activity activity, ArrayList<JSONObject> list, int mode) {
        this.activity = activity;
        this.mode = mode;
        nodes.clear();
        radioButtons.clear();
        // Input order is kept, but skipped entries shift positions: for inputs A, B, C with B
        // unreadable, position 1 shows C.
        for (int i = 0; i < list.size(); i++) {
            NodeManager node = NodeManager.parseNode(list.get(i));
            // parseNode gives null for a node it can't read; that node gets no row.
            if (node != null) {
                nodes.add(node);
            }
        }
    }

    @Override
    public ChildNodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_node_childer, viewGroup, false);
        ChildNodeViewHolder childNodeViewHolder = new ChildNodeViewHolder(inflate);
        return childNodeViewHolder;
    }

    @Override
    public void onBindViewHolder(ChildNodeViewHolder childNodeViewHolder, int position) {
        ChildNodeViewHolder childNodeViewHolder_ = childNodeViewHolder;
        NodeManager node = (NodeManager) this.nodes.get(position);
        String str = node.circleImageUrl;
        ImageView imageView = childNodeViewHolder_.countryImage;
        // Glide, bound to the activity, shows the loading drawable until the circle image URL has
        // loaded.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.activity).load(str);
        requestBuilder.placeholder(R.drawable.loading);
        requestBuilder.into(imageView);
        String str2;

        // In mode 0 the first row shows the recommended string as its title and moves the node's
        // name into the summary line; every other row shows name and description.
        if (position == 0 && this.mode == 0) {
            childNodeViewHolder_.nameText.setText(this.activity.getString(R.string.recommended));
            str2 = node.name;
        } else {
            childNodeViewHolder_.nameText.setText(node.name);
            str2 = node.description;
        }

        // An empty summary hides the view; the else branch sets VISIBLE explicitly because a
        // recycled holder may have been hidden by an earlier bind. The chosen text must not be
        // null.
        if (str2.isEmpty()) {
            childNodeViewHolder_.summaryText.setVisibility(View.GONE);
        } else {
            childNodeViewHolder_.summaryText.setText(str2);
            childNodeViewHolder_.summaryText.setVisibility(View.VISIBLE);
        }

        // Signal icon by weight: with timeoutSeconds 3, weight 5 gives logo 1, weight 2 gives logo
        // 2, and weight 0 or below gives logo 3.
        int i_3 = node.weight;

        if (i_3 > NodeManager.timeoutSeconds) {
            ImageView imageView2 = childNodeViewHolder_.signalImage;
            Activity activity = this.activity;
            imageView2.setBackground(activity.getDrawable(R.drawable.network_delay_logo_1));
        } else {
            ArrayList<JSONObject> failedNodes = NodeManager.failedNodes;
            if (i_3 > 0) {
                ImageView imageView3 = childNodeViewHolder_.signalImage;
                Activity activity2 = this.activity;
                imageView3.setBackground(activity2.getDrawable(R.drawable.network_delay_logo_2));
            } else {
                ImageView imageView4 = childNodeViewHolder_.signalImage;
                Activity activity3 = this.activity;
                imageView4.setBackground(activity3.getDrawable(R.drawable.network_delay_logo_3));
            }

        }
        // The row whose node id equals NodeManager.selectedNodeId, the current selection, is checked;
        // a recycled row that showed it is unchecked.
        childNodeViewHolder_.radioButton.setChecked(node.nodeId == NodeManager.selectedNodeId);
        // A new listener per bind captures this position's node and holder, so a recycled row
        // never acts on its old node.
        childNodeViewHolder.rootView.setOnClickListener(new NodeItemClickListener(this, node, childNodeViewHolder_));
    }

    @Override
    public int getItemCount() {
        // Counts parsed nodes only, which can be fewer than the JSON list given to the
        // constructor.
        return this.nodes.size();
    }
}
