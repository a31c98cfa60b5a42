/*
 * Binds a list of Comment objects to rows inflated from commentitem. Each row shows the author's
 * name and avatar, the content, the formatted submit time and, for a reply, a quoted header naming
 * the replied-to author in red. Rows are recycled through a ViewHolder stored as the view tag.
 * Tapping a name hands the comment to CommentClickListener, which opens the reply input only when
 * the adapter's context is a FasionDetailActivity.
 */
package com.study.li.moomei.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.study.li.moomei.R;
import com.study.li.moomei.model.Comment;
import com.study.li.moomei.util.DateUtil;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private ArrayList<Comment> comments;

    /**
     * The context must be non-null because it supplies the inflater. The list is kept by
     * reference, so later changes to it appear on the next bind.
     */
    public CommentAdapter(Context context, ArrayList<Comment> comments) {
        this.context = context;
        this.comments = comments;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must index the comment list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated once and its child views are cached in a holder. A recycled row
        // reuses those cached lookups instead of searching the views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.commentitem, null);
            holder = new ViewHolder();
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.content);
            holder.headIconView = (ImageView) convertView
                    .findViewById(R.id.headicon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.replyView = (TextView) convertView.findViewById(R.id.replycontent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Comment comment = comments.get(position);

        // 复用的行先清掉上一条评论的名字和头像
        holder.nameView.setText("");
        ImageLoader.getInstance().displayImage(null, holder.headIconView);
        if (comment.getCustomerUser() != null) {
            holder.nameView.setText(comment.getCustomerUser().getUserName());

            String headIcon = comment.getCustomerUser().getHeadIcon();

            if (!TextUtils.isEmpty(headIcon)) {
                // A head icon path that does not start with "http" is treated as relative and
                // given the fixed image base prefix before loading.
                if (!headIcon.startsWith("http")) {
                    headIcon = "http://img.shop.example/img" + headIcon;
                }

                ImageLoader.getInstance().displayImage(headIcon, holder.headIconView);
            }
        }

        holder.contentView.setText(comment.getContent());
        holder.timeView.setText(DateUtil.formatDate(comment.getSubmitTime()));
        // A new listener is attached on each bind, so a tap on a recycled row carries the comment
        // bound now and not the earlier one.
        holder.nameView.setOnClickListener(new CommentClickListener(this,comment));

        if (comment.getReplyId() != null) {
            holder.replyView.setVisibility(View.VISIBLE);
            Comment reply = null;
            // Scans the whole list for the comment whose id matches this reply's replyId and stops
            // at the first match.
            for (Comment c : comments) {
                if (comment.getReplyId() == c.getId()) {
                    reply = c;
                    break;
                }
            }
            // The replied-to comment is not in the list
            if (reply == null) {
                holder.replyView.setVisibility(View.GONE);
                // Returns early with the reply box hidden, because every other field has already
                // been bound.
                return convertView;
            }
            StringBuilder temp = new StringBuilder();
            // Builds "回复 <name>\n<content>", using an empty name when the replied-to comment has
            // no customer user.
            temp.append("回复 ").append(reply.getCustomerUser() == null ? "" : reply.getCustomerUser().getUserName())
                    .append("\n").append(reply.getContent());

            SpannableStringBuilder builder = new SpannableStringBuilder(temp);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // Colours the text from the start up to the newline red, so only the header is red.
            // For example, in "回复 Ann\nhi" the newline is at index 6, so red covers characters 0
            // to 5.
            builder.setSpan(redSpan, 0, temp.indexOf("\n"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.replyView.setText(builder);
        } else {
            // A row that is not a reply must hide the box, because a recycled row may still show
            // one from an earlier reply.
            holder.replyView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so that getView looks each one up only when the row is first
     * inflated.
     */
    class ViewHolder {
        TextView contentView;
        ImageView headIconView;
        TextView nameView;
        TextView timeView;
        TextView replyView;
    }
}
