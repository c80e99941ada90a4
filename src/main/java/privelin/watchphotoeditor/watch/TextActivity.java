/*
 * Lets the user place text stickers over AppConfig.editBitmap, style the selected one through
 * font, size, shadow and color panels, and save the composed picture as a JPEG. initViews wires
 * every control. addText puts each sticker into both editorLayout and textViews, and selectText
 * records the active one in selectedText, which every styling listener reads and skips, or warns
 * about, when it is null. Saving runs from showSaveDialog through captureEditorImage, which fills
 * AppConfig.composedBitmap, to saveImage, which writes the file and reaches DoneActivity through
 * showAdThenFinish, either directly or after the interstitial closes.
 */
package privelin.watchphotoeditor.watch;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

import privelin.watchphotoeditor.watch.adapter.TypefaceAdapter;
import privelin.watchphotoeditor.watch.model.TypefaceItem;
import privelin.watchphotoeditor.watch.util.EditableItem;
import privelin.watchphotoeditor.watch.util.StickerView;
import privelin.watchphotoeditor.watch.util.TextInputDialog;

public class TextActivity extends AppCompatActivity {
    private TypefaceAdapter fontAdapter;
    private EditableItem previousSelection;
    /**
     * Static, and set to this activity in initViews, so it refers to the most recently created
     * instance.
     */
    public static Activity currentActivity = null;
    /**
     * The sticker the panels act on. It is null until the first sticker is added, and null again
     * after the selected sticker is deleted.
     */
    StickerView selectedText;
    Dialog saveDialog;
    FancyButton fontStyleCloseButton;
    FancyButton fontSizeCloseButton;
    FancyButton fontShadowCloseButton;
    FancyButton saveButton;
    FancyButton addTextButton;
    FancyButton editSizeButton;
    FancyButton editStyleButton;
    FancyButton editShadowButton;
    FancyButton editColorButton;
    RelativeLayout fontStyleCloseLayout;
    RelativeLayout fontSizeCloseLayout;
    RelativeLayout fontShadowCloseLayout;
    RelativeLayout addLayout;
    RelativeLayout sizeLayout;
    RelativeLayout styleLayout;
    RelativeLayout shadowLayout;
    RelativeLayout colorLayout;
    RelativeLayout editorLayout;
    RelativeLayout innerStyleLayout;
    RelativeLayout innerSizeLayout;
    RelativeLayout innerShadowLayout;
    ListView fontStyleList;
    ImageView backgroundImage;
    TextInputDialog textInputDialog;
    SeekBar fontSizeSeekBar;
    SeekBar shadowRadiusSeekBar;
    SeekBar shadowXSeekBar;
    SeekBar shadowYSeekBar;
    Animation viewPushAnimation;
    Animation slideUpAnimation;
    Animation slideDownAnimation;
    /**
     * The last color confirmed in the picker, starting at white. It seeds the picker for every
     * sticker, not for each sticker separately.
     */
    int selectedColor = Color.WHITE;
    private ArrayList<TypefaceItem> fontItems = new ArrayList<>();
    /**
     * Holds the stickers in the order they were added, except that onBringToFront moves one to the
     * end. onDelete removes a sticker from both this list and editorLayout.
     */
    private ArrayList<View> textViews = new ArrayList<>();
    TypefaceItem fontItem;
    Button yesButton;
    Button noButton;
    TextView dialogHeader;
    TextView dialogMessage;
    String saveTitle;
    String saveMessage;
    /**
     * Static, and written by saveImage with the name of the most recent output file.
     */
    public static String outputFileName;
    String savedFilePath;
    String saveDirectory;
    Typeface textTypeface;
    InterstitialAd interstitialAd;

