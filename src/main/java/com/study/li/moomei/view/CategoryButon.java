/*
 * Builds a filter bar of four label buttons that share one option grid. Clicking an empty button
 * fills the grid with that button's attribute list and marks the button clicked. Picking a grid
 * item stores its Attribute as the button's plain tag, shows its value as the label and marks the
 * button valued. Clicking a button that holds a value clears it back to its default label. Each
 * button's current background id is mirrored in a keyed tag, which onClick reads to decide how to
 * toggle.
 */
package com.study.li.moomei.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.study.li.moomei.R;
import com.study.li.moomei.model.Attribute;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryButon extends LinearLayout implements View.OnClickListener{
	private GridView gridView;
	private Context context;
	private TextView styleView,materView,colorView,fengView;
	private TextView selectedView;
	/**
	 * Option lists are keyed by STYLE, MATER, COLOR and FENG. They are filled once during
	 * construction and never changed afterwards.
	 */
	private HashMap<String,ArrayList<Attribute>> attributeMap=new HashMap<String,ArrayList<Attribute>>();
	public CategoryButon(Context context) {
		super(context);
	}
	/**
	 * Only the two- and three-argument constructors build the children and the option lists.
	 */
	public CategoryButon(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context=context;
		initViews();
		initAttributes();
	}
	public CategoryButon(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		this.context=context;
		initViews();
		initAttributes();
	}
	private void initAttributes(){
		ArrayList<Attribute> styleAttributes=new ArrayList<Attribute>();
		// Each entry's key and value are the same generated text, e.g. "key+0", "key+1" and
		// "key+2" for the three style options.
		for(int i=0;i<3;i++){
			Attribute attribute=new Attribute();
			attribute.setItemkey("key+"+i);
			attribute.setItemValue("key+"+i);
			styleAttributes.add(attribute);
		}
		attributeMap.put("STYLE", styleAttributes);
		
		ArrayList<Attribute> materAttributes=new ArrayList<Attribute>();
		for(int i=0;i<5;i++){
			Attribute attribute=new Attribute();
			attribute.setItemkey("key+"+i);
			attribute.setItemValue("key+"+i);
			materAttributes.add(attribute);
		}
		attributeMap.put("MATER", materAttributes);
		
		ArrayList<Attribute> colorAttributes=new ArrayList<Attribute>();
		for(int i=0;i<2;i++){
			Attribute attribute=new Attribute();
			attribute.setItemkey("key+"+i);
			attribute.setItemValue("key+"+i);
			colorAttributes.add(attribute);
		}
		attributeMap.put("COLOR", colorAttributes);
		
		ArrayList<Attribute> fengAttributes=new ArrayList<Attribute>();
		for(int i=0;i<3;i++){
			Attribute attribute=new Attribute();
			attribute.setItemkey("key+"+i);
			attribute.setItemValue("key+"+i);
			fengAttributes.add(attribute);
		}
		attributeMap.put("FENG", fengAttributes);
	}
	private void initViews(){
		// The layout is inflated without a parent and then added as this layout's child. The grid
		// is made visible only by showOptions.
		View view=inflate(context, R.layout.categoty_button, null);
		gridView=(GridView) view.findViewById(R.id.cagrid);
		styleView=(TextView) view.findViewById(R.id.product_style);
		styleView.setOnClickListener(this);
		materView=(TextView) view.findViewById(R.id.product_mater);
		materView.setOnClickListener(this);
		colorView=(TextView) view.findViewById(R.id.product_color);
		colorView.setOnClickListener(this);
		fengView=(TextView) view.findViewById(R.id.product_feng);
		fengView.setOnClickListener(this);
		addView(view);
		initBackgrounds();
	}
	private void initBackgrounds(){
		// Setting every button through setButtonBackground seeds the keyed background tag that
		// onClick later casts to Integer.
		setButtonBackground(R.drawable.category_button_unclickj, styleView);
		setButtonBackground(R.drawable.category_button_unclickj, materView);
		setButtonBackground(R.drawable.category_button_unclickj, colorView);
		setButtonBackground(R.drawable.category_button_unclickj, fengView);
	}
	@Override
	public void onClick(View v) {
		// A non-null plain tag is the Attribute chosen from the grid, so this branch clears the
		// choice and restores the button's default label.
		if(null!=v.getTag()){
			setButtonBackground(R.drawable.category_button_unclickj, v);
			v.setTag(null);
			if(v.getId()==R.id.product_style){
				((TextView) v).setText(R.string.product_style);
			}else if(v.getId()==R.id.product_mater){
				((TextView) v).setText(R.string.product_mater);
			}else if(v.getId()==R.id.product_color){
				((TextView) v).setText(R.string.product_color);
			}else if(v.getId()==R.id.product_feng){
				((TextView) v).setText(R.string.product_feng);
			}
		}else{
			// The grid is refilled before the background logic runs, so even a second click on the
			// same button shows its options again.
			showOptions(v, getAttributes(v.getId()));
			if(selectedView!=null){
				selectedView.getTag();
				// On a repeat click of the same button, the background toggles between clicked and
				// unclicked, with valued counted as clicked.
				if(selectedView.getId()==v.getId()){
					int background=(Integer)v.getTag(R.mipmap.ic_launcher);
					if(background==R.drawable.category_button_valued||background==R.drawable.category_button_cliked){
						setButtonBackground(R.drawable.category_button_unclickj, v);
					}else{
						setButtonBackground(R.drawable.category_button_cliked, v);
					}
					
				}else{
					// The previous button keeps its valued background if it already holds a
					// choice; only an empty one is reset.
					if(selectedView.getTag()==null){
						setButtonBackground(R.drawable.category_button_unclickj, selectedView);
					}
					setButtonBackground(R.drawable.category_button_cliked, v);
					selectedView=(TextView) v;
				}
			}else{
				setButtonBackground(R.drawable.category_button_cliked, v);
				selectedView=(TextView) v;
			}
		}
		
	}
	private ArrayList<Attribute> getAttributes(int viewid){
		String viewTag=null;
		switch(viewid){
			case R.id.product_style:
				viewTag="STYLE";
				break;
			case R.id.product_mater:
				viewTag="MATER";
				break;
			case R.id.product_color:
				viewTag="COLOR";
				break;
			case R.id.product_feng:
				viewTag="FENG";
				break;
			
		}
		// Any other id leaves viewTag null, and the lookup returns null.
		return attributeMap.get(viewTag);
		
	}
	private void showOptions(View view,ArrayList<Attribute> _items){
		// A new adapter per click ties the grid's item clicks to the button that opened it.
		OptionAdapter adapter=new OptionAdapter(_items, view);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(adapter);
		gridView.setVisibility(View.VISIBLE);		
	}
	private void setButtonBackground(int background,View button){
		button.setBackgroundResource(background);
		// The keyed tag records the background resource so onClick can read it back, leaving the
		// plain tag free for the chosen Attribute.
		button.setTag(R.mipmap.ic_launcher, Integer.valueOf(background));
	}
	private class OptionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		ArrayList<Attribute> items;
		private View anchorView;
		OptionAdapter(ArrayList<Attribute> items,View anchorView){
			this.items=items;
			this.anchorView=anchorView;
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position rather than the Attribute; onItemClick reads items
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh TextView is built for each row, with vertical padding taken from the
			// activity margin dimension.
			TextView textView=new TextView(context);
			Attribute item=items.get(position);
			textView.setTextColor(Color.BLACK);
			textView.setGravity(Gravity.CENTER);
			textView.setText(item.getItemValue());
			int padding=(int)getResources().getDimension(R.dimen.activity_vertical_margin);
			textView.setPadding(0, padding, 0, padding);
			return textView;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Attribute selectedValue=items.get(position);
			// Storing the Attribute in the plain tag makes the next click on this button clear the
			// choice instead of reopening the options.
			anchorView.setTag(selectedValue);
			((TextView)anchorView).setText(selectedValue.getItemValue());
			setButtonBackground(R.drawable.category_button_valued, anchorView);
		}
	}
}
