/*
 * Shows the images of one multi-link group from the current page inside a dialog supplied by the
 * caller. It uses a swipeable StackView, or a Gallery on API levels below 11. setObjVo must be
 * called before buildView. buildView collects the image paths of the current page's group that
 * contains that link, sizes the container to the first image, wires an ImageAdapter that renders
 * each path, and makes the close button dismiss the dialog. Tapping an image opens it full screen
 * in a new translucent dialog through ImageViewerClass.
 */
package com.rentalio.kitaboo.bookplayer.stackwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.StackView;

import com.rentalio.encryption.utils.ConversionUtils;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.linkViews.ImageViewerClass;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.player.R;

import java.io.File;
import java.util.ArrayList;

public class MyImageStack implements IDestroyable
{
    private Context context;
    private View myStackView;
    private Dialog _dialog;
    private StackView imageStackView;
    private Gallery imagegalleryView;
    private ImageAdapter adapter;
    private Drawable _drawable;
    /**
     * Absolute image paths, each the book path plus a link url. getImages fills the list and the
     * adapter reads it by position.
     */
    private ArrayList<String> _imageArrayList = new ArrayList<String>();
    /**
     * Holds a copy of the multi-link group last scanned by getImages.
     */
    private ArrayList<LinkVO> _imageVoList = new ArrayList<LinkVO>();
    private ArrayList<View> _arrayOfViews = new ArrayList<View>();
    private LinkVO vo;
    private PageManager _pageManger;
    private Button multilinkclose;
    
    /**
     * The BookModel singleton, captured when this object is created.
     */
    private BookModel instance = BookModel.getInstance();
    
    public View getMyStackView()
    {
        return myStackView;
    }
    
    public void setMyStackView(View myStackView)
    {
        this.myStackView = myStackView;
    }

    /**
     * The manager must be a PageManager; any other IManager fails here with ClassCastException.
     */
    public MyImageStack(Context contxt, IManager manager)
    {
        this.context = contxt;
        _pageManger = (PageManager) manager;
    }

    /**
     * setObjVo must have been called first, and its link must belong to a group with at least one
     * link. Otherwise the path list stays empty and get(0) below throws.
     */
    public void buildView(int layoutId, Dialog dia)
    {
        _dialog = dia;
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myStackView = inflater.inflate(layoutId, null);
        getImages();
        
        // The first image's intrinsic size decides the container size. If that file cannot be
        // decoded, the drawable is null and the container keeps its size from the layout.
        _drawable = Drawable.createFromPath(_imageArrayList.get(0));
        int SDK_VERSION = android.os.Build.VERSION.SDK_INT;
        // StackView needs API 11. Older devices use the Gallery from the same layout.
        if (SDK_VERSION >= 11)
        {
            
            imageStackView = (StackView) myStackView.findViewById(R.id.stackview);
            multilinkclose = (Button) myStackView.findViewById(R.id.multilinkClose);
            // The stack leaves a 200 pixel margin in each dimension; the gallery branch below
            // leaves 300.
            if (_drawable != null)
            setStackSize(wm.getDefaultDisplay().getWidth() - 200, wm.getDefaultDisplay().getHeight() - 200, imageStackView, _drawable);
           
            
            populateItemsforStack();
        }
        else
        {
            imagegalleryView = (Gallery) myStackView.findViewById(R.id.galleryview);
            imagegalleryView.setFadingEdgeLength(0);
            multilinkclose = (Button) myStackView.findViewById(R.id.multilinkClose);
            if (_drawable != null)
            setStackSize(wm.getDefaultDisplay().getWidth() - 300, wm.getDefaultDisplay().getHeight() - 300, imagegalleryView, _drawable);
            
            populateItemsforgallery();
            
        }
        
        // Close only dismisses the dialog passed to buildView; it does not call destroy.
        multilinkclose.setOnClickListener(new View.OnClickListener()
        {
            
            public void onClick(View v)
            {
                
                if (_dialog != null)
                {
                    _dialog.dismiss();
                }
                
            }
        });
        
    }
    
