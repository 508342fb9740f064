/*
 * Runs a text-entry screen that lives entirely inside a full-screen dialog opened from onCreate.
 * The user types text and picks a font from asset files, a color from a generated HSV palette, and
 * an alignment. The font, color and alignment are held in instance fields and read when Done is
 * pressed. Done copies the text and its style onto a layout TextView, renders it through its
 * drawing cache and captureView, and trims it with cropToContent. The result is left in the static
 * textBitmap, and the activity finishes with RESULT_OK. The back key cancels the dialog and
 * finishes without setting a result.
 */
package app.photo.video.editor.collage.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.photo.video.editor.collage.adapter.FontStyleAdapter;
import app.photo.video.editor.treecollage.R;

import java.util.ArrayList;

public class AddTextActivity extends Activity {
    /**
     * Last bitmap made by captureView; each call replaces it along with viewCanvas.
     */
    public static Bitmap viewBitmap;
    public static Canvas viewCanvas;
    /**
     * Cropped text image made by Done, shared through a static field; it is null if the rendered
     * text has no visible pixels.
     */
    public static Bitmap textBitmap;
    InputMethodManager inputMethodManager;
    ImageView colorButton;
    GridView colorGrid;
    GridView fontGrid;
    ImageView keyboardButton;
    ImageView fontStyleButton;
    ImageView doneButton;
    /**
     * Side length in pixels of each square color swatch in the palette grid.
     */
    private static int swatchSize = 80;
    /**
     * Asset file names indexed by font-grid position, so their order must match the grid's order.
     * Asset lookup matches case exactly, so the mixed .ttf and .TTF endings must stay as the files
     * are named.
     */
    String[] fontFiles = {
            "font1.ttf",
            "font2.ttf",
            "font3.ttf",
            "font4.TTF",
            "font5.ttf",
            "font6.TTF",
            "font9.ttf",
            "font11.ttf",
            "font12.ttf",
            "font14.TTF",
            "font16.TTF",
            "font17.ttf",
            "font20.ttf"

    };
    private EditText editText;
    private LinearLayout fontListLayout;
    private LinearLayout colorListLayout;
    private ImageView gravityButton;
    /**
     * Stays null until a font is picked, so Done then gives setTypeface null and the text keeps
     * the default typeface.
     */
    private Typeface currentTypeface;
    /**
     * Text color applied on Done; it is white unless a swatch is tapped.
     */
    private int selectedColor = Color.WHITE;
    private Dialog dialog;
    /**
     * Alignment cycle position: 0 moves to right on the next tap, 1 moves to left, and 2 moves to
     * center.
     */
    private int gravityState = 0;


    /**
     * Alpha is fixed at 255, so every palette color is fully opaque; hue is in degrees, while
     * saturation and value run from 0 to 1, e.g. (120, 1, 1) gives pure green.
     */
    public static int hsvToColor(float hue, float saturation, float value) {
        return Color.HSVToColor(255, new float[]{hue, saturation, value});
    }