    /**
     * Asks the media scanner to index the saved file so gallery apps can list it. The completion
     * callback does nothing.
     */
    private void scanMediaFile(File photo) {

        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{photo.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

    }

    /**
     * Turns edit mode off on the earlier selections and then on for the new sticker, which becomes
     * the one that every panel styles.
     */
    private void selectText(StickerView sticker) {
        if (previousSelection != null) {
            previousSelection.setInEdit(false);
        }
        if (this.selectedText != null) {
            this.selectedText.setInEdit(false);
        }
        this.selectedText = sticker;
        this.selectedText.setInEdit(true);
    }

    private void initViews() {
        setContentView(R.layout.activity_editor_text);
        currentActivity = this;

        // textTypeface is applied later to the buttons and texts of the save dialog.
        textTypeface = Typeface.createFromAsset(getAssets(), AppConfig.fontAsset);
        viewPushAnimation = AnimationUtils.loadAnimation(this,
                R.anim.viewpush);

        saveButton = (FancyButton) findViewById(R.id.saveee);
        addTextButton = (FancyButton) findViewById(R.id.add_text);
        editSizeButton = (FancyButton) findViewById(R.id.edit_textsize);
        editStyleButton = (FancyButton) findViewById(R.id.edit_textstyle);
        editShadowButton = (FancyButton) findViewById(R.id.edit_textshadow);
        editColorButton = (FancyButton) findViewById(R.id.edit_textcolor);

        // The interstitial is requested only here. showAdThenFinish shows it only if it has
        // finished loading by the time a save succeeds.
        loadInterstitialAd();


        slideUpAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_up_dialog);
        slideDownAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_down_dialog);