    private void populateItemsforStack()
    {
        
        adapter = new ImageAdapter(context);
        
        imageStackView.setAdapter(adapter);
        
        imageStackView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                
                // Opens the child currently displayed on top of the stack rather than the clicked
                // position.
                showDialog(imageStackView.getDisplayedChild());
            }
            
        });
        
    }
    
    private void populateItemsforgallery()
    {
        
        // buildView already filled the list; this clears it and refills it from the same page
        // data.
        getImages();
        
        adapter = new ImageAdapter(context);
        
        imagegalleryView.setAdapter(adapter);
        
        imagegalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                
                showDialog(position);
            }
        });
        
    }
    
    private void showDialog(int position)
    {
        
        // Each tap builds a new dialog, and the viewer is given that dialog so it can close it.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        
        String imagePath = _imageArrayList.get(position);
        
        dialog.getWindow().setFlags(0x00000020, 0xFFFFFFFF);
        
        ImageViewerClass ivc = new ImageViewerClass(context, imagePath,dialog);
        
        ivc.buildView(R.layout.imagelayout);
        
        dialog.setContentView(ivc.getView());
        
        dialog.show();
    }
    
    private class ImageAdapter extends BaseAdapter
    {
        private Context cntxt;
        private LayoutInflater mInflater;
        
        public ImageAdapter(Context c)
        {
            mInflater = LayoutInflater.from(c);
            cntxt = c;
            
        }
        
        public int getCount()
        {
            return _imageArrayList.size();
        }
        
        public Object getItem(int position)
        {
            return _imageArrayList.get(position);
        }
        
        public long getItemId(int position)
        {
            return position;
        }
        
        /**
         * Builds one stack or gallery cell holding the image at this position.
         */
        public View getView(int position, View view, ViewGroup parent)
        {
            
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            
            ViewHolder holder = null;
            
            if (view == null)
            {
                view = mInflater.inflate(R.layout.imagelayout, null);
                holder = new ViewHolder();
                holder.imageView = (RelativeLayout) view.findViewById(R.id.ImageView);
                holder.imageLayout = (RelativeLayout)view.findViewById(R.id.imagelayout);
                holder.imageLayout.setBackgroundColor(Color.BLACK);
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
                // A recycled cell still holds its previous image, so that image is removed before
                // the new one is added.
                holder.imageView.removeAllViews();
            }
            
            // Decoded straight from the file path. This drawable is used when ConversionUtils
            // returns nothing.
            Drawable d = Drawable.createFromPath(_imageArrayList.get(position));
            
            ImageView imgview = null;
            
            try
            {
                // ConversionUtils is tried first, with the path, 2 and a key of ISBN plus file
                // name. Any exception leaves imgview null, so the plain drawable is used instead.
                imgview = (ImageView)ConversionUtils.getAssetFromPath(context, _imageArrayList.get(position), 2,
                        (BookModel.getInstance().get_bookVo().get_Isbn() + new File(_imageArrayList.get(position)).getName()));
            }
            catch (Exception e)
            {
                
            }
            
            // The mode is whichever container buildView set. In stack mode each image is also
            // sized to the screen minus 300 pixels.
            if (imageStackView != null)
            {
                if (imgview == null)
                {
                    imgview = new ImageView(context);
                    imgview.setBackgroundDrawable(d);
                }
                
                holder.imageView.addView(imgview);
                setStackSize(wm.getDefaultDisplay().getWidth() - 300, wm.getDefaultDisplay().getHeight() - 300, imgview, d);
            }
            else if (imagegalleryView != null)
            {
                if (imgview == null)
                {
                    imgview = new ImageView(context);
                    imgview.setBackgroundDrawable(d);
                }
                
                holder.imageView.addView(imgview);
            }
            
            return view;
        }
        
        class ViewHolder
        {
            RelativeLayout imageView;
            
            
            RelativeLayout imageLayout;
            
        }
        
    }
    
    private void getImages()
    {
        
        _imageArrayList.clear();
        
        boolean result = false;
        
        int result1 =0;
        
        // Collect the image paths of the multi-link group that contains the selected link
        for (int i = 0; i < _pageManger.getCurrentPageVo().get_multiLinkArray().size(); i++)
        {
            // Each group is copied and its links are compared with vo using equals.
            _imageVoList = new ArrayList<LinkVO>(_pageManger.getCurrentPageVo().get_multiLinkArray().get(i));
            
            for (int j = 0; j < _imageVoList.size(); j++)
            {
                if (vo.equals(_imageVoList.get(j)))
                {
                    result = true;
                    break;
                }
            }
            
            // The first group containing vo wins, and nothing is added unless a group contains it.
            // The copy starts at result1, which is 0, so every link of the group is added in group
            // order, including links before vo.
            if (result)
            {
                
                for (int linkno = result1; linkno < _imageVoList.size(); linkno++)
                {
                    
                    _imageArrayList.add(instance.get_bookVo().get_mBookPath() + _imageVoList.get(linkno).get_url());
                    
                }
                
                break;
            }
        }
        
    }
    
    public void setObjVo(LinkVO vo)
    {
        
        this.vo = vo;
        
    }


    /**
     * Fits the drawable into maxWidth by maxHeight while keeping its aspect ratio. For example, an
     * 800x600 image (ratio 1.333) in a 1000x500 box (ratio 2.0) is narrower than the box, so the
     * height becomes 500 and the width 666.
     */
    public void setStackSize(int maxWidth, int maxHeight, View view, Drawable drawable)
    {
        float imagewidth = drawable.getIntrinsicWidth();
        float imageheight = drawable.getIntrinsicHeight();
        float scaleHeight, scaleWidth;
        float imageratio = imagewidth / imageheight;
        float screenratio = (float) maxWidth / maxHeight;
        if (imageratio >= screenratio)
        { // image is more wide than the screen.
            scaleWidth = maxWidth;
            scaleHeight = (int) ((float) scaleWidth / imageratio);
        }
        else
        {
            // image is taller than the screen.
            scaleHeight = maxHeight;
            scaleWidth = (int) ((float) scaleHeight * imageratio);
        }
        
        // Only width and height are given, so these new params replace any rules or margins the
        // view had before.
        view.setLayoutParams(new RelativeLayout.LayoutParams((int) scaleWidth, (int) scaleHeight));
        
    }

    /**
     * Releases every field and also calls destroy on the link given through setObjVo. The context
     * and lists become null, so buildView cannot run on this instance again.
     */
    public void destroy()
    {
        if (_drawable != null)
        {
            _drawable = null;
        }

        if (context != null)
        {
            context = null;
        }
        if (myStackView != null)
        {
            myStackView = null;
        }

        if (_dialog != null)
        {
            _dialog = null;
        }

        if (imageStackView != null)
        {
            imageStackView = null;
        }

        if (imagegalleryView != null)
        {
            imagegalleryView = null;
        }

        if (adapter != null)
        {
            adapter = null;
        }

        if (_imageArrayList != null)
        {
            _imageArrayList.clear();
            _imageArrayList = null;
        }

        if (_imageVoList != null)
        {
            _imageVoList.clear();

            _imageVoList = null;
        }

        if (_arrayOfViews != null)
        {
            _arrayOfViews.clear();

            _arrayOfViews = null;
        }

        if (vo != null)
        {
            vo.destroy();

            vo = null;
        }

        if (multilinkclose != null)
        {
            multilinkclose = null;
        }

    }
}
