/*
 * Supplies a list widget with one row per Frame, each row showing that frame's bitmap in an image
 * view. The caller's list is kept by reference, so the count and the rows follow whatever that
 * list holds when the widget asks for them. Rows are inflated once and then recycled, with a
 * holder stored in each row's tag so the child views are not looked up again.
 */
package privelin.watchphotoeditor.watch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import privelin.watchphotoeditor.watch.AppConfig;
import privelin.watchphotoeditor.watch.R;
import privelin.watchphotoeditor.watch.model.Frame;

public class FrameAdapter extends BaseAdapter {

    ArrayList<Frame> frames = new ArrayList<Frame>();
    int selectedPosition = -1;
    /**
     * Overwritten on every getView call, so it holds the frame of the most recently bound row, not
     * one the user picked.
     */
    Frame selectedFrame;
    private Context context;
    public LayoutInflater inflater;
    Typeface typeface;

    /**
     * Any exception during setup is printed and swallowed, so construction always returns, and any
     * field after the failing step stays unset. The resourceId argument is not read.
     */
    public FrameAdapter(Context context, int resourceId, ArrayList<Frame> frames) {
        try {
            this.context = context;
            this.frames = frames;

            typeface = Typeface.createFromAsset(context.getAssets(), AppConfig.fontAssetPath);

            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Frame getFrame(int position) {
        return frames.get(position);
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return getFrame(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached; otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.frames_row, null);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.frames_row_main_layout);

            holder.image = (ImageView) convertView.findViewById(R.id.frames_row_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        selectedFrame = getFrame(position);
        Bitmap bitmap = selectedFrame.bitmap;
        // A frame whose bitmap is still null clears the image shown in a recycled row.
        holder.image.setImageBitmap(bitmap);

        return convertView;
    }

    public class ViewHolder {
        RelativeLayout mainLayout;
        ImageView image;
    }

}
