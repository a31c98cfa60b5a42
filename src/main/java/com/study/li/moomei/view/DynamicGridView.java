/*
 * Lays out one to four local images as a collage sized from the screen width. setNum clears the
 * old children, builds the views for the given count and stores them in imageViews. setImages then
 * decodes each path into its view in list order. The screen size and a spacing from a margin
 * dimension are read once in the constructor, and every size below is derived from them.
 */
package com.study.li.moomei.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.study.li.moomei.R;
import com.study.li.moomei.util.BitmapUtil;

import java.util.List;

public class DynamicGridView extends LinearLayout{
	private Context context;
	private int index=0;
	/**
	 * Rebuilt by each setNum call; slot i shows path i.
	 */
	private ImageView[] imageViews=null;
	private Point screenSize;
	private int spacing=0;
	public DynamicGridView(Context context){
		this(context,null,0);
	}
	public DynamicGridView(Context context,AttributeSet attrSet){
		this(context,attrSet,0);
	}
	public DynamicGridView(Context context,AttributeSet attrSet,int defStyle){
		super(context,attrSet,defStyle);
		this.context=context;
		WindowManager windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display=windowManager.getDefaultDisplay();
		screenSize=new Point();
		// Screen size in pixels, measured at construction; later screen changes do not update
		// these sizes.
		display.getSize(screenSize);
		spacing=getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
	}
	
	
	public void setNum(List<String> _imgUrls){
		// Clearing first lets setNum be called again with a new list without stacking old views.
		this.removeAllViews();
		int n=_imgUrls.size();
		// Only counts 1 to 4 create views. For an empty list the array is empty and nothing is
		// drawn.
		imageViews=new ImageView[n];
		if(n==1){
			ImageView imageView=new ImageView(context);
			// A single square image as wide as the screen, e.g. 1080 x 1080.
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(screenSize.x, screenSize.x);
			imageView.setLayoutParams(layoutParams);
			imageView.setId(R.string.label_alert);
			imageViews[0]=imageView;
			imageView.setScaleType(ScaleType.CENTER_CROP);
			addView(imageView);
		}else if(n==2){
			setOrientation(HORIZONTAL);
			for(int i=0;i<n;i++){
				ImageView imageView=new ImageView(context);
				// Zero width with weight 1 splits the row evenly. On a 1080 px screen each image
				// is 540 wide and 540 tall.
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0, screenSize.x/2, 1.0f);
				imageView.setLayoutParams(layoutParams);
				imageViews[i]=imageView;
				addView(imageView);
			}
		}else if(n==3){
			setOrientation(HORIZONTAL);
			ImageView imageView1=new ImageView(context);
			// The left image takes half the row at full screen-width height, and its right margin
			// of spacing/2 comes out of the shared width. For example, 1080 px with spacing 32
			// gives (1080-16)/2 = 532 per column.
			LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(0, screenSize.x, 1.0f);
			layoutParams1.setMargins(0, 0, spacing/2, 0);
			imageView1.setLayoutParams(layoutParams1);
			imageViews[0]=imageView1;
			imageView1.setScaleType(ScaleType.CENTER_CROP);
			LinearLayout secondLinear=new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(0, screenSize.x, 1.0f);
			secondLinear.setLayoutParams(layoutParams2);
			secondLinear.setOrientation(VERTICAL);
			addView(imageView1);
			addView(secondLinear);
			ImageView imageView2=new ImageView(context);
			// Inside the vertical column, zero height with weight 1 splits the height. The first
			// image's bottom margin of spacing/2 leaves, e.g., (1080-16)/2 = 532 px for each
			// image.
			LinearLayout.LayoutParams layoutParams3=new LinearLayout.LayoutParams(screenSize.x/2, 0, 1.0f);
			layoutParams3.setMargins(0, 0, 0, spacing/2);
			imageView2.setLayoutParams(layoutParams3);
			imageViews[1]=imageView2;
			imageView2.setScaleType(ScaleType.CENTER_CROP);
			ImageView imageView3=new ImageView(context);
			LinearLayout.LayoutParams layoutParams4=new LinearLayout.LayoutParams(screenSize.x/2, 0, 1.0f);
			imageView3.setLayoutParams(layoutParams4);
			imageViews[2]=imageView3;
			imageView3.setScaleType(ScaleType.CENTER_CROP);
			// The order of these adds places imageViews[1] on top and imageViews[2] below it.
			secondLinear.addView(imageView2);
			secondLinear.addView(imageView3);
		}else if(n==4){
			layoutFourImages();
		}
		// This runs after the views exist so each slot can receive its bitmap.
		setImages(_imgUrls);
	}
	private void setImages(List<String> _imgUrls){
		for(int i=0;i<imageViews.length;i++){
			com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(_imgUrls.get(i));
			// Bitmaps are decoded inline, one per view, in list order.
			imageViews[i].setImageBitmap(BitmapUtil.decodeBitmap(_imgUrls.get(i),4));
		}
	}
	private void layoutFourImages(){
		// Two rows are stacked vertically, each half the screen width tall. The first row's bottom
		// margin of spacing/2 separates them.
		setOrientation(VERTICAL);
		LinearLayout firstLinear=new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenSize.x/2);
		layoutParams1.setMargins(0, 0, 0, spacing/2);
		firstLinear.setLayoutParams(layoutParams1);
		firstLinear.setOrientation(HORIZONTAL);
		ImageView imageView1=new ImageView(context);
		LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(0, screenSize.x/2, 1.0f);
		// Left cells carry a right margin of spacing/2, so on a 1080 px screen with spacing 32
		// each cell is (1080-16)/2 = 532 px wide.
		layoutParams2.setMargins(0, 0, spacing/2, 0);
		imageView1.setLayoutParams(layoutParams2);
		imageViews[0]=imageView1;
		imageView1.setScaleType(ScaleType.CENTER_CROP);
		firstLinear.addView(imageView1);
		ImageView imageView2=new ImageView(context);
		LinearLayout.LayoutParams layoutParams3=new LinearLayout.LayoutParams(0, screenSize.x/2, 1.0f);
		imageView2.setLayoutParams(layoutParams3);
		imageViews[1]=imageView2;
		imageView2.setScaleType(ScaleType.CENTER_CROP);
		firstLinear.addView(imageView2);
		addView(firstLinear);
		LinearLayout secondLinear=new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams4=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenSize.x/2);
		secondLinear.setLayoutParams(layoutParams4);
		secondLinear.setOrientation(HORIZONTAL);
		ImageView imageView3=new ImageView(context);
		// Slots fill row by row: 0 and 1 on top, 2 and 3 below.
		imageViews[2]=imageView3;
		LinearLayout.LayoutParams layoutParams5=new LinearLayout.LayoutParams(0, screenSize.x/2, 1.0f);
		layoutParams5.setMargins(0, 0, spacing/2, 0);
		imageView3.setLayoutParams(layoutParams5);
		imageView3.setScaleType(ScaleType.CENTER_CROP);
		secondLinear.addView(imageView3);
		ImageView imageView4=new ImageView(context);
		LinearLayout.LayoutParams layoutParams6=new LinearLayout.LayoutParams(0, screenSize.x/2, 1.0f);
		imageView4.setLayoutParams(layoutParams6);
		imageViews[3]=imageView4;
		imageView4.setScaleType(ScaleType.CENTER_CROP);
		secondLinear.addView(imageView4);
		addView(secondLinear);
	}
}
