/*
 * A drag listener for drop targets, where the drag's local state is the dragged CustomImageView.
 * On a drop, the dragged link's URL and ID are copied into the target's link. When the drag ends,
 * the dragged view is shown again after a short delay. The listener returns true for every event,
 * so it keeps receiving the rest of the drag.
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import android.view.DragEvent;
import android.view.View;

import com.rentalio.kitaboo.bookparser.vo.LinkVO;

public class DragAndDrop implements View.OnDragListener {
	GroupEntityVO _entityVO;
	GroupEntityManager _groupEntityManager;

	public DragAndDrop(GroupEntityVO entityVO, GroupEntityManager groupEntity) {
		_entityVO = entityVO;
		_groupEntityManager = groupEntity;		
	}

	@Override
	public boolean onDrag(View viewNormal, DragEvent event) {
		int dragEvent = event.getAction();
		final View view = (View) event.getLocalState();

		switch (dragEvent) {

		case DragEvent.ACTION_DRAG_ENDED:
			// The 100 ms delay lets the drag finish before the hidden source view reappears.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(View.VISIBLE);
				}
			}, 100);

			break;

		case DragEvent.ACTION_DROP:

			CustomImageView viewNew = (CustomImageView) viewNormal;
			// Only a target of type "drop" whose input answer is still empty accepts a drop, so a
			// filled target keeps its first answer. The dragged link's ID becomes the target's
			// answer.
			if (((LinkVO) viewNew.getData()).get_activityInjectionVo().get_type().equalsIgnoreCase("drop") && ((LinkVO) viewNew.getData()).get_activityInjectionVo().get_InputUserAnswer().equalsIgnoreCase("")) {
				((LinkVO) viewNew.getData()).set_url(((LinkVO) ((CustomImageView) view).getData()).get_url());
				viewNew.setImage(true);
				((LinkVO) viewNew.getData()).get_activityInjectionVo().set_InputUserAnswer(((LinkVO) ((CustomImageView) view).getData()).get_linkID());
			}

			break;

		default:
			break;
		}

		return true;

	}
}
