/*
 * Scales views to the current screen from design-space sizes. A Size gives width and height
 * against a design frame of ViewSize.W by ViewSize.H. The reset methods turn each into pixels by
 * multiplying the matching DisplayMetrics dimension by that fraction, and they scale all margins
 * from heightPixels. The variants differ in whether the view's params are cast to LinearLayout or
 * RelativeLayout params, and in whether ScreenUtils also rescales text size.
 * setListViewHeightBasedOnChildren separately sets a ListView's height to fit all its rows.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.view.ViewSize;

public class LayoutUtil {


	/**
	 * The view's parent must be a LinearLayout, or the cast throws ClassCastException. The
	 * existing params object is edited in place and setLayoutParams is not called. If mSize.width
	 * equals ViewSize.W, eW is 1 and the width becomes the full widthPixels.
	 */
	public static void resetView(View mView,Size mSize,DisplayMetrics mDisplayMetrics,boolean isZoomWidth){
			float eW = mSize.width / ViewSize.W;
	        float eH = mSize.height / ViewSize.H;
			
			LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) mView.getLayoutParams();
			// A zero or negative field leaves that param as it was, so a Size can set only some
			// dimensions.
			if (mSize.width > 0){
				params.width = (int)(mDisplayMetrics.widthPixels*eW);
			}
			if (mSize.height > 0){
				params.height =(int)( mDisplayMetrics.heightPixels*eH);
			}
			// Replaces the height just computed with the scaled width, so the view becomes as tall
			// as it is wide.
			if (isZoomWidth){
					params.height =(int)( mDisplayMetrics.widthPixels*eW);
			}
			// All four margins scale by heightPixels over ViewSize.H, the left and right ones
			// included. With topMargin one tenth of ViewSize.H on a 1920-pixel-tall screen, the
			// top margin is 192.
			if (mSize.topMargin > 0){
				params.topMargin =(int)(mDisplayMetrics.heightPixels*mSize.topMargin/ViewSize.H);
			}
			if (mSize.leftMargin > 0){
				params.leftMargin = (int)( mDisplayMetrics.heightPixels*mSize.leftMargin/ViewSize.H);
			}
			if (mSize.rightMargin > 0){
				params.rightMargin =(int)( mDisplayMetrics.heightPixels*mSize.rightMargin/ViewSize.H);
			}
			if (mSize.bottomMargin > 0){
				params.bottomMargin = (int)(mDisplayMetrics.heightPixels*mSize.bottomMargin/ViewSize.H);
			}
	}


	/**
	 * Same rules as resetView for a view whose parent is a RelativeLayout; the cast fails for any
	 * other parent.
	 */
	public static void resetViewByRelativeParent(View mView,Size mSize,DisplayMetrics mDisplayMetrics,boolean isZoomWidth){
			float eW = mSize.width / ViewSize.W;
	        float eH = mSize.height / ViewSize.H;
			
			RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) mView.getLayoutParams();
			if (mSize.width > 0){
				params.width = (int)(mDisplayMetrics.widthPixels*eW);
			}
			if (mSize.height > 0){
				params.height =(int)( mDisplayMetrics.heightPixels*eH);
			}
			if (isZoomWidth){
					params.height =(int)( mDisplayMetrics.widthPixels*eW);
			}
			if (mSize.topMargin > 0){
				params.topMargin =(int)(mDisplayMetrics.heightPixels*mSize.topMargin/ViewSize.H);
			}
			if (mSize.leftMargin > 0){
				params.leftMargin = (int)( mDisplayMetrics.heightPixels*mSize.leftMargin/ViewSize.H);
			}
			if (mSize.rightMargin > 0){
				params.rightMargin =(int)( mDisplayMetrics.heightPixels*mSize.rightMargin/ViewSize.H);
			}
			if (mSize.bottomMargin > 0){
				params.bottomMargin = (int)(mDisplayMetrics.heightPixels*mSize.bottomMargin/ViewSize.H);
			}
	}
	
	/**
	 * With a null mSize only the text size changes; the view must be a TextView and, when mSize is
	 * given, a child of a LinearLayout. Text size is always passed to ScreenUtils, even when
	 * teSize is zero.
	 */
	public static void resetText(View mTextView,Context mContext,Size mSize,float teSize,DisplayMetrics mDisplayMetrics){
		if (mSize != null){
			float eW = mSize.width / ViewSize.W;
	        float eH = mSize.height / ViewSize.H;
	        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) mTextView.getLayoutParams();
			if (mSize.width > 0){
				params.width = (int)(mDisplayMetrics.widthPixels*eW);
			}
			if (mSize.height > 0){
				params.height = (int)(mDisplayMetrics.heightPixels*eH);
			}
			if (mSize.topMargin > 0){
				params.topMargin =(int)(mDisplayMetrics.heightPixels*mSize.topMargin/ViewSize.H);
			}
			if (mSize.leftMargin > 0){
				params.leftMargin = (int)( mDisplayMetrics.heightPixels*mSize.leftMargin/ViewSize.H);
			}
			if (mSize.rightMargin > 0){
				params.rightMargin =(int)( mDisplayMetrics.heightPixels*mSize.rightMargin/ViewSize.H);
			}
			if (mSize.bottomMargin > 0){
				params.bottomMargin = (int)(mDisplayMetrics.heightPixels*mSize.bottomMargin/ViewSize.H);
			}
		}
         (new ScreenUtils()).resetTextSize(mContext,mDisplayMetrics,(TextView) mTextView,teSize);
	}


	/**
	 * RelativeLayout counterpart of resetText, with the same handling of a null mSize.
	 */
	public static void resetTextByRelativeParent(View mTextView,Context mContext,Size mSize,float teSize,DisplayMetrics mDisplayMetrics){
		if (mSize != null){
			float eW = mSize.width / ViewSize.W;
	        float eH = mSize.height / ViewSize.H;
	        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) mTextView.getLayoutParams();
			if (mSize.width > 0){
				params.width = (int)(mDisplayMetrics.widthPixels*eW);
			}
			if (mSize.height > 0){
				params.height = (int)(mDisplayMetrics.heightPixels*eH);
			}
			if (mSize.topMargin > 0){
				params.topMargin =(int)(mDisplayMetrics.heightPixels*mSize.topMargin/ViewSize.H);
			}
			if (mSize.leftMargin > 0){
				params.leftMargin = (int)( mDisplayMetrics.heightPixels*mSize.leftMargin/ViewSize.H);
			}
			if (mSize.rightMargin > 0){
				params.rightMargin =(int)( mDisplayMetrics.heightPixels*mSize.rightMargin/ViewSize.H);
			}
			if (mSize.bottomMargin > 0){
				params.bottomMargin = (int)(mDisplayMetrics.heightPixels*mSize.bottomMargin/ViewSize.H);
			}
		}
         (new ScreenUtils()).resetTextSize(mContext,mDisplayMetrics,(TextView) mTextView,teSize);
	}
	
	/**
	 * Unlike resetText, mSize must be non-null here, and text is rescaled only when teSize is
	 * positive, so 0 keeps the button's current text size.
	 */
	public static void resetButtonSize(Button mButton,Context mActivity,Size mSize,float teSize,DisplayMetrics mDisplayMetrics){
        float eW = mSize.width / ViewSize.W;
        float eH = mSize.height / ViewSize.H;
        ScreenUtils getScal = new ScreenUtils();
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) mButton.getLayoutParams();
		if (mSize.width > 0){
			params.width = (int)(mDisplayMetrics.widthPixels*eW);
		}
		if (mSize.height > 0){
			params.height = (int)(mDisplayMetrics.heightPixels*eH);
		}
		if (mSize.topMargin > 0){
			params.topMargin =(int)(mDisplayMetrics.heightPixels*mSize.topMargin/ViewSize.H);
		}
		if (mSize.leftMargin > 0){
			params.leftMargin = (int)( mDisplayMetrics.heightPixels*mSize.leftMargin/ViewSize.H);
		}
		if (mSize.rightMargin > 0){
			params.rightMargin =(int)( mDisplayMetrics.heightPixels*mSize.rightMargin/ViewSize.H);
		}
		if (mSize.bottomMargin > 0){
			params.bottomMargin = (int)(mDisplayMetrics.heightPixels*mSize.bottomMargin/ViewSize.H);
		}
		if(teSize>0)getScal.resetTextSize(mActivity,mDisplayMetrics,mButton,teSize);
	}

	/**
	 * RelativeLayout counterpart of resetButtonSize, with the same teSize rule.
	 */
	public static void resetButtonSizeByRelativeParent(Button mButton,Context mActivity,Size mSize,float teSize,DisplayMetrics mDisplayMetrics){
        float eW = mSize.width / ViewSize.W;
        float eH = mSize.height / ViewSize.H;
        ScreenUtils getScal = new ScreenUtils();
        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) mButton.getLayoutParams();
		if (mSize.width > 0){
			params.width = (int)(mDisplayMetrics.widthPixels*eW);
		}
		if (mSize.height > 0){
			params.height = (int)(mDisplayMetrics.heightPixels*eH);
		}
		if (mSize.topMargin > 0){
			params.topMargin =(int)(mDisplayMetrics.heightPixels*mSize.topMargin/ViewSize.H);
		}
		if (mSize.leftMargin > 0){
			params.leftMargin = (int)( mDisplayMetrics.heightPixels*mSize.leftMargin/ViewSize.H);
		}
		if (mSize.rightMargin > 0){
			params.rightMargin =(int)( mDisplayMetrics.heightPixels*mSize.rightMargin/ViewSize.H);
		}
		if (mSize.bottomMargin > 0){
			params.bottomMargin = (int)(mDisplayMetrics.heightPixels*mSize.bottomMargin/ViewSize.H);
		}
		if(teSize>0)getScal.resetTextSize(mActivity,mDisplayMetrics,mButton,teSize);
	}
	
	/**
	 * 根据listview数据源不同动态调整高度以全部显示
	 * @param listView
	 */
    public static void setListViewHeightBasedOnChildren(ListView listView) {   
        // 获取ListView对应的Adapter   
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {   
            return;   
        }   
  
        // Builds a fresh view for every row from the adapter so the total reflects the current
        // data; measure(0, 0) passes unspecified specs, so each row reports its natural height.
        int totalHeight = 0;   
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目   
            View listItem = listAdapter.getView(i, null, listView);   
            // 计算子项View 的宽高   
            listItem.measure(0, 0);
            // 统计所有子项的总高度   
            totalHeight += listItem.getMeasuredHeight();   
        }   
  
        // No divider below the last item, and none for an empty adapter.
        ViewGroup.LayoutParams params = listView.getLayoutParams();   
        // listView.getDividerHeight()获取子项间分隔符占用的高度   
        // params.height最后得到整个ListView完整显示需要的高度   
        params.height = totalHeight   
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));   
        // Three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. A null adapter returns
        // earlier and leaves the height unchanged.
        listView.setLayoutParams(params);   
    }   
	
	
}
