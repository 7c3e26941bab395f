/*
 * Runs the guess tab: a stack of questions, each shown as an AnswerSwitcher, whose answers are
 * gathered in the category's GuessParams before a shop search. Tapping a switcher opens a picker
 * screen. Its result comes back through onActivityResult, which sets that answer and rebuilds the
 * choices of every later question. The find button starts a GetGuessShopListTask, which opens the
 * shop gallery on success. A result that matches no shop hides the questions until the back key is
 * pressed. skipOnStart keeps answers from being cleared when the user returns from a picker.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.asynctask.GetGuessShopListTask;
import cn.briletia.tuan.model.enumeration.DianpinCategory;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.property.dianping.qa.BaseAnswer;
import cn.briletia.tuan.property.dianping.qa.LocationQuestion;
import cn.briletia.tuan.property.dianping.qa.Question;
import cn.briletia.tuan.property.dianping.qa.QuestionSet;
import cn.briletia.tuan.property.dianping.qa.TimeQuestion;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.AnswerSwitcher;
import cn.briletia.tuan.view.MyToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrontDianpingTabGuess extends FrontDianpingTabBaseActivity implements View.OnClickListener {
	private static final int REQUEST_ANSWER = 100;
	private LinearLayout llQuestions;
	private LinearLayout llEmpty;
	private Button btFind;
	private ScrollView scrollview;
	private DianpinCategory.GuessParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are set before super.onCreate, so they are ready for the overrides below
		// that read them if the base class runs them while creating.
		params = (DianpinCategory.GuessParams) getCategory().getParams();
		set = PropertyArray.getQuesiontSet();
		super.onCreate(savedInstanceState);
		dianpinList.clear();
	}

	@Override
	protected void onStart() {
		// skipOnStart is set when a question picker is opened, so coming back from the picker
		// keeps the answers already given instead of clearing them.
		if (dianpinList.size() == 0 && !skipOnStart) {
			scrollview.setVisibility(View.VISIBLE);
			params.clear();
		}
		super.onStart();
	}

	@Override
	protected void initElement() {
		super.initElement();
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		llQuestions = (LinearLayout) findViewById(R.id.ll_questions);
		llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
		btFind = (Button) findViewById(R.id.bt_find);
		btFind.setOnClickListener(this);
		// Built here so that initContent can fill it with one switcher per question.
		ansSwitchers = new HashMap<Question, AnswerSwitcher>();
	}

	@Override
	protected void initContent() {
		// init questions
		llQuestions.removeAllViews();
		params.clear();
		for (final Question q : set) {
			AnswerSwitcher as = new AnswerSwitcher(this);
			// The tag lets onClick recover which question a tapped switcher stands for.
			as.setTag(q);
			as.setOnClickListener(this);
			as.setOnAnswerChangedListenner(new AnswerSwitcher.OnAnswerChanged() {
				@Override
				public void onAnswerChanged(Question q, BaseAnswer a) {
					params.setAnswer(q, a);
				}
			});
			ansSwitchers.put(q, as);
			llQuestions.addView(as);
			// Passing null starts the question with no earlier answers to narrow its choices.
			q.initCurAnswers(null); // init curAnswersList
			as.setAnswerList(q);
			// Location and time questions start preselected with the first child of their first
			// group, so they count as answered without a tap.
			if (q instanceof LocationQuestion || q instanceof TimeQuestion) {
				BaseAnswer a = q.getChildren(0, 0);
				as.setChoice(a);
			}
		}
		scrollview.setVisibility(View.VISIBLE);
		super.initContent();
	}

	@Override
	protected int getLayout() {
		return R.layout.front_dianping_tab_guess;
	}

	@Override
	public void onClick(View v) {
		if (v == btFind) {
			// isInited gates the search; until it reports the answers complete, only a hint is
			// shown.
			if (!params.isInited()) {
				MyToast.makeText(this, "把问题填完哦").show();
			} else {
				if (task != null) {
					// A search still running is stopped so that only the newest task acts on the
					// result list.
					task.interrupt();
				}
				// jump to rec result page
				dianpinList.clear();
				task = new GetGuessShopListTask(this);
				task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
					@Override
					public void process(Object t) {
						Intent intent = new Intent(FrontDianpingTabGuess.this, ShopGallery.class);
						startActivity(intent);
					}
				}).setOnExecuteFailHander(new MethodHandler<Object>() {
					@Override
					public void process(Object t) {
						// The list was cleared above, so answers that match no shop give 16
						// (nothing new, nothing before); only that hides the questions and shows
						// the empty line behind them. The back key shows them again.
						if (t.equals(16)) {
							scrollview.setVisibility(View.GONE);
						}
					}
				}).execute();
			}
		} else if (v instanceof AnswerSwitcher) {
			Question q = (Question) v.getTag();
			// The picker gets the question itself plus its getBefore text as the title, and
			// answers under a request code made from the question's index.
			Intent intent = new Intent(this, ExpandListChoiceActivity.class);
			intent.putExtra("extra_data", q);
			intent.putExtra("extra_title", q.getBefore());
			startActivityForResult(intent, getRequestCode(q));
			skipOnStart = true;
		}
	}

	private int getRequestCode(Question q) {
		// Request codes are the question index offset by REQUEST_ANSWER; for example, index 2
		// gives 102.
		return q.getIndex() + REQUEST_ANSWER;
	}

	private Question getQuestionByRequestCode(int code) {
		// The reverse of getRequestCode: 102 gives index 2. A code such as 99 gives -1, and any
		// index outside the set gives null, so results for other requests are ignored.
		int index = code - REQUEST_ANSWER;
		return index>=0 && index<set.size() ? set.get(index) : null;
	}
	
	private void onAnswerChanged(Question q, int groupIndex, int childIndex) {
		// update switcher
		BaseAnswer a = q.getChildren(groupIndex, childIndex);
		AnswerSwitcher as = ansSwitchers.get(q);
		// The chosen answer is shown on the switcher of the question that changed.
		as.setChoice(a);
		
		// update curAnswerList and switchers following this question
		int index = q.getIndex();
		// Each question after the changed one rebuilds its choices from the answers params holds
		// now. For example, with four questions, changing question 1 rebuilds questions 2 and 3,
		// and the earlier ones are left as they are.
		for (int i=index + 1; i<set.size(); i++) {
			List<BaseAnswer> answers = params.getAnswerList();
			Question curQ = set.get(i);
			curQ.initCurAnswers(answers);
			AnswerSwitcher curSwitcher = ansSwitchers.get(curQ);
			curSwitcher.resetAnswerList();
		}
	}

	@Override
	protected DianpinCategory getCategory() {
		return DianpinCategory.Guess;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Cancelled pickers change nothing; missing extras arrive as -1 for the group and child.
		if (resultCode == RESULT_OK) {
			Question q = getQuestionByRequestCode(requestCode);
			if (q != null) {
				int groupId = data.getIntExtra("result_extra_group_id", -1);
				int childId = data.getIntExtra("result_extra_child_id", -1);
				onAnswerChanged(q, groupId, childId);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (scrollview.getVisibility() == View.GONE) {
				scrollview.setVisibility(View.VISIBLE);
				// While the empty result is showing, back brings the questions back and the
				// activity stays open.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Maps each question to its switcher, filled in initContent and read when an answer changes.
	 */
	private Map<Question, AnswerSwitcher> ansSwitchers;
	private QuestionSet set;
	/**
	 * Kept so that a new search can interrupt the previous one.
	 */
	private GetGuessShopListTask task;
	
}
