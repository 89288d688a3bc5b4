/*
 * Shows one image in a dimmed dialog. The constructor sets the dialog window to half dim, and
 * buildView inflates the layout at two-thirds of the display size. buildView then gets the image
 * as an ImageView from ConversionUtils, or decodes the file itself when that fails. Finally it
 * adds the image to the container and wires the close button to dismiss the dialog.
 */
package com.rentalio.kitaboo.bookplayer.linkViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalio.encryption.utils.ConversionUtils;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.player.R;

import java.io.File;

public class ImageViewerClass implements IDestroyable {
    private Dialog _dialog;
    private Context context;
    private RelativeLayout view;
    private ImageView _image;
    private RelativeLayout imageView;
    private RelativeLayout imageLayout;
    private Button close;
    private String _imagePath;

    public ImageView get_image() {
        return _image;
    }

    public void set_image(ImageView image) {
        _image = image;
    }

    /**
     * dialog must be non-null and have a window, since its attributes are changed here.
     */
    public ImageViewerClass(Context context, String imagePath, Dialog dialog) {

        this.context = context;
        _dialog = dialog;
        WindowManager.LayoutParams lp = _dialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        _dialog.getWindow().setAttributes(lp);
        _dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        _imagePath = imagePath;
    }

    public void buildView(int layout) {

        view = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                layout, null);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Dividing by 1.5 gives two-thirds of each side; a 1920×1200 display gives a 1280×800
        // view.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (wm.getDefaultDisplay().getWidth() / 1.5),
                (int) (wm.getDefaultDisplay().getHeight() / 1.5)));

        imageView = (RelativeLayout) view.findViewById(R.id.ImageView);
        imageLayout = (RelativeLayout) view.findViewById(R.id.imagelayout);
        imageLayout.setBackgroundColor(Color.BLACK);
        close = (Button) view.findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        try {
            // resolve the (possibly encrypted) asset to an image view
            _image = (ImageView) ConversionUtils.getAssetFromPath(
                    context,
                    _imagePath,
                    2,
                    BookModel.getInstance().get_bookVo().get_Isbn()
                            + new File(_imagePath).getName());
        } catch (Exception e) {

        }
        // Used when resolving threw or returned null.
        if (_image == null) {
            _image = new ImageView(context);

            // PNG files load through Drawable.createFromPath; other files are decoded with
            // inSampleSize 2, which halves each side, so a 2000×1500 image becomes 1000×750.
            if (_imagePath.endsWith(".png")) {

                Drawable d = Drawable.createFromPath(_imagePath);
                _image.setBackgroundDrawable(d);
            } else {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;

                Bitmap bm = BitmapFactory.decodeFile(_imagePath, options);

                BitmapDrawable img = new BitmapDrawable(bm);
                _image.setBackgroundDrawable(img);
            }
        }
        if (_image != null) {
            imageView.addView(_image);
            loadImageView();
        } else {
            if (_dialog != null)
                _dialog.dismiss();

        }

    }

    public View getView() {
        return view;
    }

    /**
     * Reads the intrinsic size of the image's background drawable, so the image needs a
     * background, as buildView's own decoding path sets.
     */
    public void setImageSize(ImageView _image) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Utils.setImageAspectRatio(_image, wm.getDefaultDisplay().getWidth(),
                wm.getDefaultDisplay().getHeight(), _image.getBackground()
                        .getIntrinsicWidth(), _image.getBackground()
                        .getIntrinsicHeight());

    }

    /**
     * Close only dismisses the dialog; it neither calls destroy nor clears the image.
     */
    public void loadImageView() {

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_dialog != null)
                    _dialog.dismiss();

            }
        });
    }

    /**
     * Only drops references; the dialog is not dismissed here.
     */
    @Override
    public void destroy() {
        _dialog = null;
        context = null;
        view = null;
        close = null;
        _image = null;
        imageLayout = null;
        imageView = null;
        _imagePath = null;

    }
}
