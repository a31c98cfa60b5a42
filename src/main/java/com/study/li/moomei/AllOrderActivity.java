/*
 * Shows the customer's orders in a swipeable pager whose tab titles come from a string array
 * resource and whose pages are order list fragments filtered by payment and shipping status
 * arguments. onCreate loads the titles before building the pager because the adapter reads that
 * array for both its page count and its titles. Fragments are built on demand by createFragment as
 * the pager asks for positions.
 */
package com.study.li.moomei;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.study.li.moomei.order.OrderListFragment;
import com.study.li.moomei.view.NavBar;

public class AllOrderActivity extends BaseFragmentActivity {
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private String[] orderTitles;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_orders);
		// Must run before initPager, since getCount and getPageTitle dereference orderTitles.
		loadTitles();
		initPager();
		initNavBar();
	}
	
	private void initNavBar() {
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.init();
		navBar.settTitleName(R.string.havebuygoods);
		navBar.setLeftClick(new AllOrderCloseListener(this));
	}
	
	private void initPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
	}
	
	private void loadTitles() {
		orderTitles = getResources().getStringArray(R.array.orders);
	}
	
	/**
	 * Position 0 gets no arguments; position 1 passes paymentStatus "0"; positions 2 and 3 pass
	 * paymentStatus "1" with shippingStatus "1" and "2" respectively.
	 */
	private Fragment createFragment(int position) {
		Fragment fragment = null;
		Bundle args = new Bundle();
		if(position == 0) {
			fragment = new OrderListFragment();
		}else if(position == 1) {
			args.putString("paymentStatus", "0");
			fragment = new OrderListFragment();
			fragment.setArguments(args);
		}else if(position == 2) {
			args.putString("paymentStatus", "1");
			args.putString("shippingStatus","1");
			fragment = new OrderListFragment();
			fragment.setArguments(args);
		}else if(position == 3) {
			args.putString("paymentStatus", "1");
			args.putString("shippingStatus","2");
			fragment = new OrderListFragment();
			fragment.setArguments(args);
		}
		return fragment;
	}
	
	private class OrderPagerAdapter extends FragmentPagerAdapter{

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes the resource array directly, so titles and page count always come from the
			// same array.
			return orderTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
			// the position yet; existing pages are reused.
			return createFragment(position);
		}

		@Override
		public int getCount() {
			return orderTitles.length;
		}
		
	}
	
}