        editorLayout = (RelativeLayout) findViewById(R.id.edittext_image_layout);
        backgroundImage = (ImageView) findViewById(R.id.edittext_img_frame1);

        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showSaveDialog();
            }
        });

        addLayout = (RelativeLayout) findViewById(R.id.edittext_rel_add);
        sizeLayout = (RelativeLayout) findViewById(R.id.edittext_rel_size);
        styleLayout = (RelativeLayout) findViewById(R.id.edittext_rel_style);
        shadowLayout = (RelativeLayout) findViewById(R.id.edittext_rel_shadow);
        colorLayout = (RelativeLayout) findViewById(R.id.edittext_rel_color);
        innerSizeLayout = (RelativeLayout) findViewById(R.id.edittext_inner_rel_size);
        innerStyleLayout = (RelativeLayout) findViewById(R.id.edittext_inner_rel_style);
        innerShadowLayout = (RelativeLayout) findViewById(R.id.edittext_inner_rel_shadow);


        // Without AppConfig.editBitmap the frame keeps whatever the layout gives it, and stickers
        // are placed over that.
        if (AppConfig.editBitmap != null) {
            backgroundImage.setImageBitmap(AppConfig.editBitmap);
        }
        this.textInputDialog = new TextInputDialog(this);
        // The dialog passes back the view it was opened for. onEdit in addText always aims it at a
        // StickerView, so the cast holds.
        this.textInputDialog.setOnTextSetListener(new TextInputDialog.OnTextSetListener() {
            public void onTextSet(View view, String text) {
                ((StickerView) view).setText(text);
            }
        });
        fontStyleCloseLayout = (RelativeLayout) findViewById(R.id.font_style_rel_close);
        fontStyleCloseButton = (FancyButton) findViewById(R.id.font_style_rel_closeeee);
        this.fontStyleList = (ListView) findViewById(R.id.font_style_list);
        // loadFonts has to run after fontStyleList is found, because it sets that list's adapter.
        loadFonts();
        this.fontStyleList.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A font tap with no sticker selected changes nothing and only shows a toast.
                if (TextActivity.this.selectedText != null) {
                    // For entries after the first, the item name is the asset file name, so
                    // prefixing fontFolder rebuilds its asset path. The "Default" entry names no
                    // asset and gives the default font, as the list shows it. Positions line up
                    // because the adapter shows this same fontItems list.
                    String name = TextActivity.this.fontItems.get(position).name.trim();
                    String fontPath = "Default".equals(name) ? null : AppConfig.fontFolder + name;
                    TextActivity.this.selectedText.setTextTypeface(fontPath);
                    return;
                }
                Utils.showToast(TextActivity.this, "Please add text first...");
            }
        });
        // The close area and the close button do the same thing: they hide the style panel and
        // play the slide-down animation. The size and shadow panels repeat this pairing below.
        fontStyleCloseLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(viewPushAnimation);

                innerStyleLayout.setVisibility(View.GONE);
                innerStyleLayout.startAnimation(slideDownAnimation);


            }
        });
        fontStyleCloseButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(viewPushAnimation);

                innerStyleLayout.setVisibility(View.GONE);
                innerStyleLayout.startAnimation(slideDownAnimation);


            }
        });
        fontSizeCloseLayout = (RelativeLayout) findViewById(R.id.font_size_rel_close);
        fontSizeCloseButton = (FancyButton) findViewById(R.id.font_size_rel_closeeee);
        this.fontSizeSeekBar = (SeekBar) findViewById(R.id.font_size_seek_size);
        // This start value fires onProgressChanged, but selectedText is still null at that point,
        // so no sticker is touched.
        this.fontSizeSeekBar.setProgress(60);
        this.fontSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values below 20 are ignored. A drag from 60 down to 5 applies each reported
                // value down to 20, and the last value of 20 or more stays on the sticker.
                if (progress >= 20 && TextActivity.this.selectedText != null) {
                    TextActivity.this.selectedText.setFontSize(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ending a drag with no sticker selected warns the user. Each shadow slider below
                // makes the same check.
                if (TextActivity.this.selectedText == null) {
                    Utils.showToast(TextActivity.this, "Please add text first...");
                }
            }
        });
        fontSizeCloseLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                innerSizeLayout.setVisibility(View.GONE);
                innerSizeLayout.startAnimation(slideDownAnimation);


            }
        });
        fontSizeCloseButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                innerSizeLayout.setVisibility(View.GONE);
                innerSizeLayout.startAnimation(slideDownAnimation);


            }
        });
        fontShadowCloseLayout = (RelativeLayout) findViewById(R.id.font_shadow_rel_close);
        fontShadowCloseButton = (FancyButton) findViewById(R.id.font_shadow_rel_closeeee);
        this.shadowRadiusSeekBar = (SeekBar) findViewById(R.id.font_shadow_seekRadius);
        this.shadowXSeekBar = (SeekBar) findViewById(R.id.font_shadow_seekX);
        this.shadowYSeekBar = (SeekBar) findViewById(R.id.font_shadow_seekY);
        // The shadow sliders start at 1 and pass their raw progress on as radius, x offset and y
        // offset. Unlike the size slider, none of them has a lower cutoff.
        this.shadowRadiusSeekBar.setProgress(1);
        this.shadowXSeekBar.setProgress(1);
        this.shadowYSeekBar.setProgress(1);
        this.shadowRadiusSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (TextActivity.this.selectedText != null) {
                    TextActivity.this.selectedText.setShadowRadius(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (TextActivity.this.selectedText == null) {
                    Utils.showToast(TextActivity.this, "Please add text first...");
                }
            }
        });
        this.shadowXSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (TextActivity.this.selectedText != null) {
                    TextActivity.this.selectedText.setShadowX(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (TextActivity.this.selectedText == null) {
                    Utils.showToast(TextActivity.this, "Please add text first...");
                }
            }
        });
        this.shadowYSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (TextActivity.this.selectedText != null) {
                    TextActivity.this.selectedText.setShadowY(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (TextActivity.this.selectedText == null) {
                    Utils.showToast(TextActivity.this, "Please add text first...");
                }
            }
        });
        fontShadowCloseLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(viewPushAnimation);

                innerShadowLayout.setVisibility(View.GONE);
                innerShadowLayout.startAnimation(slideDownAnimation);


            }
        });
        fontShadowCloseButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(viewPushAnimation);

                innerShadowLayout.setVisibility(View.GONE);
                innerShadowLayout.startAnimation(slideDownAnimation);


            }
        });
        // The add area and the add button both play the push animation and then add a sticker. The
        // size, style and shadow controls follow the same pairing below.
        this.addLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                v.startAnimation(viewPushAnimation);
                TextActivity.this.addText();
            }
        });
        this.addTextButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                v.startAnimation(viewPushAnimation);
                TextActivity.this.addText();
            }
        });
        this.sizeLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                v.startAnimation(viewPushAnimation);
                TextActivity.this.toggleSizePanel();
            }
        });
        this.editSizeButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                v.startAnimation(viewPushAnimation);
                TextActivity.this.toggleSizePanel();
            }
        });
        this.styleLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                v.startAnimation(viewPushAnimation);
                TextActivity.this.toggleStylePanel();
            }
        });
        this.editStyleButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                v.startAnimation(viewPushAnimation);
                TextActivity.this.toggleStylePanel();
            }
        });
        this.shadowLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                v.startAnimation(viewPushAnimation);
                TextActivity.this.toggleShadowPanel();
            }
        });
        this.editShadowButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                v.startAnimation(viewPushAnimation);
                TextActivity.this.toggleShadowPanel();
            }
        });
        this.colorLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                v.startAnimation(viewPushAnimation);

                // The picker's OK callback writes to selectedText, so it is only opened while a
                // sticker is selected.
                if (selectedText != null) {
                    showColorPicker();
                } else
                    Utils.showToast(TextActivity.this, "Please First click Edit Button ");
            }
        });
        this.editColorButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                v.startAnimation(viewPushAnimation);

                if (selectedText != null) {
                    showColorPicker();
                } else

                    Utils.showToast(TextActivity.this, "Please First click Edit Button ");
            }
        });

    }

    /**
     * Opens a flower-wheel picker that starts from the last confirmed color. OK recolors whichever
     * sticker is selected at that moment and remembers the color. Cancel does nothing.
     */
    private void showColorPicker() {
        ColorPickerDialogBuilder.with(TextActivity.this)
                .setTitle("Select Color")
                .initialColor(selectedColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(15).setPositiveButton("Ok", new ColorPickerClickListener() {

            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                selectedText.setTextColor(selectedColor);
                TextActivity.this.selectedColor = selectedColor;
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).build().show();
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
        // onAdClosed is the only callback here that moves on, so DoneActivity opens after the
        // shown ad is closed rather than while it is showing.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void a() {

            }

            public void onAdClosed() {
                super.onAdClosed();

                openDoneScreen();
            }
        });

        interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Starts DoneActivity with a right-to-left slide. This method does not finish the current
     * activity.
     */
    private void openDoneScreen() {
        Intent intent = new Intent(TextActivity.this, DoneActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void handleBack() {
        showSaveDialog();
    }

    /**
     * Rebuilds fontItems from scratch, loading each typeface from the assets, and gives the list a
     * new adapter on every call.
     */
    protected void loadFonts() {
        this.fontItems.clear();
        // Entries run from 1 to fontCount, each loaded from fontFolder + fontFilePrefix + i +
        // fontFileSuffix, all trimmed. With fontCount 3 the list holds Default, which shows file
        // 1's typeface, and then the file names for 2 and 3.
        for (int i = 1; i <= AppConfig.fontCount; i++) {
            String name;
            String fontPath;
            this.fontItem = new TypefaceItem();
            // Only entry 1 is shown under a name other than its file name.
            if (i == 1) {
                name = "Default";
                fontPath = (AppConfig.fontFolder.trim() + AppConfig.fontFilePrefix.trim() + i + AppConfig.fontFileSuffix.trim());
                // createFromAsset throws a RuntimeException when the asset is missing, and that
                // would end initViews partway through.
                this.fontItem.typeface = Typeface.createFromAsset(getAssets(), fontPath);
                this.fontItem.name = name;
            } else {
                name = (AppConfig.fontFilePrefix.trim() + i + AppConfig.fontFileSuffix.trim());
                fontPath = (AppConfig.fontFolder.trim() + AppConfig.fontFilePrefix.trim() + i + AppConfig.fontFileSuffix.trim());
                this.fontItem.typeface = Typeface.createFromAsset(getAssets(), fontPath);
                this.fontItem.name = name;
            }
            this.fontItems.add(this.fontItem);
        }
        this.fontAdapter = new TypefaceAdapter(this, R.layout.row_layout, this.fontItems);
        this.fontStyleList.setAdapter(this.fontAdapter);
        this.fontStyleList.setItemsCanFocus(false);
    }

    /**
     * Hides the shadow and style panels first, so at most one panel is open, and then flips the
     * size panel. bringToFront raises the opened panel above its siblings.
     */
    protected void toggleSizePanel() {
        innerShadowLayout.setVisibility(View.GONE);
        innerStyleLayout.setVisibility(View.GONE);

        if (innerSizeLayout.getVisibility() == View.VISIBLE) {
            innerSizeLayout.setVisibility(View.GONE);

            innerSizeLayout.startAnimation(slideDownAnimation);
        } else {
            innerSizeLayout.setVisibility(View.VISIBLE);
            innerSizeLayout.bringToFront();

            innerSizeLayout.startAnimation(slideUpAnimation);
        }

    }

    /**
     * Follows the same scheme as toggleSizePanel, applied to the style panel.
     */
    protected void toggleStylePanel() {
        innerShadowLayout.setVisibility(View.GONE);
        innerSizeLayout.setVisibility(View.GONE);
        if (innerStyleLayout.getVisibility() == View.VISIBLE) {
            innerStyleLayout.setVisibility(View.GONE);

            innerStyleLayout.startAnimation(slideDownAnimation);
        } else {
            innerStyleLayout.setVisibility(View.VISIBLE);
            innerStyleLayout.bringToFront();

            innerStyleLayout.startAnimation(slideUpAnimation);
        }

    }

    /**
     * Follows the same scheme as toggleSizePanel, applied to the shadow panel.
     */
    protected void toggleShadowPanel() {
        innerStyleLayout.setVisibility(View.GONE);
        innerSizeLayout.setVisibility(View.GONE);
        if (this.innerShadowLayout.getVisibility() == View.VISIBLE) {
            this.innerShadowLayout.setVisibility(View.GONE);


            innerShadowLayout.startAnimation(slideDownAnimation);
        } else {
            this.innerShadowLayout.setVisibility(View.VISIBLE);
            this.innerShadowLayout.bringToFront();


            innerShadowLayout.startAnimation(slideUpAnimation);
        }

    }

    protected void addText() {
        try {
            // Every new sticker starts white and uses drawable efaerf as its image.
            final StickerView sticker = new StickerView(this, Color.WHITE, 0);
            sticker.setImageResource(R.drawable.efaerf);
            sticker.setOperationListener(new StickerView.OperationListener() {
                // Removes the sticker from both textViews and editorLayout, and clears
                // selectedText only if it pointed at this sticker. The sliders then warn the user
                // instead of editing a detached view.
                public void onDelete() {
                    TextActivity.this.textViews.remove(sticker);
                    TextActivity.this.editorLayout.removeView(sticker);
                    if (TextActivity.this.selectedText == sticker) {
                        TextActivity.this.selectedText = null;
                    }
                }

                public void onSelect(StickerView sticker) {
                    TextActivity.this.selectText(sticker);
                }

                // Opens the shared text dialog aimed at this sticker. The new text arrives through
                // the listener set in initViews.
                public void onEdit(StickerView sticker) {
                    TextActivity.this.textInputDialog.setTarget(sticker);
                    TextActivity.this.textInputDialog.show();
                }

                public void onBringToFront(StickerView sticker) {
                    // move the sticker to the end of the list
                    int index = TextActivity.this.textViews.indexOf(sticker);
                    // With textViews holding [A, B, C], bringing A forward gives [B, C, A]. A
                    // sticker that is already last stays where it is. Only textViews is reordered
                    // here.
                    if (index != TextActivity.this.textViews.size() - 1) {
                        StickerView moved = (StickerView) TextActivity.this.textViews.remove(index);
                        TextActivity.this.textViews.add(TextActivity.this.textViews.size(), moved);
                    }
                }
            });
            // Each sticker fills editorLayout.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The sticker is added last to the layout and then selected, so the panels act on it
            // at once.
            this.editorLayout.addView(sticker, lp);
            this.textViews.add(sticker);
            selectText(sticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back always opens the save dialog and never calls super, so pressing back alone never leaves
     * this screen.
     */
    public void onBackPressed() {
        handleBack();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Builds a new dialog on every call and points the dialog fields at its views. Yes captures
     * and saves. No only dismisses, which leaves the user editing.
     */
    public void showSaveDialog() {

        saveDialog = new Dialog(this, R.style.TransparentBackground);
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setContentView(R.layout.dialog_conform_clear);

        yesButton = (Button) saveDialog.findViewById(R.id.dialog_clear_btn_yes);
        noButton = (Button) saveDialog.findViewById(R.id.dialog_clear_btn_no);
        dialogHeader = (TextView) saveDialog.findViewById(R.id.dialog_clear_txt_header);
        dialogMessage = (TextView) saveDialog.findViewById(R.id.dialog_clear_txt_message);

        yesButton.setTypeface(textTypeface);
        noButton.setTypeface(textTypeface);
        dialogHeader.setTypeface(textTypeface);
        dialogMessage.setTypeface(textTypeface);


        saveTitle = "Save";
        saveMessage = "Would you like to save your work?";

        dialogHeader.setText(saveTitle);
        dialogMessage.setText(saveMessage);

        yesButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The capture has to come before saveImage, which reads AppConfig.composedBitmap.
                // Without a capture that bitmap is null, the compress call throws inside
                // saveImage's catch, and nothing is saved, no screen change happens and the user
                // is told.
                captureEditorImage();
                saveImage();
                // By the time the dialog is dismissed, saveImage has already started navigation or
                // shown its failure toast.
                saveDialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });

        saveDialog.show();
    }


    /**
     * Clears the selected sticker's edit state before capturing. selectedText itself keeps
     * pointing at that sticker.
     */
    protected void captureEditorImage() {
        if (this.selectedText != null) {
            this.selectedText.setInEdit(false);
        }
        if (this.editorLayout != null) {
            // Turning the cache off throws away any old cache, and turning it back on and building
            // it makes a fresh capture of the current stickers.
            this.editorLayout.buildDrawingCache(false);
            this.editorLayout.setDrawingCacheEnabled(false);
            this.editorLayout.setDrawingCacheEnabled(true);
            this.editorLayout.buildDrawingCache(true);
            // The cache bitmap is stored in AppConfig.composedBitmap, where saveImage reads it.
            AppConfig.composedBitmap = this.editorLayout.getDrawingCache();
        }
    }

    /**
     * Writes AppConfig.composedBitmap as a JPEG into the app's folder on external storage, then
     * starts navigation and a media scan. Every failure is handled by the single catch at the end.
     */
    protected void saveImage() {
        try {
            Bitmap composedBitmap = AppConfig.composedBitmap;
            String stamp = Utils.timestamp();
            // The name is filePrefix, an underscore, the timestamp and then fileSuffix, with
            // prefix and suffix trimmed. Two saves get different names only when Utils.timestamp
            // differs.
            outputFileName = (AppConfig.filePrefix.trim() + "_" + stamp + AppConfig.fileSuffix.trim());
            // The folder is named after app_name and sits at the root of external storage. mkdirs
            // also creates any missing parents, and its result is not checked, so a folder that
            // couldn't be made shows up as the FileOutputStream exception.
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name);
            File folder = new File(saveDirectory);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(folder, outputFileName);
            savedFilePath = file.toString();
            // lastSavedPath is set before the write, so it names this file even if the write then
            // fails.
            AppConfig.lastSavedPath = savedFilePath.trim();
            OutputStream fOut = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. The stream is flushed and closed before the
            // success toast, and closed too when compressing throws.
            try {
                composedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            Utils.showToast(this, "Image Saved successfully to SD Card...");
            // Navigation starts before the media scan is requested. Any exception above skips the
            // success toast, the navigation and the scan, and the user is told instead.
            showAdThenFinish();
            scanMediaFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(this, "Image could not be saved to SD Card...");
        }
    }

    /**
     * A loaded ad is shown, and DoneActivity opens when that ad closes. An ad that hasn't loaded
     * yet, or a missing ad object, opens DoneActivity at once.
     */
    protected void showAdThenFinish() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openDoneScreen();
            }

        } else {
            openDoneScreen();
        }
    }

}
