/*
 * Collects a star rating and a text comment for a product and posts them through the shared
 * CommentModel. With hasStore set, two star rows for environment and server replace the single
 * score row and its description. Each row's touch listener feeds calcScore, which posts a delayed
 * local redraw code, and onMessage then redraws the row from the stored score. The submit listener
 * passes the text to submitComment, and model codes 27 or 116 commit the pending comment and close
 * the screen with RESULT_OK.
 */
package com.melvelin.tappal.view.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.CommentModel;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.view.BaseActionBarActivity;
import com.melvelin.tappal.view.custom.StarView;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;

/**
 * Edit comment
 */
public class EditCommentActivity extends BaseActionBarActivity {

	/**
	 * Used only to show how many characters remain; for example, 30 typed characters show 110.
	 */
	private static final int MAX_COMMENT_LENGTH = 140;

	@ViewInject(value = R.id.tp_edit_comment_score)
	StarView singleScore;
	@ViewInject(value = R.id.tp_edit_comment_score_desc)
	private TextView scoreDesc;
	@ViewInject(value = R.id.tp_edit_comment_text)
	EditText commentText;
	@ViewInject(value = R.id.tp_edit_comment_tip)
	private TextView tipText;
	@ViewInject(value = R.id.tp_edit_comment_btn)
	private Button submitButton;
	@ViewInject(value = R.id.tp_store_env_score)
	StarView envStar;
	@ViewInject(value = R.id.tp_store_server_score)
	StarView serverStar;
	@ViewInject(value = R.id.tp_store_server_score_tip)
	private TextView serverTip;
	@ViewInject(value = R.id.tp_store_env_score_tip)
	private TextView envTip;

	/**
	 * Local redraw codes for the three star rows. They must differ from the model codes 27 and 116
	 * handled in onMessage.
	 */
	private final int maxStars = 5;
	final int singleScoreMsg = 109;
	final int envScoreMsg = 110;
	final int serverScoreMsg = 111;

	/**
	 * Every score starts at the full five stars and survives recreation through SavedState.
	 */
	@SavedState
	float singleScoreValue = 5;
	@SavedState
	float envScoreValue = 5;
	@SavedState
	float serverScoreValue = 5;
	@SavedState
	private String productId;
	@SavedState
	private boolean hasStore = false;

	@Override
	protected JsonModel createPresenter() {
		return createModel();
	}

	/**
	 * productId and hasStore travel as extras, and onRestoreState reads them back under the same
	 * keys.
	 */
	public static final void startForResult(Activity context, String productId,
			boolean hasStore, int requestCode) {
		Intent intent = new Intent(context, EditCommentActivity.class);
		intent.putExtra("product_id", productId);
		intent.putExtra("has_store_id", hasStore);
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
	}

