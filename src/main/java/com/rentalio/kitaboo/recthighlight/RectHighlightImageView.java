/*
 * A RelativeLayout that shows one rectangular highlight. It inflates the highlight layout as its
 * only child and takes its background color from the HighLightVO passed to setData. Long clicks
 * are left to the listener of the RectHighlightManager that creates it. The manager shows or hides
 * the inner layout returned by getHighlight_layout to mark which highlight is selected.
 */
package com.rentalio.kitaboo.recthighlight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.HighLightVO;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

public class RectHighlightImageView extends RelativeLayout implements IAssetView, View.OnLongClickListener, IDestroyable {

    private BookModel _model = BookModel.getInstance();
    private HighLightVO _objVO;

    private RelativeLayout highlight_layout;
    private boolean _isZoomable;

    private RectHighlightManager highlightmanager;

    public RelativeLayout getHighlight_layout() {
        return highlight_layout;
    }

    public RectHighlightImageView(Context context, RectHighlightManager highlightmanager) {
        super(context);
        // Long clicks go to the manager's shared listener, which receives this view as its
        // argument and makes it the selected highlight.
        setOnLongClickListener(highlightmanager.onHighlightImageViewLongClick);
        this.highlightmanager = highlightmanager;
        View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.highlight, null);
        addView(layout);

        // The inflated layout must be added before this lookup, since findViewById searches only
        // this view's own descendants.
        highlight_layout = (RelativeLayout) findViewById(R.id.highlight_layout);

    }

    @Override
    public boolean onLongClick(View arg0) {
        // Long clicks are handled by the manager's listener.
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public IVo getData() {
        return _objVO;
    }

    @Override
    public void setLayoutParams(LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    public void setData(IVo data) {
        // The cast throws ClassCastException for any IVo that is not a HighLightVO, and a null
        // argument fails at getColor. The color fills this view's whole background.
        _objVO = (HighLightVO) data;
        setBackgroundColor(_objVO.getColor());
    }

    @Override
    public void destroy() {
        // Only this view's own references are cleared, and the manager's destroy is then called;
        // the manager reference itself is kept.
        highlight_layout = null;
        _model = null;
        if (highlightmanager != null) {
            highlightmanager.destroy();
        }
    }

    @Override
    public boolean isZoomable() {
        return _isZoomable;
    }

    @Override
    public void setZoomable(boolean isZoomable) {
        _isZoomable = isZoomable;
    }
}
