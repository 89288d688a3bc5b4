package com.rentalio.kitaboo.bookplayer.managers;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.view.DragEvent;
import android.view.View;

import com.rentalio.kitaboo.bookplayer.enums.DragDropEnum;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;
import com.rentalio.kitaboo.bookplayer.model.BookModel;

import java.util.Observable;

/**
 * This {@link Manager} class gives the DragDrop event notifications
 * to the listeners on the assets with dragable property.
 */
public class DragDropManager extends Observable {

	/**
	 * Looked up once from the shared BookModel singleton in the constructor.
	 */
	private BookModel _model;
	private IAssetView _sourceView;
	@SuppressWarnings("unused")
	private Context _context;

	/**
	 * The source view is cast to View in startDragView, so any IAssetView passed here must also be
	 * a View.
	 */
	public DragDropManager(IAssetView sourceView, Context context) {
		this._context = context;
		this._sourceView = sourceView;
		_model = BookModel.getInstance();
	}

	public void notifyObservers(Object arg0) {
		super.notifyObservers(arg0);
	}

	protected void setChanged() {
		super.setChanged();
	}

	/**
	 * java.util.Observable delivers nothing unless setChanged is called first, so the two calls
	 * must stay in this order.
	 */
	public void updateObservers(DragDropEnum eveType) {
		setChanged();
		notifyObservers(eveType);
	}

	//1. Start Dragging

	// 2. Add DragListener
	public void startDragView() {
		// The listener goes on the parent rather than the source, so drops anywhere inside the
		// parent are reported.
		View source = (View) _sourceView;

		DragEventListener drageventListener = new DragEventListener();
		((View) source.getParent()).setOnDragListener(drageventListener);

		// The view tag is cast to CharSequence. A tag of another type throws ClassCastException,
		// and a null tag gives a clip with no text.
		ClipData.Item item = new ClipData.Item((CharSequence) source.getTag());
		String[] clipDescription = { ClipDescription.MIMETYPE_TEXT_PLAIN };
		ClipData dragData = new ClipData((CharSequence) source.getTag(),
				clipDescription, item);
		View.DragShadowBuilder myShadow = new View.DragShadowBuilder(source);

		source.startDrag(dragData, // data to be dragged
				myShadow, // drag shadow
				null, // local data about the drag and drop operation
				0 // no needed flags
		);

	}

	/**
	 * Reports only ACTION_DROP to observers, as DROP_SUCCESSFUL. All other drag actions are
	 * ignored.
	 */
	public class DragEventListener implements View.OnDragListener {
		@SuppressWarnings("deprecation")
		public boolean onDrag(View v, DragEvent event) {

			// Handle each of the expected events
			switch (event.getAction()) {
			case DragEvent.ACTION_DROP:
				// Each drop calls setChanged and then notifies every registered observer.
				DragDropManager.this.updateObservers(DragDropEnum.DROP_SUCCESSFUL);
				break;
			}
			// Return true because the listener wants to
			// receive ACTION_DRAG_ENDED events
			return true;
		}
	}
}
