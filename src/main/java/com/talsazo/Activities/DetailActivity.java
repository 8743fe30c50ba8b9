/*
 * Shows one brochure's pages: a header with its first page image, name and days left, a zoomable
 * swipe gallery of all pages, and a crop overlay where the user frames part of the current page
 * and saves it through a dialog. onCreate must call getData first, because the header, gallery and
 * screen setup all read selectedPaper. The crop box has no model of its own: its corners are the
 * positions of four handle views, and each drag moves handles and then rebuilds the center handle
 * and the snip area from those positions. isCropMode and cropView's visibility are switched
 * together wherever crop mode is entered or left.
 */
package com.talsazo.Activities;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talsazo.Dialogs.AddToCropDialog;
import com.talsazo.Interface.ResultActionInterface;
import com.talsazo.Interface.SavedCropProvider;
import com.talsazo.Object.ActivityTransfers;
import com.talsazo.Object.Brochure;
import com.talsazo.Object.GoogleAd;
import com.talsazo.Object.Market;
import com.talsazo.Object.Storage;
import com.talsazo.R;
import com.talsazo.Utilities.ImageUtil;
import com.talsazo.Utilities.PicassoImageLoader;
import com.talsazo.Utilities.ToListModalUtil;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DetailActivity extends AppCompatActivity {
    String PAGE_NAME = "Detail";
    Brochure selectedPaper;
    Market selectedMarket;
    TextView paperName, paperDescription;
    ImageView headerImage;
    FloatingActionButton addToListButton;
    RelativeLayout imageContainer,galleryContainer;
    RelativeLayout snipArea;
    RelativeLayout cropTopRight;
    RelativeLayout cropTopLeft;
    RelativeLayout cropBottomRight;
    RelativeLayout cropBottomLeft;
    RelativeLayout cropCenter;
    LinearLayout headerContainer;
    TextView informationText;
    RelativeLayout informationTextContainer;
    RelativeLayout cropButtonContainer;
    RelativeLayout cropView;
    ImageView cropButton;
    ImageView shareButton;
    /**
     * Read from the launching intent; when true, the crop button is hidden and each page's
     * explanation text is shown instead.
     */
    boolean isSavedList;
    Boolean isCropMode = false;
    // True once the save dialog's add has written the picture; its dismissal then reports it.
    boolean isCropSaved = false;

    /**
     * Set on each entry to crop mode to a quarter of the screen width and a fifth of its height;
     * corner drags must keep the box larger than these.
     */
    private int minSnapWidth;
    private int minSnapHeight;

    private ScrollGalleryView galleryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storage.setLocale(this);
        setContentView(R.layout.activity_detail);

        getData();
        setHeader();
        setGallery();
        // True selects the gallery, false the single-image container.
        setScreen(selectedPaper.getImages().size() > 0);

    }

    public void setHeader() {

        headerImage = findViewById(R.id.paperImage);
        paperName = findViewById(R.id.paperName);
        paperDescription = findViewById(R.id.paperDescription);
        imageContainer = findViewById(R.id.image_container);
        galleryContainer = findViewById(R.id.gallery_container);

        // With no pages the header image is left as the layout defines it.
        if (selectedPaper.getImages().size() > 0)
            Glide
                    .with(this)
                    .load(selectedPaper.getImages().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(headerImage);

        paperName.setText(selectedPaper.getName());
        Date end = selectedPaper.getEndDate();
        if (end != null) {
            Date today = new Date();
            // Negative once the end date has passed.
            long diff = end.getTime() - today.getTime();
            // convert truncates toward zero. For example, 47 hours left gives 1 day, anything
            // under 24 hours gives 0, which shows the last-day text, and a full day past the end
            // shows the expired text, as on the brochure cards.
            long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            // The "{0}" placeholder in the left-days text is replaced by the day count.
            String desc = days < 0 ? getString(R.string.expired_day) : days == 0 ? getString(R.string.last_day) : getString(R.string.left_day).replace("{0}", days + "");
            paperDescription.setText(desc);
        }
    }

    public void getData() {
        selectedPaper = ActivityTransfers.getSelectedPaper();
        // Falls back to the start market when no market has been selected.
        this.selectedMarket = ActivityTransfers.getSelectedMarket() == null ? ActivityTransfers.getStartMarket() : ActivityTransfers.getSelectedMarket();
        isSavedList = getIntent().getBooleanExtra("isSavedList", false);

        // An interstitial ad is requested on every creation of this screen.
        showAd();
    }

    /**
     * Tests a proposed top-left position for the snip area at its current size, so it suits moving
     * the whole box, not resizing it. For example, with a 1080 px wide screen and a 400 px wide
     * area, xPos 660 gives 400+660+20 = 1080, which is rejected, while 659 passes.
     */
    private boolean isSnippingAreaInScreen(float xPos, float yPos){

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        /**
         The snipping area, placed at the given position, has to stay inside the screen,
         keeping a margin from the edges and staying clear of the header.
         */
        int height = snipArea.getHeight();
        int width = snipArea.getWidth();

        if (width + xPos + 20 >= displayMetrics.widthPixels){
            return false;
        } else if(xPos<=10){
            return false;
        } else if(height + yPos + 10 + headerContainer.getHeight() >= displayMetrics.heightPixels){
            return false;
        } else if (yPos <= 10){
            return false;
        }
        return true;
    }

    private boolean isSnippingAreaAvailableToChange(float[] leftTopPoint,float[] rightTopPoint, float[] leftBottomPoint, float[] rightBottomPoint){
        // The box is checked pair by pair: top and bottom corner pairs must each be more than
        // minSnapWidth apart, and left and right columns more than minSnapHeight. On 1080x1920,
        // minSnapWidth is 270, so with the top left at 360 a top right at 630 is rejected and 631
        // is accepted.
        if(leftTopPoint[0] + minSnapWidth < rightTopPoint[0] && leftBottomPoint[0] + minSnapWidth < rightBottomPoint[0] && leftTopPoint[1] + minSnapHeight < leftBottomPoint[1] && rightTopPoint[1] + minSnapHeight < rightBottomPoint[1]){
            return true;
        }
        return false;
    }

    /**
     * changeableXEdge is the handle that shares this handle's X (same column) and changeableYEdge
     * the one that shares its Y (same row); both are null for the center handle, whose branch does
     * not use them.
     */
    public View.OnTouchListener getListener(RelativeLayout changeableXEdge, RelativeLayout changeableYEdge) {
        return (v, event) -> {

            switch ( MotionEventCompat.getActionMasked(event) ) {
                case MotionEvent.ACTION_DOWN: {
                    // Consuming the down event makes the view receive the move events of the same
                    // gesture.
                    return true;
                }
                case MotionEvent.ACTION_MOVE:{
                    if(v.getId() == R.id.snip_center) {

                        // The raw screen Y is turned into a handle Y by subtracting the header
                        // height, the handle's height and 15 px; corner drags use the same
                        // formula.
                        float newCenterY = event.getRawY() - headerContainer.getHeight() - v.getHeight() - 15;
                        float currentX =  v.getX();
                        float currentY =  v.getY();

                        // Both gaps are old minus new, so subtracting them from every corner
                        // shifts the whole box by the finger's movement.
                        float xGap =  currentX - event.getRawX();
                        float yGap = currentY - newCenterY;

                        // this is to stop user when he drags crop area, not go to the sides that we do not want snipping area to go
                        if (!isSnippingAreaInScreen(cropTopLeft.getX() - xGap + 10,cropTopLeft.getY() - yGap + 10)) {
                            return false;
                        }

                        // change current view
                        v.setX(event.getRawX());
                        v.setY(newCenterY);

                        // change right top
                        cropTopRight.setX(cropTopRight.getX() - xGap);
                        cropTopRight.setY(cropTopRight.getY() - yGap);

                        // change left top
                        cropTopLeft.setX(cropTopLeft.getX() - xGap);
                        cropTopLeft.setY(cropTopLeft.getY() - yGap);

                        // change left bottom
                        cropBottomLeft.setX(cropBottomLeft.getX() - xGap);
                        cropBottomLeft.setY(cropBottomLeft.getY() - yGap);

                        // change right bottom
                        cropBottomRight.setX(cropBottomRight.getX() - xGap);
                        cropBottomRight.setY(cropBottomRight.getY() - yGap);

                        // change relative crop
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (cropTopRight.getX() - cropTopLeft.getX()) + 15, (int) (cropBottomLeft.getY() - cropTopLeft.getY()) + 15);

                        snipArea.setLayoutParams(layoutParams);
                        snipArea.setX(cropTopLeft.getX()  + 10);
                        snipArea.setY(cropTopLeft.getY() + 10);
                    } else if (v.getId() != R.id.snip_center) {
                        // Copies of the current corners; only the dragged one is replaced below,
                        // so the size check sees the box as it would be after this move.
                        float[] cropTopLeftPoint = {cropTopLeft.getX(), cropTopLeft.getY()};
                        float[] cropTopRightPoint= {cropTopRight.getX(), cropTopRight.getY()};
                        float[] cropBottomLeftPoint= {cropBottomLeft.getX(), cropBottomLeft.getY()};
                        float[] cropBottomRightPoint= {cropBottomRight.getX(), cropBottomRight.getY()};

                        float newY = event.getRawY() - headerContainer.getHeight() - v.getHeight() - 15;

                        switch (v.getId()){
                            case R.id.snip_top_left:
                                cropTopLeftPoint[0] = event.getRawX();
                                cropTopLeftPoint[1] = newY;
                                break;
                            case R.id.snip_top_right:
                                cropTopRightPoint[0] = event.getRawX();
                                cropTopRightPoint[1] = newY;
                                break;
                            case R.id.snip_bottom_left:
                                cropBottomLeftPoint[0] = event.getRawX();
                                cropBottomLeftPoint[1] = newY;
                                break;
                            case R.id.snip_bottom_right:
                                cropBottomRightPoint[0] = event.getRawX();
                                cropBottomRightPoint[1] = newY;
                                break;
                        }

                        if(!isSnippingAreaAvailableToChange(cropTopLeftPoint, cropTopRightPoint, cropBottomLeftPoint, cropBottomRightPoint)) {
                            return false;
                        }

                        // The row partner takes the new Y and the column partner the new X,
                        // keeping the four corners a rectangle. For example, dragging the top left
                        // to (300, 500) sets the top right's Y to 500 and the bottom left's X to
                        // 300.
                        v.setX(event.getRawX());
                        v.setY(newY);
                        changeableYEdge.setY(newY);
                        changeableXEdge.setX(event.getRawX());

                        // snip center, this is center point. This is for draggin snip
                        cropCenter.setX((cropTopRight.getX() + cropTopLeft.getX()) / 2);
                        cropCenter.setY((cropBottomLeft.getY() + cropTopLeft.getY()) / 2);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (cropTopRight.getX() - cropTopLeft.getX()) + 15, (int) (cropBottomLeft.getY() - cropTopLeft.getY()) + 15);

                        snipArea.setLayoutParams(layoutParams);
                        snipArea.setX(cropTopLeft.getX() + 10);
                        snipArea.setY(cropTopLeft.getY() + 10);

                    }
                }
            }
            // Move events and all other actions, such as up, are reported as not consumed.
            return false;
        };
    }

    /**
     * Renders the gallery container into a bitmap and cuts out the part of the snip area's bounds
     * that lies inside the container.
     */
    public String saveImage(){

        // The bitmap has the container's current size, so it captures what the container shows at
        // that moment.
        Bitmap b = Bitmap.createBitmap(galleryContainer.getWidth(), galleryContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        galleryContainer.draw(c);

        // The snip area's view position is used directly as the offset into the bitmap.
        int left = Math.round(snipArea.getX()), top = Math.round(snipArea.getY());
        Rect snip = new Rect(left, top, left + snipArea.getWidth(), top + snipArea.getHeight());
        // Clips the rectangle to the bitmap so the copy does not read past an edge when the box
        // hangs over it.
        snip.intersect(0, 0, b.getWidth(), b.getHeight());
        Bitmap croppedBitmap = Bitmap.createBitmap(b, snip.left, snip.top, snip.width(), snip.height());

        // Named after the current time in milliseconds, inside the app's own external pictures
        // directory.
        File photo = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Calendar.getInstance().getTimeInMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(photo)) {
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // Only the file name is returned, not the full path.
            return photo.getName();
        } catch (Exception e) {
           // Any failure while writing yields null, which getFile reports as an error.
           return null;
        }
    }

    @Override
    public void onBackPressed() {
        // While the crop overlay is open, back only leaves crop mode; a second back leaves the
        // screen.
        if(cropView.getVisibility() == View.VISIBLE) {
            cropButton.setImageResource(R.drawable.crop);
            shareButton.setImageResource(R.drawable.share);
            cropView.setVisibility(View.GONE);
            isCropMode = false;
        } else {
            super.onBackPressed();
        }
    }

    public void setGallery() {

        cropView = findViewById(R.id.crop_view);
        snipArea = findViewById(R.id.snip_area);
        galleryView = findViewById(R.id.scroll_gallery_view);
        shareButton = findViewById(R.id.share);
        cropButton = findViewById(R.id.crop);
        cropButtonContainer = findViewById(R.id.crop_button_container);
        headerContainer = findViewById(R.id.header);
        informationText = findViewById(R.id.information_text);
        informationTextContainer = findViewById(R.id.information_text_container);
        cropTopLeft = findViewById(R.id.snip_top_left);
        cropTopRight = findViewById(R.id.snip_top_right);
        cropBottomLeft = findViewById(R.id.snip_bottom_left);
        cropBottomRight = findViewById(R.id.snip_bottom_right);
        cropCenter = findViewById(R.id.snip_center);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In crop mode the share button acts as cancel and restores both icons.
                if (isCropMode) {
                    cropButton.setImageResource(R.drawable.crop);
                    shareButton.setImageResource(R.drawable.share);
                    cropView.setVisibility(View.GONE);
                    isCropMode = false;
                } else {
                    // Shares the page the gallery currently shows, using its index into the
                    // brochure's image list.
                    ImageUtil.shareImage(selectedPaper.getImages().get(galleryView.getCurrentItem()),DetailActivity.this);
                }
            }
        });

        // Saved-list pages cannot be cropped again; the explanation area takes the crop button's
        // place.
        if (isSavedList) {
            cropButtonContainer.setVisibility(View.GONE);
            informationTextContainer.setVisibility(View.VISIBLE);
        }

        cropButton.setOnClickListener(view -> {
            // A press while the overlay is visible saves: the dialog gets the brochure and,
            // through getFile, can write the framed part of the page on demand.
            if (cropView.getVisibility() == View.VISIBLE) {
                AddToCropDialog dlg = new AddToCropDialog(this, new SavedCropProvider() {
                    @Override
                    public Brochure getBrochure() {
                        return selectedPaper;
                    }

                    @Override
                    public String getFile() {
                       String file = saveImage();
                       // Records success so the dismiss listener knows whether to show the saved
                       // toast.
                       isCropSaved = file != null;
                       if (file != null) {
                           Toast.makeText(DetailActivity.this,"Resim kaydedildi.",Toast.LENGTH_SHORT).show();
                       } else {
                           Toast.makeText(DetailActivity.this,"Hata oluştu.",Toast.LENGTH_SHORT).show();
                       }
                       return file;
                    }

                });
                dlg.show();
                // Any dismissal leaves crop mode and resets both icons; only one after a save
                // shows the saved toast.
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cropButton.setImageResource(R.drawable.crop);
                        shareButton.setImageResource(R.drawable.share);
                        isCropMode = false;
                        cropView.setVisibility(View.GONE);
                        if (isCropSaved) {
                            Toast.makeText(DetailActivity.this,getString(R.string.saved),Toast.LENGTH_SHORT).show();
                        }
                        isCropSaved = false;
                    }
                });
            } else {
               // The first press enters crop mode, swaps the icons to save and close, and resets
               // the box to a default size and place.
               cropView.setVisibility(View.VISIBLE);
               cropButton.setImageResource(R.drawable.save);
               shareButton.setImageResource(R.drawable.close_dialog);
               isCropMode = true;
               DisplayMetrics displayMetrics = new DisplayMetrics();
               this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

               // Integer division happens before the float conversion; on 1080x1920 this gives 480
               // and 360.
               float quarterHeight = displayMetrics.heightPixels/4;
               float thirdWidth = displayMetrics.widthPixels/3;

               // startHeight serves as both the top Y and the height. On 1080x1920 it is 580, so
               // the corners start at (360,580), (720,580), (360,1160) and (720,1160).
               float startHeight = quarterHeight + 100;

               cropTopLeft.setX(thirdWidth);
               cropTopLeft.setY(startHeight);

               // the top right corner sits at two thirds of the screen width
               cropTopRight.setX(thirdWidth * 2);
               cropTopRight.setY(startHeight);

               cropBottomLeft.setX(cropTopLeft.getX());
               cropBottomLeft.setY(cropTopLeft.getY() + startHeight);

               cropBottomRight.setX(cropTopRight.getX());
               cropBottomRight.setY(cropBottomLeft.getY());

               cropCenter.setX((cropTopLeft.getX() + cropTopRight.getX()) / 2);
               cropCenter.setY((cropTopLeft.getY() + cropBottomLeft.getY()) / 2);

               // Starts 28 px larger than the corner span; on 1080x1920 the area is 388 by 608,
               // placed at (370, 590).
               RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) thirdWidth + 28, (int) startHeight + 28);

               snipArea.setLayoutParams(layoutParams);
               snipArea.setX(thirdWidth + 10);
               snipArea.setY(startHeight + 10);

               minSnapWidth = displayMetrics.widthPixels/4;
               minSnapHeight = displayMetrics.heightPixels/5;

            }
        });

        cropView.setOnClickListener(view -> {
           System.out.println(2);
        });

        // Each corner gets its column partner and row partner; the center handle moves the whole
        // box and needs neither.
        cropTopLeft.setOnTouchListener(getListener(cropBottomLeft, cropTopRight));
        cropTopRight.setOnTouchListener(getListener(cropBottomRight, cropTopLeft));
        cropBottomLeft.setOnTouchListener(getListener(cropTopLeft, cropBottomRight));
        cropBottomRight.setOnTouchListener(getListener(cropTopRight, cropBottomLeft));
        cropCenter.setOnTouchListener(getListener(null,null));

        galleryView
                .setThumbnailSize(300)
                .setZoom(true)
                .withHiddenThumbnails(true)
                .hideThumbnailsOnClick(true)
                .setFragmentManager(getSupportFragmentManager());
        // Pages are added only when there are any; setImages expects a valid start index.
        if (selectedPaper.getImages().size() > 0)
            setImages(selectedPaper.getImages(),0);

        if (isSavedList) {

            // Explanations are indexed in parallel with images, so page 0's text is shown first.
            if (selectedPaper.getImages().size() > 0)
                informationText.setText(selectedPaper.getExplanations().get(0));
        }

        galleryView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (isSavedList) {
                    // Keeps the explanation in step with the page the user swipes to.
                    informationText.setText(selectedPaper.getExplanations().get(position));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * After choosing the container, attaches ToListModalUtil to the root container view with the
     * saved-list flag.
     */
    public void setScreen(Boolean b) {
        if (b) {
            imageContainer.setVisibility(View.GONE);
            galleryContainer.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            galleryContainer.setVisibility(View.GONE);
        }

        new ToListModalUtil(this,findViewById(R.id.container),isSavedList);

    }

    /**
     * Both result callbacks are empty, so the ad's outcome does not affect this screen.
     */
    public void showAd(){
        new GoogleAd(this, new ResultActionInterface() {
            @Override
            public void onResult() {

            }

            @Override
            public void onResult(Boolean show) {

            }
        }).showInterstitialAd();
    }

    /**
     * Adds images from index i to the end, one per call, recursing once per remaining image; after
     * the last one the gallery's visibility is switched off and back on.
     */
    public void setImages(List<String> images,int i) {
        galleryView.addMedia(MediaInfo.mediaLoader(new PicassoImageLoader(images.get(i))));
        int nextIndex = i+1;
        if (nextIndex < images.size()) setImages(images, nextIndex);
        else {
            galleryView.setVisibility(View.GONE);
            galleryView.setVisibility(View.VISIBLE);
        }
    }

}
