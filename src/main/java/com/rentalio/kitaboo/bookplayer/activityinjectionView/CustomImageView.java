/*
 * Image asset for a drag activity: it shows either the asset picture or a placeholder, and starts
 * a drag of itself on long press. The picture path is the book root folder for the current product
 * followed by the link's url. Each instance also carries a DragAndDrop listener built from the
 * same group entity and manager, so it can take drops. setImage sizes the view by the page scale,
 * while the reset and indication methods use the link's unscaled size.
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import android.content.ClipData;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

import java.io.File;

public class CustomImageView extends ImageView implements IAssetView,View.OnLongClickListener,View.OnTouchListener
{

	private BookModel _bookModel = BookModel.getInstance();
	Context _context;

	private LinkVO _linkVO;
	private boolean _isZoomable = true;

	private GroupEntityManager _groupEntityManager;
	private GroupEntityVO _entityVO;
	private String _filePath;

	public CustomImageView(Context context, GroupEntityVO entityVo,
						   GroupEntityManager groupEntityManager)
	{
		super(context);
		_context = context;
		setOnLongClickListener(this);
		_groupEntityManager = groupEntityManager;
		_entityVO = entityVo;
		setOnDragListener(new DragAndDrop(_entityVO, _groupEntityManager));
		setOnTouchListener(this);

		_filePath = Constants.ALLBOOKROOTPATH + _bookModel.get_bookVo().get_productId() + File.separator;
	}

	@Override
	public IVo getData()
	{
		return _linkVO;
	}

	@Override
	public void setData(IVo data) {
		_linkVO = (LinkVO)data;
	}

	@Override
	public void setLayoutParams(RelativeLayout.LayoutParams params) {
		super.setLayoutParams(params);
	}

	@Override
	public boolean isZoomable() { return _isZoomable; }

	@Override
	public void setZoomable(boolean isZoomable) { _isZoomable = isZoomable; }

	@Override
	public boolean onLongClick(View v) {
		// Only links of type "drag", in any case, start a drag. Other types return false, so the
		// long press is not consumed.
		if (_linkVO.get_activityInjectionVo().get_type().equalsIgnoreCase("drag"))
		{
			if (_groupEntityManager != null && _groupEntityManager.getPageManager() != null && _groupEntityManager.getPageManager().getCurrentPageVo() != null)
			{
				// A long press marks the page's user content as changed and counts as a solve
				// attempt, even before anything is dropped.
				_groupEntityManager.getPageManager().getCurrentPageVo().set_UGCchanged(true);
			}
			LinkVO linkVO = (LinkVO) _linkVO;
			linkVO.setSolveClicked(linkVO.getSolveClicked() + 1);
			_linkVO.get_activityInjectionVo().set_isattempted(true);	
			_linkVO.get_activityInjectionVo().set_isDataParsedForUgc(false);

			// The clip carries empty text. The dragged view itself is passed as the local state
			// for the drop handler to read.
			ClipData data = ClipData.newPlainText("", "");
			CustumeDragShadowBuilder shadowBuilder = new CustumeDragShadowBuilder(_context,_filePath + _linkVO.get_url());
			return v.startDrag(data, shadowBuilder, v, 0);
		}
		return false;
	}
	public void setImage(boolean isAddImage)
	{
		// For example, a link 100 by 40 at page scale 1.5 gets a 150 by 60 view; the int casts
		// drop any fraction.
		float scale = _groupEntityManager.getPageManager().getPageView().getScale();
		// A drag source that is not being given its image shows the placeholder on a transparent
		// background.
		if (_linkVO.get_activityInjectionVo().get_type().equalsIgnoreCase("drag") && !isAddImage)
		{
			this.setBackgroundColor(Color.TRANSPARENT);
			this.setImageResource(R.drawable.normal_checkbox);
		}
		else
		{
			this.setImageBitmap(BitmapFactory.decodeFile(_filePath+ _linkVO.get_url()));
		}
		this.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.setPadding(2, 2, 2, 2);
		this.setLayoutParams(new RelativeLayout.LayoutParams((int)((_linkVO.getWidth()) * scale),
				(int)((_linkVO.getHeight()) * scale)));
		this.invalidate();
	}
	
	public void resetDrawable()
	{
		this.setImageBitmap(null);
		this.setLayoutParams(new RelativeLayout.LayoutParams(_linkVO.getWidth(), _linkVO.getHeight()));
	}
	
	/**
	 * This only resets the size; any background set by the other indication methods stays.
	 */
	public void setIndicationNormal()
	{
		this.setLayoutParams(new RelativeLayout.LayoutParams(_linkVO.getWidth(), _linkVO.getHeight()));
	}

	public void setIndicationCorrect()
	{
		this.setBackgroundResource(R.drawable.indication_correct);
		this.setLayoutParams(new RelativeLayout.LayoutParams(_linkVO.getWidth(), _linkVO.getHeight()));
	}

	public void setIndicationInCorrect()
	{
		this.setBackgroundResource(R.drawable.indication_incorrect);
		this.setLayoutParams(new RelativeLayout.LayoutParams(_linkVO.getWidth(), _linkVO.getHeight()));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false leaves the touch unconsumed, so the long-click listener still fires.
		return false;
	}

}
