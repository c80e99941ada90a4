/*
 * Lists font choices, one row per TypefaceItem, writing each item's name in that item's own
 * typeface so the row previews the font. An item whose trimmed name is exactly "Default" is shown
 * in the system default typeface instead of its own. The caller's list is kept by reference and
 * read by position in getView. Rows are recycled through a holder stored in each view's tag, so
 * only new rows are inflated.
 */
package privelin.watchphotoeditor.watch.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import privelin.watchphotoeditor.watch.AppConfig;
import privelin.watchphotoeditor.watch.R;
import privelin.watchphotoeditor.watch.model.TypefaceItem;

public class TypefaceAdapter extends BaseAdapter {

    ArrayList<TypefaceItem> typefaces = new ArrayList<TypefaceItem>();
    int selectedPosition = -1;
    TypefaceItem selectedItem;
    private Context context;
    public LayoutInflater inflater;
    /**
     * Starts as the asset font loaded in the constructor, then is replaced by each bound item's
     * typeface in getView.
     */
    Typeface typeface;

    /**
     * Exceptions are printed and swallowed, so construction always finishes, leaving later fields
     * unset after a failure; resourceId is unused.
     */
    public TypefaceAdapter(Context context, int resourceId, ArrayList<TypefaceItem> typefaces) {
        try {
            this.context = context;
            this.typefaces = typefaces;

            typeface = Typeface.createFromAsset(context.getAssets(), AppConfig.fontAssetPath);

            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TypefaceItem getTypefaceItem(int position) {
        return typefaces.get(position);
    }

    @Override
    public int getCount() {
        return typefaces.size();
    }

    @Override
    public Object getItem(int position) {
        return getTypefaceItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates row_layout and attaches a new holder only when no recycled row is passed in.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_layout, null);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.typeface_row_main_layout);

            holder.name = (TextView) convertView.findViewById(R.id.typeface_row_txt_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Holds the item of the last row bound, overwritten on each call.
        selectedItem = getTypefaceItem(position);
        // Trimming lets a name such as " Default " match the default case below; a null name would
        // throw here.
        String name = selectedItem.name.trim();
        typeface = selectedItem.typeface;

        // The match is case-sensitive: "Default" uses Typeface.DEFAULT, while "default" is written
        // in the item's own typeface.
        if (!"Default".equals(name)) {
            holder.name.setText(name);
            holder.name.setTypeface(typeface);
        } else {
            holder.name.setText("Default");
            holder.name.setTypeface(Typeface.DEFAULT);
        }

        return convertView;
    }

    public class ViewHolder {
        RelativeLayout mainLayout;
        TextView name;
    }

}
