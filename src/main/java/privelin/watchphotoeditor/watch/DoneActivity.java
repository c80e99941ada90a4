/*
 * Each time the screen is created, it decodes the file at AppConfig.lastSavedPath and shows it in
 * the layout's image view. That path must be set before the screen is launched.
 */
package privelin.watchphotoeditor.watch;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * The screen a save opens: it shows the picture just written, AppConfig.lastSavedPath.
 */
public class DoneActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        ImageView image = (ImageView) findViewById(R.id.done_img);
        image.setImageBitmap(BitmapFactory.decodeFile(AppConfig.lastSavedPath));
    }
}
