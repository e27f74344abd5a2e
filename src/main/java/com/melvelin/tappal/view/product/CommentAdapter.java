/*
 * Builds rows for a list of comments: author name, relative time, content, star score and the
 * author's head image. Rows are recycled through a view holder stored in the view's tag, and each
 * bind sets the name, content, time and score again for the current comment.
 */
package com.melvelin.tappal.view.product;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Discuss;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.BaseListAdapter;
import com.melvelin.tappal.view.custom.HeadImageView;
import com.melvelin.tappal.view.custom.StarView;

/**
 * 评论适配器
 * 
 */
public class CommentAdapter extends BaseListAdapter<Discuss> {

	private LayoutInflater inflater;
	
	public CommentAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// A new row caches its child views in the holder. Its head image gets a bitmap decoded
		// from the default head drawable once; recycled rows keep that bitmap.
		if (convertView == null) {
			// With a null root the attach flag has no effect, and the inflated root view is
			// returned.
			convertView = inflater.inflate(R.layout.tp_comment_item, null, true);
			holder = new CommentViewHolder();
			holder.headImage = (HeadImageView)convertView.findViewById(R.id.tp_comment_head);
			holder.nameText = (TextView)convertView.findViewById(R.id.tp_comment_name);
			holder.scoreView = (StarView)convertView.findViewById(R.id.tp_comment_score);
			holder.timeText = (TextView)convertView.findViewById(R.id.tp_comment_time);
			holder.contentText = (TextView)convertView.findViewById(R.id.tp_comment_content);
			
			holder.headImage.setDstBitmap(BitmapFactory.decodeResource((Program.getInstance().getResources()),
					R.drawable.tp_sliding_head));
			
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder)convertView.getTag();
		}
		
		Discuss comment = getItem(position);
		
		// A null or empty username shows the default user name string.
		if (TextUtils.isEmpty(comment.getUsername())) {
			holder.nameText.setText(R.string.tp_text_comment_default_user_name);
		} else {
			holder.nameText.setText(comment.getUsername());
		}
		holder.contentText.setText(comment.getContent());
		// CommonUtils turns the create date into relative time text.
		String timeText = CommonUtils.formatRelativeTime(comment.getCreateDate());
		holder.timeText.setText(timeText);
		holder.scoreView.setScore(comment.getScore());
		
		// The image load is requested on every bind because a recycled row may have shown a
		// different comment's head image.
		ImageWorker.getInstance().display(comment.getHeadImage(),holder.headImage);
		
		return convertView;
	}

	static class CommentViewHolder {
		HeadImageView headImage;
		TextView nameText;
		TextView timeText;
		TextView contentText;
		StarView scoreView;
	}
}
