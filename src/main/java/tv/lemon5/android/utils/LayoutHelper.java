/*
 * Static helpers that read and set a view's size, position and margins through its layout
 * parameters, plus a chained post utility. Position is modelled as leftMargin and topMargin, so
 * the setters act only when the view carries MarginLayoutParams; otherwise they do nothing or log
 * an error. Size getters prefer the laid-out size and fall back to the measured size, then the
 * requested size, so they give useful values before the first layout pass. post sequences work
 * after each view's message queue has run in turn.
 */
package tv.lemon5.android.utils;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class LayoutHelper
{
	/**
	 * Replaces the view's layout params with fresh ones for its parent type, placing the view at
	 * (x, y) from the parent's top-left corner with size w by h; any weight or other margins set
	 * before are discarded. Must run after the view is added, because the parent type selects the
	 * params class.
	 */
	public static void setViewFrame( View view, int x, int y, int w, int h ) {
		ViewParent parent = view.getParent();
		if ( parent == null ) {
			Log.e("lemon", "View should be 'setViewFrame' after added to parent");
		}
		else if ( parent instanceof FrameLayout ) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
			params.leftMargin = x;
			params.topMargin = y;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			view.setLayoutParams( params );
		}
		else if ( parent instanceof LinearLayout ) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
			params.leftMargin = x;
			params.topMargin = y;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			view.setLayoutParams( params );
		}
		else {
			Log.e("Lemon", "'" + view + "' parent must be either 'FrameLayout' or 'LinearLayout'");
		}
	}
	
	/**
	 * Tries getWidth, then getMeasuredWidth, then a positive LayoutParams width. For example,
	 * before layout with a params width of 300 it returns 300, but with MATCH_PARENT (-1) it
	 * returns 0 from the measured width.
	 */
	public static int getViewWidth(View view) {
		int width = view.getWidth();
		if ( width <= 0 ) {
			width = view.getMeasuredWidth();
			if ( width <= 0 ) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				if ( params.width > 0 )
					width = params.width;
			}
		}
		return width;
	}
	
	public static void setViewWidth(View view, int width) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		view.setLayoutParams(params);
	}
	
	public static void setViewHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
	
	public static void setViewX(View view, int x) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
			mParams.leftMargin = x;
			view.setLayoutParams(mParams);
		}
	}
	
	/**
	 * Returns leftMargin when it is non-negative, otherwise the view's current left edge; views
	 * without margin params always use getLeft.
	 */
	public static int getViewX(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
			int x = mParams.leftMargin;
			if (x >= 0)
				return x;
		}
		return view.getLeft();
	}
	
	public static int getViewY(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
			int y = mParams.topMargin;
			if (y >= 0)
				return y;
		}
		return view.getTop();
	}
	
	public static void setViewY(View view, int y) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
			mParams.topMargin = y;
			view.setLayoutParams(mParams);
		}
	}
	
	public static void setViewPosition(View view, int x, int y) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
			mParams.leftMargin = x;
			mParams.topMargin = y;
			view.setLayoutParams(mParams);
		}
	}
	
	public static int getViewHeight(View view) {
		int height = view.getHeight();
		if ( height <= 0 ) {
			height = view.getMeasuredHeight();
			if ( height <= 0 ) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				if ( params.height > 0 )
					height = params.height;
			}
		}
		return height;
	}
	
	/**
	 * Changes the gravity of the view's current params object in place; parents other than
	 * LinearLayout and FrameLayout are skipped without a log.
	 */
	public static void setViewGravity(View view, int gravity) {
		ViewParent parent = view.getParent();
		if ( parent == null ) {
			Log.e("Lemon", "View should be 'setViewGravity' after added to parent");
		}
		else if ( parent instanceof LinearLayout ) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.gravity = gravity;
		}
		else if ( parent instanceof FrameLayout ) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
			params.gravity = gravity;
		}
	}
	
	/**
	 * Keeps all other fields of the existing params, including margins, and changes only width and
	 * height.
	 */
	public static void setViewSize(View view, int w, int h) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = w;
		params.height = h;
		view.setLayoutParams(params);
	}
	
	/**
	 * Logs instead of changing anything when the params have no margins.
	 */
	public static void setViewRightMargin(View view, int rightMargin) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
			mParams.rightMargin = rightMargin;
			view.setLayoutParams(mParams);
		}else {
			Log.e("Lemon", view.toString() + " must be has a 'MarginLayoutParams' before use 'setViewRightMargin'");
		}
	}
	
	public static void setViewTopMargin(View view, int topMargin) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
			mParams.topMargin = topMargin;
			view.setLayoutParams(mParams);
		}else {
			Log.e("Lemon", view.toString() + " must be has a 'MarginLayoutParams' before use 'setViewRightMargin'");
		}
	}
	
	//==========================================================================
	//
	// Interface ( Post )
	//
	//==========================================================================
	
	public interface PostDelegate {
		public void onDone();
	}
	
	/**
	 * Posts to the first view, and when that runnable runs, recurses on a copy of the remaining
	 * views. onDone therefore fires only after each view's queue has processed one runnable, in
	 * array order. With views {a, b, c}: a runs, then b is posted, then c, then onDone is called.
	 * An empty array calls onDone at once on the calling thread.
	 */
	public static void post( final View[] views, final PostDelegate delegate ) {
		if ( views.length == 0 ) {
			delegate.onDone();
			return;
		}
		views[0].post( new Runnable() { 
			@Override
			public void run() {
				if ( views.length <= 1 ) {
					delegate.onDone();
				}
				else {
					View[] otherViews = new View[views.length-1];
					System.arraycopy(views, 1, otherViews, 0, views.length-1);
					post(otherViews, delegate);
				}
			}
		});
	}
}
