/*
 * Builds the same row-per-Frame list as FrameAdapter, reusing the frames_row layout, but places
 * each bitmap as the image view's background drawable rather than its image content. The caller's
 * list is kept by reference, and getView reads it by position on every call. Row views are
 * recycled through a holder kept in each view's tag, so layout inflation and view lookup happen
 * only for new rows.
 */
package privelin.watchphotoeditor.watch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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

public class FrameDrawableAdapter extends BaseAdapter {

    ArrayList<Frame> frames = new ArrayList<Frame>();
    /**
     * Reassigned on every getView call, so it refers to the frame of the last row bound, not a
     * selection.
     */
    Frame selectedFrame;
    private Context context;
    public LayoutInflater inflater;
    Typeface typeface;

    /**
     * Exceptions are printed and swallowed, so the adapter is always built; a failure leaves later
     * fields unset. The resourceId argument is ignored.
     */
    public FrameDrawableAdapter(Context context, int resourceId, ArrayList<Frame> frames) {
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

        // Without a recycled row, one is inflated and given a new holder; a recycled row brings
        // its holder in its tag.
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
        Bitmap bmp = selectedFrame.bitmap;
        // Passing the context's resources lets the drawable size the bitmap for the screen
        // density.
        BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), bmp);
        // As a background, the bitmap is stretched to fill the view's bounds instead of following
        // its scale type.
        holder.image.setBackgroundDrawable(bmpDrawable);

        return convertView;
    }

    public class ViewHolder {
        RelativeLayout mainLayout;
        ImageView image;
    }

}
