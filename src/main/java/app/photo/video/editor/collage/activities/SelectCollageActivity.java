/*
 * Lets the user pick a collage template from seven grids grouped by photo count: 4, 5, 6, 8, 10,
 * 12 and 15. Each grid is filled with drawable thumbnails. Tapping a thumbnail opens
 * ImagePickerActivity with a fresh PickerConfig, shows the interstitial when a() returns true, and
 * records the group and position in the public static fields selectedGroup and selectedPosition.
 * When request 111 or 112 returns RESULT_OK, this activity finishes with RESULT_OK too, passing
 * success back to its own caller. onCreate must create the ad before loading it, then builds the
 * grids.
 */
package app.photo.video.editor.collage.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import app.photo.video.editor.collage.adapter.CollageAdapter;
import app.photo.video.editor.collage.multiselect.ImagePickerActivity;
import app.photo.video.editor.collage.multiselect.PickerConfig;
import app.photo.video.editor.collage.view.ExpandableGridView;
import app.photo.video.editor.treecollage.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SelectCollageActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Index of the tapped thumbnail within its group, written on each tap. Together with
     * selectedGroup it names a template: group 5, position 2 is tree_5_3.
     */
    public static int selectedPosition;
    /**
     * Photo-count group of the last tapped grid; always one of 4, 5, 6, 8, 10, 12 or 15.
     */
    public static int selectedGroup;

    /**
     * Raw lists of drawable resource ids stored as boxed Integers, one list per grid, each filled
     * by its matching loadGridNImages method.
     */
    private ArrayList images4 = new ArrayList();
    private ArrayList images5 = new ArrayList();
    private ArrayList images6 = new ArrayList();
    private ArrayList images8 = new ArrayList();
    private ArrayList images10 = new ArrayList();
    private ArrayList images12 = new ArrayList();
    private ArrayList images15 = new ArrayList();

    /**
     * Reassigned by every setupGridN, so after initGrids it points at the 15-group adapter; each
     * grid still holds its own adapter.
     */
    private CollageAdapter gridAdapter;

    private ExpandableGridView grid4;
    private ExpandableGridView grid5;
    private ExpandableGridView grid6;
    private ExpandableGridView grid8;
    private ExpandableGridView grid10;
    private ExpandableGridView grid12;
    private ExpandableGridView grid15;
    /**
     * Passed to the picker as "image_uris". It starts empty and nothing in this class adds to it.
     */
    ArrayList<Uri> selectedUris = new ArrayList<>();
    private InterstitialAd interstitialAd;



    /**
     * Needs interstitialAd to be set; onCreate calls it after createInterstitialAd, and the
     * listener's a() calls it again.
     */
    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only when interstitialAd.a() returns true, and otherwise does
     * nothing. It never finishes the activity.
     */
    private void showAdIfLoaded() {
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.show();
        }
    }

    /**
     * The config travels through the static ImagePickerActivity.setConfig, not as an intent extra,
     * so it must be set before the picker reads it. Request code 111 is the one onActivityResult
     * treats as success.
     */
    private void launchImagePicker(PickerConfig config) {

        ImagePickerActivity.setConfig(config);
        Intent intent = new Intent(this, ImagePickerActivity.class);
        if (selectedUris != null)
            intent.putParcelableArrayListExtra("image_uris", selectedUris);
        startActivityForResult(intent, 111);
        showAdIfLoaded();
    }


    /**
     * Builds the seven grids in ascending group order; each setup fills its list before creating
     * the adapter, so the adapter starts with the full list.
     */
    private void initGrids() {
        setupGrid4();
        setupGrid5();
        setupGrid6();
        setupGrid8();
        setupGrid10();
        setupGrid12();
        setupGrid15();
    }

    /**
     * Pattern shared by every setupGridN: find the view, call setExpanded(true), fill the list,
     * attach a CollageAdapter, and on tap launch the picker and record the group and position.
     */
    private void setupGrid4() {
        grid4 = (ExpandableGridView) this.findViewById(R.id.list_4);
        grid4.setExpanded(true);
        loadGrid4Images();
        gridAdapter = new CollageAdapter(this, images4);
        grid4.setAdapter(gridAdapter);
        grid4.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        launchImagePicker(new PickerConfig());
                        // These statics are written after startActivityForResult returns; that
                        // call only queues the launch, so the picker is created after this handler
                        // ends.
                        selectedGroup = 4;
                        selectedPosition = position;
                    }
                }
        );
    }

    private void setupGrid5() {
        grid5 = (ExpandableGridView) this.findViewById(R.id.list_5);
        grid5.setExpanded(true);
        loadGrid5Images();
        gridAdapter = new CollageAdapter(this, images5);
        grid5.setAdapter(gridAdapter);
        grid5.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        launchImagePicker(new PickerConfig());
                        selectedGroup = 5;
                        selectedPosition = position;
                    }
                }
        );
    }

    private void setupGrid6() {
        grid6 = (ExpandableGridView) this.findViewById(R.id.list_6);
        grid6.setExpanded(true);
        loadGrid6Images();
        gridAdapter = new CollageAdapter(this, images6);
        grid6.setAdapter(gridAdapter);
        grid6.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        launchImagePicker(new PickerConfig());
                        selectedGroup = 6;
                        selectedPosition = position;
                    }
                }
        );
    }

    private void setupGrid8() {
        grid8 = (ExpandableGridView) this.findViewById(R.id.list_8);
        grid8.setExpanded(true);
        loadGrid8Images();
        gridAdapter = new CollageAdapter(this, images8);
        grid8.setAdapter(gridAdapter);
        grid8.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        launchImagePicker(new PickerConfig());
                        selectedGroup = 8;
                        selectedPosition = position;
                    }
                }
        );
    }

    private void setupGrid10() {
        grid10 = (ExpandableGridView) this.findViewById(R.id.list_10);
        grid10.setExpanded(true);
        loadGrid10Images();
        gridAdapter = new CollageAdapter(this, images10);
        grid10.setAdapter(gridAdapter);
        grid10.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        launchImagePicker(new PickerConfig());
                        selectedGroup = 10;
                        selectedPosition = position;
                    }
                }
        );
    }

    private void setupGrid12() {
        grid12 = (ExpandableGridView) this.findViewById(R.id.list_12);
        grid12.setExpanded(true);
        loadGrid12Images();
        gridAdapter = new CollageAdapter(this, images12);
        grid12.setAdapter(gridAdapter);
        grid12.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        launchImagePicker(new PickerConfig());
                        selectedGroup = 12;
                        selectedPosition = position;
                    }
                }
        );
    }

    private void setupGrid15() {
        grid15 = (ExpandableGridView) this.findViewById(R.id.list_15);
        grid15.setExpanded(true);
        loadGrid15Images();
        gridAdapter = new CollageAdapter(this, images15);
        grid15.setAdapter(gridAdapter);
        grid15.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        launchImagePicker(new PickerConfig());
                        selectedGroup = 15;
                        selectedPosition = position;
                    }
                }
        );
    }

    /**
     * Clears first so a repeated call does not duplicate entries. Insertion order sets the
     * position index: tree_4_1 is 0 and tree_4_4 is 3.
     */
    private void loadGrid4Images() {
        images4.clear();
        images4.add(R.drawable.tree_4_1);
        images4.add(R.drawable.tree_4_2);
        images4.add(R.drawable.tree_4_3);
        images4.add(R.drawable.tree_4_4);
    }

    private void loadGrid5Images() {
        images5.clear();
        images5.add(R.drawable.tree_5_1);
        images5.add(R.drawable.tree_5_2);
        images5.add(R.drawable.tree_5_3);
        images5.add(R.drawable.tree_5_4);
        images5.add(R.drawable.tree_5_5);

    }

    /**
     * Only three templates, so positions for group 6 run from 0 to 2.
     */
    private void loadGrid6Images() {
        images6.clear();
        images6.add(R.drawable.tree_6_1);
        images6.add(R.drawable.tree_6_2);
        images6.add(R.drawable.tree_6_3);
    }

    private void loadGrid8Images() {
        images8.clear();
        images8.add(R.drawable.tree_8_1);
        images8.add(R.drawable.tree_8_2);
        images8.add(R.drawable.tree_8_3);
        images8.add(R.drawable.tree_8_4);
    }

    /**
     * Groups 10, 12 and 15 hold a single template each, so selectedPosition is always 0 for them.
     */
    private void loadGrid10Images() {
        images10.clear();
        images10.add(R.drawable.tree_10_1);
    }

    private void loadGrid12Images() {
        images12.clear();
        images12.add(R.drawable.tree_12_1);
    }

    private void loadGrid15Images() {
        images15.clear();
        images15.add(R.drawable.tree_15_1);
    }


    /**
     * Only a() acts, requesting a new ad so another can be shown on a later tap. Unlike the save
     * screen, it neither sets a result nor finishes. b() and c() are empty.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void b() {
            }

            @Override
            public void a() {
                SelectCollageActivity.this.loadAd();
            }

            @Override
            public void c() {
            }
        });
        return interstitialAd;
    }
    /**
     * RESULT_OK for request 111 or 112 closes this screen with RESULT_OK. A cancelled result or
     * any other request code leaves it open so the user can choose again.
     */
    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK) {
            switch (requestCode)
            {
                case 111:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 112:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }

        }
    }
    /**
     * Finishes without setResult, so the caller receives the default RESULT_CANCELED.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_Edit:
                finish();
                break;

        }
    }

    /**
     * createInterstitialAd must run before loadAd, which dereferences the field. The grids are
     * built after setContentView because they are found by id.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_collage);
        interstitialAd = createInterstitialAd();
        loadAd();
        initGrids();
    }
}
