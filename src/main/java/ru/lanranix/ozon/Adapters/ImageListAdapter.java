/*
 * Shows a list of image URLs, one per row, reusing the catalogue row layout but filling only its
 * WebImageView. The holder stored as the view's tag limits the image lookup to once per inflated
 * row. Each getView call sets the URL at that position and starts loading it.
 */
package ru.lanranix.ozon.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.github.droidfu.widgets.WebImageView;

import java.util.List;

import ru.lanranix.ozon.R;

public class ImageListAdapter extends ArrayAdapter<String> {

    private List<String> items;
    private Context context;

    public ImageListAdapter(Context context, int textViewResourceId,
            List<String> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ItemViewHolder holder;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The other views in R.layout.row keep their inflated contents; only the image is
            // bound.
            v = vi.inflate(R.layout.row, parent, false);

            holder = new ItemViewHolder();
            holder.image = (WebImageView) v.findViewById(R.id.webimage);

            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }
        String imgPath = items.get(position);
        holder.image.setImageUrl(imgPath);
        holder.image.loadImage();

        return v;
    }

    static class ItemViewHolder {
        WebImageView image;
    }
}