    /**
     * A view that has never been measured is measured and laid out at the origin. One already on
     * screen is drawn at its current size. Bitmap.createBitmap throws if the width or height comes
     * out as zero.
     */
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(viewCanvas);
            return viewBitmap;
        }
        viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        viewCanvas = new Canvas(viewBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(viewCanvas);
        return viewBitmap;
    }

    /**
     * Builds the palette in four bands. The hue loops step 0, 20, ..., 360, which is 19 hues. The
     * first band has 19 full-strength colors, the second 57 paler tints, the third 38 darker
     * shades, and the last grays rising from black in steps of 0.1.
     */
    public static ArrayList createColorPalette() {
        ArrayList colors = new ArrayList();
        for (int hue = 0; hue <= 360; hue += 20) {
            colors.add(hsvToColor(hue, 1.0f, 1.0f));
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            colors.add(hsvToColor(hue, 0.25f, 1.0f));
            colors.add(hsvToColor(hue, 0.5f, 1.0f));
            colors.add(hsvToColor(hue, 0.75f, 1.0f));
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            colors.add(hsvToColor(hue, 1.0f, 0.5f));
            colors.add(hsvToColor(hue, 1.0f, 0.75f));
        }
        // The float counter builds up rounding error, so the last gray depends on how the sum
        // compares with 1.0.
        for (float value = 0.0f; value <= 1.0f; value += 0.1f) {
            colors.add(hsvToColor(0.0f, 0.0f, value));
        }
        return colors;
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if all are transparent.
    Bitmap cropToContent(Bitmap bitmap) {
        // Scan bounds start inverted: left and top hold the smallest opaque x and y and begin at
        // the full size, while right and bottom hold the largest opaque x and y and begin at -1.
        // With opaque pixels only at x 3..5 and y 2..4, this yields a 3x3 crop at (3, 2).
        int bottom = -1;
        int right = -1;
        int left = bitmap.getWidth();
        int top = bitmap.getHeight();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The alpha is the top byte of the ARGB pixel, and any nonzero alpha counts as
                // content, e.g. 0x01FFFFFF widens the bounds.
                if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }
        return (right < left || bottom < top) ? null : Bitmap.createBitmap(bitmap, left, top, (right - left) + 1, (bottom - top) + 1);
    }

    protected void showTextDialog() {
        this.dialog = new Dialog(this);
        // The title bar is removed before setContentView, or the window throws.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.text_layout);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Forces the keyboard up as the dialog opens so the user can type at once.
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final TextView previewText = new TextView(this);
        this.editText = (EditText) this.dialog.findViewById(R.id.edittext);
        // Focus goes to the text field so forced keyboard input lands in it.
        this.editText.requestFocus();
        this.fontListLayout = (LinearLayout) this.dialog.findViewById(R.id.lyfontlist);
        this.fontListLayout.setVisibility(View.GONE);
        this.fontGrid = (GridView) this.dialog.findViewById(R.id.gvfontlist);
        this.fontGrid.setAdapter(new FontStyleAdapter(this, this.fontFiles));
        this.fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                // Reloads the typeface from assets on every tap, using the tapped position as the
                // index into fontFiles.
                AddTextActivity.this.currentTypeface = Typeface.createFromAsset(AddTextActivity.this.getAssets(), AddTextActivity.this.fontFiles[position]);
                AddTextActivity.this.editText.setTypeface(AddTextActivity.this.currentTypeface);
                previewText.setTypeface(AddTextActivity.this.currentTypeface);
            }
        });
        this.colorListLayout = (LinearLayout) this.dialog.findViewById(R.id.lycolorlist);
        this.colorListLayout.setVisibility(View.GONE);
        this.colorGrid = (GridView) this.dialog.findViewById(R.id.gvcolorlist);
        final ArrayList colors = createColorPalette();
        // Each cell is the framework's simple list item, recolored per position; without clearing
        // the text it would show the Integer's number.
        ArrayAdapter arrayAdapter = new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                TextView textView = (TextView) super.getView(i, view, viewGroup);
                textView.setBackgroundColor((Integer) colors.get(i));
                textView.setText("");
                // Sets fresh grid parameters first, then narrows them to a swatchSize square, e.g.
                // 80 by 80 pixels.
                textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) textView.getLayoutParams();
                layoutParams.width = AddTextActivity.swatchSize;
                layoutParams.height = AddTextActivity.swatchSize;
                textView.setLayoutParams(layoutParams);
                textView.requestLayout();
                return textView;
            }
        };
        this.colorGrid.setAdapter(arrayAdapter);
        this.colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by the same colors list, so this is the boxed ARGB value
                // from createColorPalette.
                AddTextActivity.this.selectedColor = (Integer) parent.getItemAtPosition(position);
                AddTextActivity.this.editText.setTextColor(AddTextActivity.this.selectedColor);
                previewText.setTextColor(AddTextActivity.this.selectedColor);
            }
        });
        this.keyboardButton = (ImageView) this.dialog.findViewById(R.id.iv_keyboard);
        this.keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) AddTextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(AddTextActivity.this.editText, InputMethodManager.SHOW_FORCED);
                AddTextActivity.this.fontListLayout.setVisibility(View.GONE);
                AddTextActivity.this.colorListLayout.setVisibility(View.GONE);
            }
        });
        this.fontStyleButton = (ImageView) this.dialog.findViewById(R.id.iv_fontstyle);
        this.fontStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddTextActivity.this.fontListLayout.setVisibility(View.VISIBLE);
                AddTextActivity.this.colorListLayout.setVisibility(View.GONE);
                ((InputMethodManager) AddTextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AddTextActivity.this.editText.getWindowToken(), 0);
            }
        });
        this.colorButton = (ImageView) this.dialog.findViewById(R.id.iv_color);
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) AddTextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AddTextActivity.this.editText.getWindowToken(), 0);
                AddTextActivity.this.colorListLayout.setVisibility(View.VISIBLE);
                AddTextActivity.this.fontListLayout.setVisibility(View.GONE);
            }
        });
        this.gravityButton = (ImageView) this.dialog.findViewById(R.id.iv_gravity);
        // Cycles the alignment: right, left, center.
        this.gravityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon set in each branch shows the alignment just applied to the text field.
                // The state then points to the next alignment.
                if (AddTextActivity.this.gravityState == 0) {
                    AddTextActivity.this.gravityState = 1;
                    AddTextActivity.this.gravityButton.setImageDrawable(AddTextActivity.this.getResources().getDrawable(R.mipmap.ic_alignright));
                    AddTextActivity.this.editText.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (AddTextActivity.this.gravityState == 1) {
                    AddTextActivity.this.gravityButton.setImageDrawable(AddTextActivity.this.getResources().getDrawable(R.mipmap.ic_alignleft));
                    AddTextActivity.this.editText.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    AddTextActivity.this.gravityState = 2;
                } else if (AddTextActivity.this.gravityState == 2) {
                    AddTextActivity.this.gravityState = 0;
                    AddTextActivity.this.gravityButton.setImageDrawable(AddTextActivity.this.getResources().getDrawable(R.mipmap.ic_aligncenter));
                    AddTextActivity.this.editText.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);
                }
            }
        });
        this.doneButton = (ImageView) this.dialog.findViewById(R.id.iv_done);
        // The drawing cache is turned on here, before any tap, so buildDrawingCache in Done has a
        // cache to fill.
        final TextView textView = (TextView) this.dialog.findViewById(R.id.txtEnteredText);
        textView.setDrawingCacheEnabled(true);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddTextActivity.this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String enteredText = AddTextActivity.this.editText.getText().toString();
                // Only a truly empty field is refused; text of spaces alone passes and gives a
                // fully transparent render.
                if (enteredText.isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The style fields are copied onto the layout TextView, and the field's current
                // gravity becomes the alignment, since that TextView is what gets rendered.
                textView.setText(enteredText);
                textView.setTypeface(AddTextActivity.this.currentTypeface);
                textView.setTextColor(AddTextActivity.this.selectedColor);
                textView.setGravity(AddTextActivity.this.editText.getGravity());
                ImageView imageView = new ImageView(AddTextActivity.this);
                textView.buildDrawingCache();
                // The cached bitmap is wrapped in a new, unmeasured ImageView, so captureView
                // takes its measure-and-layout branch.
                imageView.setImageBitmap(textView.getDrawingCache());
                AddTextActivity.textBitmap = AddTextActivity.captureView(imageView);
                // Trims the transparent margin around the glyphs; textBitmap becomes null if no
                // pixel was drawn.
                AddTextActivity.textBitmap = AddTextActivity.this.cropToContent(AddTextActivity.textBitmap);
                // Turning the cache off drops the cache bitmap, so it must come after the capture
                // above.
                textView.setDrawingCacheEnabled(false);
                ((InputMethodManager) AddTextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AddTextActivity.this.editText.getWindowToken(), 0);
                // The result carries no Intent; the image is passed only through the static
                // textBitmap.
                AddTextActivity.this.setResult(RESULT_OK);
                AddTextActivity.this.dialog.dismiss();
                AddTextActivity.this.finish();
            }
        });
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts only to a completed, uncancelled release of the back key. Returning false
                // lets every other key reach the dialog normally.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP || event.isCanceled()) {
                    return false;
                }
                // No result is set on this path, so the activity ends with the default
                // RESULT_CANCELED.
                AddTextActivity.this.dialog.cancel();
                AddTextActivity.this.finish();
                return true;
            }
        });
        // Width and height are set after show; the window's other attributes are copied first and
        // kept, then the dialog is stretched to fill the screen.
        this.dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity by default, and finish is called again
        // afterwards.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set, so the dialog is the activity's entire UI.
        showTextDialog();
    }
}
