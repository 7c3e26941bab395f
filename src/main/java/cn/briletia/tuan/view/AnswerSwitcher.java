/*
 * TextSwitcher that steps through the current sub-answers of a Question. It shows
 * question.getBefore() while no answer is chosen and question.getAfter(answer) once one is.
 * curChoice holds the chosen index, or DEFAULT_CHOICE_VALUE for none. next and previous wrap
 * around the list with opposite slide animations, and every change is reported to an optional
 * listener. Its child views add a custom chosen drawable state while an answer is selected.
 * setAnswerList must run before next, previous or resetAnswerList, which read question and
 * allAnswers.
 */
package cn.briletia.tuan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.briletia.tuan.R;
import cn.briletia.tuan.property.dianping.qa.BaseAnswer;
import cn.briletia.tuan.property.dianping.qa.Question;

import java.util.List;

public class AnswerSwitcher extends TextSwitcher implements
		ViewSwitcher.ViewFactory {

	/**
	 * Sentinel meaning no answer is chosen. It is negative, so getAnswer returns null for it.
	 */
	private static final int DEFAULT_CHOICE_VALUE = -100;
	private static final int[] STATE_CHOOSED = { R.attr.state_choosed };

	private OnAnswerChanged onAnswerChangedListener;
	private List<BaseAnswer> allAnswers;
	private Question question;
	private LayoutInflater inflater;
	private int curChoice = DEFAULT_CHOICE_VALUE;

	public AnswerSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setFactory(this);
		setAnimUp();
	}

	public AnswerSwitcher(Context context) {
		this(context, null);
	}

	private void setAnimUp() {
		this.setInAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_up_in));
		this.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_up_out));
	}

	/**
	 * Uses the same two animations as setAnimUp with their roles swapped, so the slide runs the
	 * other way.
	 */
	private void setAnimDown() {
		this.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_up_in));
		this.setInAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.push_up_out));
	}

	public void setAnswerList(Question question) {
		curChoice = DEFAULT_CHOICE_VALUE;
		this.question = question;
		this.allAnswers = question.getCurSubAnswers();
		setChoice(null);
	}

	/**
	 * Reloads the sub-answers from the question and keeps the chosen answer, matched by identity,
	 * at its new index. If that answer is gone, the choice is cleared.
	 */
	public void resetAnswerList() {
		// The current answer must be read before allAnswers is replaced, because curChoice indexes
		// the old list.
		BaseAnswer curAns = getAnswer(curChoice);
		allAnswers = question.getCurSubAnswers();
		if (curChoice != DEFAULT_CHOICE_VALUE) {
			int index = getAnswerIndex(curAns);
			if (index >= 0) {
				curChoice = index;
			} else {
				setChoice(null);
			}
		}
	}

	private BaseAnswer getAnswer(int index) {
		return allAnswers == null || index < 0 || index >= allAnswers.size() ? null
				: allAnswers.get(index);
	}

	public BaseAnswer getCurAnswer() {
		return getAnswer(curChoice);
	}

	public void next() {
		setAnimDown();
		// From no choice (−100) the index is −99 and wraps to 0. Past the end it also wraps to 0.
		// Example: with 3 answers and curChoice 2, the index becomes 3 and then 0.
		int index = curChoice + 1;
		if (index < 0 || index >= allAnswers.size()) {
			index = 0;
		}
		setChoice(allAnswers.get(index));
	}

	public void previous() {
		setAnimUp();
		// From no choice (−101), or from index 0, this wraps to the last answer.
		int index = curChoice - 1;
		if (index < 0) {
			index = allAnswers.size() - 1;
		}
		setChoice(allAnswers.get(index));
	}

	public void setChoice(BaseAnswer answer) {
		// An answer that is null or not in the list maps to the sentinel, which clears the choice.
		int choice = getAnswerIndex(answer);
		// refresh the drawable state only when switching between answered and unanswered
		if (curChoice == DEFAULT_CHOICE_VALUE
				&& choice != DEFAULT_CHOICE_VALUE
				|| (curChoice != DEFAULT_CHOICE_VALUE && choice == DEFAULT_CHOICE_VALUE)) {
			// curChoice is set before the refresh so that onCreateDrawableState in each child sees
			// the new value.
			curChoice = choice;
			setDrawableAnswered();
		}
		curChoice = choice;
		// The listener below receives the answer exactly as it was passed in, including null.
		if (curChoice >= 0 && curChoice < allAnswers.size()) {
			String str = question.getAfter(answer);
			setText(str);
		} else {
			setText(question.getBefore());
		}
		if (onAnswerChangedListener != null) {
			onAnswerChangedListener.onAnswerChanged(question, answer);
		}
	}

	/**
	 * Compares references with ==, not equals.
	 */
	private int getAnswerIndex(BaseAnswer answer) {
		if (answer != null) {
			for (int i = 0, len = allAnswers.size(); i < len; ++i) {
				if (allAnswers.get(i) == answer)
					return i;
			}
		}
		return DEFAULT_CHOICE_VALUE;
	}

	private void setDrawableAnswered() {
		for (int i = 0, len = getChildCount(); i < len; ++i) {
			View v = getChildAt(i);
			v.refreshDrawableState();
		}
	}

	@Override
	public View makeView() {
		return new AnswerView(this.getContext());
	}

	/**
	 * Child view of the switcher; its drawable state depends on the outer curChoice.
	 */
	class AnswerView extends TextView {
		public AnswerView(Context context) {
			// setTextSize(20) is in scaled pixels, the TextView default unit.
			this(context, null);
			this.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			this.setTextSize(20);
			this.setTextColor(Color.BLACK);
			this.setBackgroundResource(R.drawable.textframe_background_question);
			this.setGravity(Gravity.CENTER);
			this.setPadding(10, 10, 10, 10);
		}

		public AnswerView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected int[] onCreateDrawableState(int extraSpace) {
			// Reserves one extra state slot so STATE_CHOOSED can be merged in while an answer is
			// chosen.
			int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
			if (curChoice != DEFAULT_CHOICE_VALUE) {
				mergeDrawableStates(drawableState, AnswerSwitcher.STATE_CHOOSED);
			}
			return drawableState;
		}
	}

	public interface OnAnswerChanged {
		public void onAnswerChanged(Question question, BaseAnswer answer);
	}

	public void setOnAnswerChangedListenner(
			OnAnswerChanged onAnswerChangedListener) {
		this.onAnswerChangedListener = onAnswerChangedListener;
	}

}