	@Override
	public int getLayoutId() {
		return R.layout.tp_edit_comment;
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			productId = savedInstanceState.getString("product_id");
			hasStore = savedInstanceState.getBoolean("has_store_id", false);
		}
	}

	/**
	 * Returns the shared CommentModel instance rather than creating a new model for each screen.
	 */
	protected CommentModel createModel() {
		return CommentModel.getInstance();
	}

	@Override
	public void initViews() {
		showBackButton(false);
		setTitleText(getString(R.string.tp_edit_comment_title));

		// Only the rows for the current mode become visible and get touch listeners; the hidden
		// rows keep their default scores.
		if (hasStore) {
			envStar.setVisibility(View.VISIBLE);
			envTip.setVisibility(View.VISIBLE);
			serverStar.setVisibility(View.VISIBLE);
			serverTip.setVisibility(View.VISIBLE);

			singleScore.setVisibility(View.GONE);
			scoreDesc.setVisibility(View.GONE);

			envStar.setScore(envScoreValue);
			serverStar.setScore(serverScoreValue);

			envStar.setOnTouchListener(envTouchListener);
			serverStar.setOnTouchListener(serverTouchListener);
		} else {
			envStar.setVisibility(View.GONE);
			envTip.setVisibility(View.GONE);
			serverStar.setVisibility(View.GONE);
			serverTip.setVisibility(View.GONE);

			singleScore.setVisibility(View.VISIBLE);
			scoreDesc.setVisibility(View.VISIBLE);

			singleScore.setScore(singleScoreValue);
			singleScore.setOnTouchListener(singleTouchListener);
		}

		commentText.addTextChangedListener(commentWatcher);
		// Called once here so the tip is correct before any typing.
		updateTip();

		submitButton.setOnClickListener(new EditCommentSubmitListener(this));
	}

	void submitComment(String comment) {
		// Logs an analytics event, then posts all three scores in either mode, with the single
		// score as a string and the two store scores as floats.
		MobclickAgent.onEvent(this, "write_comment");

		((CommentModel) getPresenter()).postComment(hasStore, comment, String.valueOf(singleScoreValue),
				productId, envScoreValue, serverScoreValue);
	}

	private View.OnTouchListener singleTouchListener = new SingleScoreTouchListener(
			this);

	private View.OnTouchListener serverTouchListener = new ServerScoreTouchListener(
			this);

	private View.OnTouchListener envTouchListener = new EnvScoreTouchListener(this);

	/**
	 * Maps a touch x to a score from 0 to 5 along the star bar and returns it without writing any
	 * field; a touch outside the bar returns curScore. Example: startX 10, width 200 and x 110
	 * give wStart 100 and tmpScore 2.5, which replaces a current 2.0 because the gap is over 0.1.
	 * Values under 0.5 snap to 0 and over 4.5 to 5, and the redraw is posted after 100 ms only
	 * when the score changes.
	 */
	float calcScore(float x, StarView view, float curScore, int msgIndex) {
		float score = curScore;
		float wStart = x - view.getStartX();
		if (wStart >= 0 && wStart <= view.getTotalWidth()) {
			float tmpScore = wStart * maxStars / view.getTotalWidth();
			if (tmpScore < 0.5) {
				if (score != 0) {
					score = 0;
					sendMessageDelayed(msgIndex, 100);
				}
			} else if (tmpScore > 4.5) {
				if (score != maxStars) {
					score = maxStars;
					sendMessageDelayed(msgIndex, 100);
				}
			} else if (Math.abs(score - tmpScore) > 0.1F) {
				score = tmpScore;
				sendMessageDelayed(msgIndex, 100);
			}
		}
		return score;
	}

	final void updateTip() {
		Editable s = commentText.getEditableText();
		tipText.setText(getString(R.string.tp_edit_comment_tip, MAX_COMMENT_LENGTH - s.length()));
	}

	private TextWatcher commentWatcher = new EditCommentTextWatcher(this);

	/**
	 * Picks the text by band: up to 1 uses desc_1, above 1 up to 2 uses desc_2, and so on, so 2.5
	 * shows desc_3; a score above 5 changes only the color.
	 */
	private void showScoreDesc(double score) {
		scoreDesc.setTextColor(getResources().getColor(R.color.tp_com_red_color));
		if (score <= 1.0) {
			scoreDesc.setText(R.string.tp_edit_comment_desc_1);
		} else if (score <= 2.0) {
			scoreDesc.setText(R.string.tp_edit_comment_desc_2);
		} else if (score <= 3.0) {
			scoreDesc.setText(R.string.tp_edit_comment_desc_3);
		} else if (score <= 4.0) {
			scoreDesc.setText(R.string.tp_edit_comment_desc_4);
		} else if (score <= 5.0) {
			scoreDesc.setText(R.string.tp_edit_comment_desc_5);
		}
	}

	@Override
	public void onShown() {
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		// Model codes commit the pending comment for the current mode before showing success and
		// closing.
		case 27:
		case 116:
			((CommentModel) getPresenter()).commitPendingComment(hasStore);
			Program.showToast(R.string.tp_edit_comment_success);
			setResult(Activity.RESULT_OK);
			this.finish();
			break;
		// Redraw codes read the score field when the message runs, not when it was posted.
		case singleScoreMsg:
			singleScore.setScore(singleScoreValue);
			showScoreDesc(singleScoreValue);
			break;
		case envScoreMsg:
			envStar.setScore(envScoreValue);
			break;
		case serverScoreMsg:
			serverStar.setScore(serverScoreValue);
			break;
		default:
			break;
		}
	}

	/**
	 * Every model code is passed on to onMessage.
	 */
	@Override
	public void onUpdate(int msgCode, Observable observable, Object data) {
		sendEmptyMessage(msgCode);
	}
}
