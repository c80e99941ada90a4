/*
 * Shows one row per file path in paths, each row holding the image decoded from that file. getView
 * reuses recycled rows through a ViewHolder kept as the row's tag, so the child views are looked
 * up only when a row is first inflated.
 */
package privelin.watchphotoeditor.watch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MyWorkAdapter extends BaseAdapter {
	String[] paths,titles;
	/**
	 * Each adapter keeps its own inflater, which lives only as long as the adapter's activity.
	 */
	LayoutInflater inflater = null;
	Activity activity;
	public MyWorkAdapter(Activity activity, String[] images, String[] titles) {
		this.activity = activity;
		paths = images;
		this.titles = titles;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count comes from paths alone, so the array must not be null.
		return paths.length;
	}

	@Override
	public Object getItem(int position) {
		// Both getItem and getItemId give back the position itself, so the index into paths is the
		// only identifier an item has.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if(convertView==null){

			vi = inflater.inflate(R.layout.row, parent,false);
			holder = new ViewHolder();
			holder.rowLayout = (RelativeLayout)vi.findViewById(R.id.mywork_row_main_layout);
			holder.imageView = (ImageView) vi.findViewById(R.id.mywork_row_image);
			vi.setTag(holder);
		}else{

			holder = (ViewHolder)vi.getTag();
		}
		// The file is decoded from disk at full size on every getView call, recycled rows
		// included. A path that can't be decoded gives a null bitmap, which leaves that row's
		// image empty.
		Bitmap image = BitmapFactory.decodeFile(paths[position]);
		holder.imageView.setImageBitmap(image);

		return vi;
	}
	static class ViewHolder{
		ImageView imageView;
		RelativeLayout rowLayout;
	}
}
