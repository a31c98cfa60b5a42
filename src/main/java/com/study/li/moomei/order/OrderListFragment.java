/*
 * Shows the logged-in customer's orders, optionally filtered by the shipping and payment status
 * given in the fragment arguments. onCreateView sets up the list and sends the request. The
 * response comes back through the base fragment's handler as message 65577, where the JSON rows
 * replace the orders list and the adapter refreshes. Each order row holds a nested list of its
 * items, a total line, and up to four action buttons chosen from the payment and shipping status;
 * the comment and after-sale buttons open their screens. The orders list is shared with
 * OrderItemClickListener and stays null until the first successful response, and the adapters
 * count null as empty.
 */
package com.study.li.moomei.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.study.li.moomei.BaseSupportFragment;
import com.study.li.moomei.CommentActivity;
import com.study.li.moomei.R;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.Order;
import com.study.li.moomei.model.OrderItem;
import com.study.li.moomei.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class OrderListFragment extends BaseSupportFragment {

    private ListView listView;
    private BaseAdapter adapter;
    /**
     * Package-private so OrderItemClickListener can read the tapped order; it is replaced as a
     * whole on every successful response.
     */
    List<Order> orders;
    /**
     * Set in onCreate and used as the context for failure toasts.
     */
    private Context context;
    /**
     * Saved in onCreateView because both adapters inflate their rows with it.
     */
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what){
            // order list response
            case 65577:
                JSONObject response=(JSONObject)msg.obj;
                // optInt returns 0 when "res" is missing, so a response without it takes the
                // failure branch.
                int res=response.optInt("res");
                try {
                    if(res==1){
                        // A missing "data" object makes optJSONObject return null, and the call
                        // chained on it then throws; the catch turns that into the same failure
                        // toast.
                        String rows=response.optJSONObject("data").optString("rows");
                        // "rows" holds the order array as a JSON string, and the type token lets
                        // Gson build a List<Order> from it.
                        orders=new Gson().fromJson(rows,new OrderListTypeToken(this).getType());
                        refreshAdapter();
                    }else{
                        ToastUtil.showToastRes(context,R.string.orderlistfail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastRes(context,R.string.orderlistfail);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        // With a null root, the layout parameters of the inflated root are not applied.
        View view=inflater.inflate(R.layout.orderall_fragment,null);
        listView=(ListView)view.findViewById(R.id.listview);
        adapter=new OrderAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        // A null status means that filter is left out of the request parameters.
        String shippingStatus=null;
        String paymentStatus=null;
        Bundle bundle=getArguments();
        if(bundle!=null){
            shippingStatus=bundle.getString("shippingStatus");
            paymentStatus=bundle.getString("paymentStatus");
        }
        // The request goes out on every view creation, so the list is fetched again each time the
        // view is recreated.
        loadOrders(shippingStatus,paymentStatus);
        return view;
    }


    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
    private void loadOrders(String shippingStatus,String paymentStatus){
        // Without a logged-in customer nothing is requested and the list stays empty.
        if(application.getCustomer()!=null){
            AjaxParams params=new AjaxParams();
            params.put("customerId", "" + application.getCustomer().getId());
            if(shippingStatus!=null)
                params.put("shippingStatus",shippingStatus);
            if(paymentStatus!=null)
                params.put("paymentStatus", paymentStatus);

            final String url = "http://www.store.example/mobile/order/orderList";
            // Passing the fragment's handler with code 65577 sends the response to onMessage
            // above.
            HttpRequester.getInstance(getActivity()).request(url,params,getHandler(),false,65577);
        }
    }

    private void openCommentActivity(Order order){
        Intent intent=new Intent(getActivity(), CommentActivity.class);
        intent.putExtra("order",order);
        startActivity(intent);
    }

    /**
     * Caches the views of one order row so recycled rows skip the findViewById lookups.
     */
    private class OrderViewHolder{
        public TextView snText;
        public TextView statusText;
        public ListView itemList;
        public TextView countInfoText;
        public TextView button1;
        public TextView button2;
        public TextView button3;
        public TextView button4;
    }

    /**
     * Lists the items of one order inside its row; getItem and getItemId are not used and return
     * placeholders.
     */
    private class OrderItemAdapter extends BaseAdapter{
        List<OrderItem> items;
        OrderItemAdapter(List<OrderItem> items){
            this.items=items;
        }
        @Override
        public int getCount() {
            // A null item list is shown as empty rather than failing.
            return items==null?0:items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder holder;
            if(view==null){
                view=inflater.inflate(R.layout.order_item_item, null);
                holder=new ItemHolder();
                holder.image=(ImageView)view.findViewById(R.id.iamge);
                holder.name=(TextView)view.findViewById(R.id.name);
                holder.priceNum=(TextView)view.findViewById(R.id.pricenum);
                view.setTag(holder);
            }else{
                holder=(ItemHolder)view.getTag();
            }
            OrderItem orderItem=items.get(i);
            // The image URL is the site's image path with the item's thumbnail path appended.
            ImageLoader.getInstance().displayImage("http://www.store.example/img"+orderItem.getThumbnail(), holder.image);
            holder.name.setText(orderItem.getFullName());
            StringBuilder priceText=new StringBuilder();
            // The price goes on one line and "x  " plus the quantity on the next, so quantity 2
            // shows as "x  2" under the price.
            priceText.append(orderItem.getPrice()).append("\n").append("x  ").append(orderItem.getQuantity());
            holder.priceNum.setText(priceText.toString());
            return view;
        }
        public class ItemHolder{
            ImageView image;
            TextView name;
            TextView priceNum;
        }
    }

    class OrderAdapter extends BaseAdapter {
        // Outer fragment, used by AfterSaleClickListener
        final OrderListFragment fragment = OrderListFragment.this;

        /**
         * Private, so only the enclosing fragment creates the adapter.
         */
        private OrderAdapter() {}

        @Override
        public int getCount() {
            return orders==null?0:orders.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            OrderViewHolder holder;
            if(view==null){
                view=inflater.inflate(R.layout.order_item, null);
                holder=new OrderViewHolder();
                holder.snText=(TextView)view.findViewById(R.id.sn);
                holder.statusText=(TextView)view.findViewById(R.id.status);
                holder.itemList=(ListView)view.findViewById(R.id.mylist);
                holder.countInfoText=(TextView)view.findViewById(R.id.countinfo);
                holder.button1=(TextView)view.findViewById(R.id.button1);
                holder.button2=(TextView)view.findViewById(R.id.button2);
                holder.button3=(TextView)view.findViewById(R.id.button3);
                holder.button4=(TextView)view.findViewById(R.id.button4);
                view.setTag(holder);
            }else{
                holder=(OrderViewHolder) view.getTag();
            }
            // Recycled rows keep the buttons set for an earlier order, so every button is first
            // hidden and given the plain border, and the first three lose their listeners;
            // bindButtons then turns on only what this order needs.
            holder.button1.setVisibility(View.GONE);
            holder.button2.setVisibility(View.GONE);
            holder.button3.setVisibility(View.GONE);
            holder.button4.setVisibility(View.GONE);
            holder.button1.setBackgroundResource(R.drawable.button_border);
            holder.button2.setBackgroundResource(R.drawable.button_border);
            holder.button3.setBackgroundResource(R.drawable.button_border);
            holder.button4.setBackgroundResource(R.drawable.button_border);
            holder.button1.setOnClickListener(null);
            holder.button2.setOnClickListener(null);
            holder.button3.setOnClickListener(null);
            Order order=orders.get(i);
            // A new item adapter is set on each bind, so the nested list always shows this order's
            // items.
            holder.itemList.setAdapter(new OrderItemAdapter(order.getOrderItems()));
            StringBuilder sn=new StringBuilder();
            sn.append(getResources().getString(R.string.ordersn)).append(order.getSn());
            holder.snText.setText(sn.toString());
            holder.countInfoText.setText(buildPriceText(order));
            bindButtons(order, holder);
            return view;
        }
        /**
         * Chooses the buttons by status. Payment 0 shows pay (red) and cancel. Payment 1 with
         * shipping 0 shows cancel. Payment 1 with shipping 1 shows logistics, receipt, after-sale
         * and complaints. Payment 1 with shipping 2 shows comment, after-sale and complaints. A
         * null or any other value leaves all buttons hidden, and only the comment and after-sale
         * buttons get click listeners here.
         */
        private void bindButtons(Order order, OrderViewHolder holder){
            Integer paymentStatus=order.getPaymentStatus();
            Integer shippingStatus=order.getShippingStatus();
            if(paymentStatus==null){
                return;
            }
            // The Integer is unboxed for this comparison, which is why the null case returns
            // first.
            if(paymentStatus==0){
                holder.button1.setVisibility(View.VISIBLE);
                holder.button1.setText(R.string.oktopay);
                holder.button1.setBackgroundResource(R.drawable.button_border_red);
                holder.button2.setVisibility(View.VISIBLE);
                holder.button2.setText(R.string.cancleorder);
            }else if(paymentStatus==1){
                if(shippingStatus==null){
                    return;
                }
                if(shippingStatus==0){
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button1.setText(R.string.cancleorder);
                }else if(shippingStatus==1){
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button2.setVisibility(View.VISIBLE);
                    holder.button3.setVisibility(View.VISIBLE);
                    holder.button4.setVisibility(View.VISIBLE);
                    holder.button1.setText(R.string.checklogo);
                    holder.button2.setText(R.string.checkreceive);
                    holder.button3.setText(R.string.saleservice);
                    holder.button3.setOnClickListener(new AfterSaleClickListener(this, order));
                    holder.button4.setText(R.string.complaints);
                }else if(shippingStatus==2){
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button2.setVisibility(View.VISIBLE);
                    holder.button3.setVisibility(View.VISIBLE);
                    holder.button1.setText(R.string.commet);
                    holder.button1.setOnClickListener(new CommentClickListener(order));
                    holder.button2.setText(R.string.saleservice);
                    holder.button2.setOnClickListener(new AfterSaleClickListener(this, order));
                    holder.button3.setText(R.string.complaints);
                }
            }
        }
        /**
         * Sums quantity times price over the order's items, which must not be null, and fills the
         * count and "￥" total into the format string. For example, items of 1 × 10.0 and 3 × 5.0
         * give 2 items and "￥25.0".
         */
        public SpannableStringBuilder buildPriceText(Order order){
            List<OrderItem> items=order.getOrderItems();
            double allPrice=0;
            for(int i=0;i<items.size();i++){
                allPrice+=items.get(i).getQuantity()*items.get(i).getPrice();
            }
            String text=String.format(getResources().getString(R.string.okorderpriceid),items.size(),"￥"+allPrice);
            SpannableStringBuilder style=new SpannableStringBuilder(text);
            // Colors red only the single character at index 2 of the formatted text, whatever that
            // character is.
            style.setSpan(new ForegroundColorSpan(Color.RED), 2, 3
                    , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Colors black everything after the first ":" up to the end, since the end index works
            // out to text.length(); if there is no ":", indexOf gives -1 and the whole text turns
            // black.
            style.setSpan(new ForegroundColorSpan(Color.BLACK), text
                            .indexOf(":") + 1, text.length() - 1 + 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return style;
        }
    }
    /**
     * An inner class so it can call the fragment's openCommentActivity for the bound order.
     */
    private class CommentClickListener implements View.OnClickListener{
        Order order;
        CommentClickListener(Order order){
            this.order=order;
        }
        @Override
        public void onClick(View view) {
            openCommentActivity(order);
        }
    }
}
