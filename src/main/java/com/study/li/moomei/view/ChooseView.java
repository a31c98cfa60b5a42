/*
 * Implements a two-way switch with a left image, a right image and a sliding cursor. Clicking
 * either image animates the cursor and a highlight layout over one second, copies that side's
 * label into the centre text, and reports the side to the ChooseListener: 0 for left, 1 for right.
 * updateImages lets callers swap both images for a status code. Only the two-argument constructor
 * inflates the layout and wires the listeners, so setChooseClick must be called before the first
 * click.
 */
package com.study.li.moomei.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.study.li.moomei.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChooseView extends RelativeLayout{
	private Context context;
	private TextView leftText,rightText,centerText;
	private ImageView leftImage,rightImage;
	ImageView cursor;
	private LinearLayout linearLayout;
	/**
	 * Both click handlers call this without a null check.
	 */
	ChooseListener chooseClick;
	public ChooseListener getChooseClick() {
		return chooseClick;
	}
	public void setChooseClick(ChooseListener chooseClick) {
		this.chooseClick = chooseClick;
	}
	public ChooseView(Context context){
		super(context);
	}
	public ChooseView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}
	public ChooseView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context=context;
		initViews();
		
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
	}
	public void updateImages(int status){
		// There are three image pairs: for -1, for 0, and for any other value, so 5 shows the same
		// pair as 1.
		if(status==-1){
			leftImage.setImageResource(R.mipmap.face2);
			rightImage.setImageResource(R.mipmap.face1_un);
		}else if(status==0){
			leftImage.setImageResource(R.mipmap.face2_1);
			rightImage.setImageResource(R.mipmap.face1);
		}else{
			leftImage.setImageResource(R.mipmap.face2_1);
			rightImage.setImageResource(R.mipmap.face1_un);
		}
	}
	
	private void initViews(){
		View view;
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view returns this ChooseView, so the lookups below search its newly
		// added children.
		view=inflater.inflate(R.layout.chooseview, this,true);
		leftImage=(ImageView) view.findViewById(R.id.left);
		rightImage=(ImageView) view.findViewById(R.id.right);
		cursor=(ImageView) view.findViewById(R.id.cursor);
		rightText=(TextView) view.findViewById(R.id.textright);
		leftText=(TextView) view.findViewById(R.id.textleft);
		centerText=(TextView) view.findViewById(R.id.center);
		linearLayout=(LinearLayout) view.findViewById(R.id.lin);
		RelativeLayout curWidthLayout=(RelativeLayout) view.findViewById(R.id.curwidth);
		// Both listeners animate the same highlight layout.
		rightImage.setOnClickListener(new RightClickListener(curWidthLayout));
		leftImage.setOnClickListener(new LeftClickListener(curWidthLayout));
		
	}
	class RightClickListener implements OnClickListener{
		RelativeLayout relativeLayout;
		RightClickListener(RelativeLayout relativeLayout){
			this.relativeLayout=relativeLayout;
		}
		@Override
		public void onClick(View v) {
			// The cursor ends 60 px right of the right image's left edge, and the highlight ends
			// 15 px left of it. For example, rightImage at x=400 gives 460 and 385.
			float min=rightImage.getX();
			float max=leftImage.getX()+leftImage.getWidth();
			ObjectAnimator animatorX=ObjectAnimator.ofFloat(cursor, "translationX", cursor.getX(),min+60);
			ObjectAnimator animatorX2=ObjectAnimator.ofFloat(relativeLayout, "translationX", relativeLayout.getX(),min-15);
			ObjectAnimator animatorWidth=ObjectAnimator.ofFloat(relativeLayout, "translationX", relativeLayout.getScaleX(),10+max-min);
			AnimatorSet animatorSet=new AnimatorSet();
			// All three animators start together and share the one-second duration.
			animatorSet.play(animatorX).with(animatorWidth).with(animatorX2);
			animatorSet.setDuration(1000);
			centerText.setText(rightText.getText());
			animatorSet.start();
			// The listener is told as soon as the animation starts, not when it ends.
			chooseClick.onChoose(1);
			
		}
		
	}
	class LeftClickListener implements OnClickListener{
		RelativeLayout relativeLayout;
		LeftClickListener(RelativeLayout relativeLayout){
			this.relativeLayout=relativeLayout;
		}
		@Override
		public void onClick(View v) {
			float min=leftImage.getX();
			// Here max is the right edge of linearLayout, so the cursor ends 60 px left of it. For
			// example, x=0 and width 300 give 240.
			float max=linearLayout.getX()+linearLayout.getWidth();
			ObjectAnimator animatorX=ObjectAnimator.ofFloat(cursor, "translationX", cursor.getX(),max-60);
			ObjectAnimator animatorX2=ObjectAnimator.ofFloat(relativeLayout, "translationX", relativeLayout.getX(),min-15);
			ObjectAnimator animatorWidth=ObjectAnimator.ofFloat(relativeLayout, "translationX", relativeLayout.getScaleX(),10+max-min);
			AnimatorSet animatorSet=new AnimatorSet();
			animatorSet.play(animatorX).with(animatorWidth).with(animatorX2);
			animatorSet.setDuration(1000);
			centerText.setText(leftText.getText());
			animatorSet.start();
			chooseClick.onChoose(0);
		}
	}
	/**
	 * Receives the chosen side: 0 for left, 1 for right.
	 */
	public interface ChooseListener{
		void onChoose(int index);
	}
	
}
