/*
 * Shows a photo in a full-screen, zoomable popup. When a bitmap is given it is shown at once over
 * a blurred or palette-tinted copy of itself. Otherwise path is handed to Picasso, with a no-image
 * drawable as both placeholder and error, and the popup is shown centred over previewimg's window.
 * A close button and onPalette round out the display.
 */
package com.selbevio.shreemkct;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.palette.graphics.Palette;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

public class PhotoFullPopupWindow extends PopupWindow {
    View view;

    Context mContext;

    ProgressBar loading;

    ImageButton ib_close;
    ViewGroup parent;
    PhotoView photoView;

    public PhotoFullPopupWindow(final Context context,int layout, final View previewimg, final String path, final Bitmap bitmap) {
        // The popup_photo_full layout is inflated and sized to fill the screen in both directions.
        super(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_photo_full,
                null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(5.0f);
        }

        mContext=context;
        this.view = this.getContentView();
        setOutsideTouchable(true);
        setFocusable(true);
        photoView=(PhotoView) view.findViewById(R.id.image);
        loading=(ProgressBar)view.findViewById(R.id.loading);

        ImageButton ib_close=(ImageButton)view.findViewById(R.id.ib_close);
        setOutsideTouchable(true);
        setFocusable(true);

        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Allows zooming up to six times the fitted size.
        photoView.setMaximumScale(6);

        parent=(ViewGroup) photoView.getParent();

        if(bitmap!=null){
            loading.setVisibility(View.GONE);

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                // The bitmap is scaled to 50×50 before Constants.fastblur so the blur works on a
                // small image, and the result is stretched over the photo's parent as its
                // background.
                parent.setBackground(new BitmapDrawable(mContext.getResources(), Constants.fastblur(Bitmap.createScaledBitmap(bitmap, 50, 50, true))));
            }else {
                // Below API 16 setBackground does not exist, so the background is tinted with a
                // colour taken from the image instead.
                onPalette(Palette.from(bitmap).generate());
            }

            photoView.setImageBitmap(bitmap);
        }else{
            loading.setIndeterminate(true);
            loading.setVisibility(View.VISIBLE);

            try{
                byte[] decodedString = Base64.decode(path, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            }catch (Exception e){
                e.getMessage();
            }
            try{
                // Picasso loads the image asynchronously into the PhotoView.
                Picasso.with(mContext)
                        .load(path)
                        .placeholder(R.drawable.ic_no_image)
                        .error(R.drawable.ic_no_image)
                        .into(photoView);
            }catch (Exception e){
                e.getMessage();
            }
            showAtLocation(previewimg, Gravity.CENTER, 0,0);
            loading.setVisibility(View.GONE);
        }



    }


    /**
     * Colours the photo's grandparent view with the palette's dark vibrant colour, or gray when
     * the palette has none; a null palette leaves it unchanged.
     */
    public void onPalette(Palette p) {
        if (null != p) {
            ViewGroup parent = (ViewGroup) photoView.getParent().getParent();
            parent.setBackgroundColor(p.getDarkVibrantColor(Color.GRAY));
        }
    }


}
