/*
 * Binds a list of RecordItem values to list rows: each row is inflated from the layout id given to
 * the constructor, and getView copies the item's name, time and price into three text views. A
 * ViewHolder is stored as the row's tag, so the findViewById lookups run only when a row is first
 * inflated and recycled rows reuse them.
 */
package app.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrimex.android.R;

import java.util.List;

public class RecordAdapter extends ArrayAdapter<RecordItem> {
    /**
     * Layout inflated for every row; the same id is handed to ArrayAdapter as its text view
     * resource.
     */
    public int layoutId;

    public RecordAdapter(Context context, int textViewResourceId, List<RecordItem> objects) {
        super(context, textViewResourceId, objects);
        layoutId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordItem record = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // attachToRoot is false because the list itself adds the returned row to parent.
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.record_name);
            viewHolder.timeView = convertView.findViewById(R.id.record_time);
            viewHolder.priceView = convertView.findViewById(R.id.record_price);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row was built by the branch above, so its tag is already a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(record.name);
        viewHolder.timeView.setText(record.time);
        viewHolder.priceView.setText(record.price);
        return convertView;
    }
    public class ViewHolder {
        public TextView timeView;
        public TextView nameView;
        public TextView priceView;
    }
}
