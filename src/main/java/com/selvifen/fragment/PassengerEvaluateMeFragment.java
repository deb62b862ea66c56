/*
 * Shows the evaluations other users left for the current user: a paged list inside a
 * pull-to-refresh scroll view, three percentage bars and an overall score header. Each onResume
 * calls initData, which starts three independent asynchronous requests: evaluation statistics for
 * the header, person info for the bars, and the first page of evaluations. Pulling down reloads
 * page 1 and replaces the adapter's list, while pulling up advances mPage and appends the next
 * page. Both list callbacks share mAdapter and mPage, and the fixed page size of 10 decides
 * whether pull-up stays enabled.
 */
package com.selvifen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selvifen.SelviFenApplication;
import com.selvifen.adapter.EvaluateMineAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.Evaluate;
import com.selvifen.model.EvaludateInfo;
import com.selvifen.model.PersonInfo;
import com.selvifen.model.User;
import com.selvifen.model.UserCenter;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.NumberFormatUtil;
import com.selvifen.view.CommonRatingBar;

import java.util.List;

import org.json.JSONException;

/**
 * 乘客评价列表
 */
public class PassengerEvaluateMeFragment extends BaseFragment {
	
	private View contentLayout;
	
	private PullToRefreshScrollView mScrollView;
	
	private ListView mListView;
	
	private EvaluateMineAdapter mAdapter;
	
	private ProgressBar pbEvaluate1;
	private ProgressBar pbEvaluate2;
	private ProgressBar pbEvaluate3;
	
	private TextView tvEvaluateScore1;
	private TextView tvEvaluateScore2;
	private TextView tvEvaluateScore3;
	
	private String uid;
	
	/**
	 * Sent as the string "2" to the list and statistics requests, and chooses which branch of
	 * setEvaluateScore(PersonInfo) runs.
	 */
	private int personType = 2; // 评价给我的， 代表司机
	
	/**
	 * One-based page index: reset to 1 on pull-down, incremented on pull-up and decremented again
	 * when that page fails.
	 */
	private int mPage = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentLayout = inflater.inflate(R.layout.fragment_passenger_evaluate_me, container, false);
		initViews();
		return contentLayout;
	}

	@Override
	public void initViews() {
		
		uid = SelviFenApplication.getInstance().getUser_2().getU_id();
		
		// The inflated root is itself the PullToRefreshScrollView, so the layout's root element
		// must be that type or this cast throws ClassCastException.
		mScrollView = (PullToRefreshScrollView) contentLayout;
		mListView = (ListView) contentLayout.findViewById(R.id.listView);
		
		pbEvaluate1 = (ProgressBar) contentLayout.findViewById(R.id.pb_evaluate_score_1);
		pbEvaluate2 = (ProgressBar) contentLayout.findViewById(R.id.pb_evaluate_score_2);
		pbEvaluate3 = (ProgressBar) contentLayout.findViewById(R.id.pb_evaluate_score_3);
		
		tvEvaluateScore1 = (TextView) contentLayout.findViewById(R.id.evaluate_score_num1);
		tvEvaluateScore2 = (TextView) contentLayout.findViewById(R.id.evaluate_score_num2);
		tvEvaluateScore3 = (TextView) contentLayout.findViewById(R.id.evaluate_score_num3);
		
		// Both directions start enabled; the first pull-down result then narrows the mode
		// depending on how many items came back.
		mScrollView.setMode(Mode.BOTH);
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				pullDownToRefresh();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				pullUpToRefresh();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Because loading happens here, coming back to the fragment refetches everything and
		// resets the list to page 1.
		initData();
	}

	@Override
	public void initData() {
		// The three requests don't depend on each other, so their callbacks may arrive in any
		// order; each one updates its own views.
		loadEvaluateInfo();
		loadPersonInfo();
		pullDownToRefresh();
	}
	
	public void pullDownToRefresh() {
		mPage = 1;
		try {
			// Requests 10 items per page, which matches the >= 10 check that decides whether
			// another page may exist.
			ServerDataAccessUtil.getPersonEvaluate(uid, "" + personType, mPage, 10, pullDownGetEvaluateListCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void pullUpToRefresh() {
		// The page number advances before the request and is stepped back if the request or its
		// parsing fails.
		mPage++;
		try {
			ServerDataAccessUtil.getPersonEvaluate(uid, "" + personType, mPage, 10, pullUpGetEvaluateListCallBack);
		} catch (Exception e) {
			mPage--;
			e.printStackTrace();
		}
	}

	private final ServerCallBack pullDownGetEvaluateListCallBack = new ServerCallBack() {
		
		@Override
		public void onSuccess(String content) {
			// Ends the refresh animation before parsing, so it stops even if parsing throws.
			mScrollView.onRefreshComplete();
			try {
				List<Evaluate> evaluateList = ServerDataParseUtil.getUserEvaluates(content);
				// A null or empty result leaves the current list contents and the pull mode
				// unchanged.
				if (evaluateList != null && evaluateList.size() > 0) {
					if (mAdapter == null) {
						mAdapter = new EvaluateMineAdapter(getActivity(), evaluateList);
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.setEvaluateList(evaluateList);
						mAdapter.notifyDataSetChanged();
					}
					// A full page of 10 suggests more may follow, so pull-up stays on; a short
					// page, e.g. 7 items, is taken as the last one and only pull-down remains.
					if (evaluateList.size() >= 10) {	// 有下一页
						mScrollView.setMode(Mode.BOTH);
					} else {
						mScrollView.setMode(Mode.PULL_FROM_START);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			mScrollView.onRefreshComplete();
		}
		
		@Override
		public void onStart() {
		}
	};
	
	private ServerCallBack pullUpGetEvaluateListCallBack = new ServerCallBack() {
		
		@Override
		public void onSuccess(String content) {
			mScrollView.onRefreshComplete();
			try {
				List<Evaluate> evaluateList = ServerDataParseUtil.getUserEvaluates(content);
				if (evaluateList != null && evaluateList.size() > 0) {
					// Appends into the adapter's own list so earlier pages stay visible; the
					// adapter is created here if no pull-down has created it yet.
					if (mAdapter == null) {
						mAdapter = new EvaluateMineAdapter(getActivity(), evaluateList);
						mListView.setAdapter(mAdapter);
					} else {
						List<Evaluate> evaluates = mAdapter.getEvaluateList();
						// Depends on getEvaluateList returning the adapter's own list, which is
						// extended in place and then redrawn.
						evaluates.addAll(evaluateList);
						mAdapter.notifyDataSetChanged();
					}
				} 
			} catch (IllegalArgumentException e) {
				// Parse-level failures roll mPage back so the same page is requested again; the
				// server-error cases below keep the advanced page and show the server's message
				// instead.
				mPage--;
				e.printStackTrace();
			} catch (JSONException e) {
				mPage--;
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			}
		}
		
		@Override
		public void onStart() {
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			// A failed network call also rolls the page back so the next pull-up retries it.
			mPage--;
			mScrollView.onRefreshComplete();
		}
	};
	
	/**
	 * Fills the three percentage bars from the user's evaluation counters.
	 */
	public void loadPersonInfo() {
		ServerDataAccessUtil.getPersonInfo(uid, new ServerCallBack() {
			
			@Override
			public void onSuccess(String content) {
				try {
					UserCenter userCenter = ServerDataParseUtil.getUserCenter(content);
					if (userCenter != null)
						setEvaluateScore(userCenter.getUser_info());
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ResponseException e) {
					e.printStackTrace();
				} catch (SessionInvalidException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
			}
			
			@Override
			public void onStart() {
				
			}
		});
	}
	
	private void setEvaluateScore(PersonInfo personInfo) {
		if (personType == 1) {		// 乘客
			// The total arrives as a string and is trimmed and parsed with 0 as the fallback. Each
			// bar is one counter divided by that total, e.g. 8 punctual out of 10 gives the ratio
			// 0.8, which double2Percentage converts.
			int p_sum = NumberFormatUtil.string2Int(personInfo.getU_p_evaluate_sum().trim(), 0);
			int p_punctural_sum = personInfo.getU_p_evaluate_punctural_sum();
			int p_again_sum = personInfo.getU_p_evaluate_see_again_sum();
			int p_politely_sum = personInfo.getU_p_evaluate_politely_sum();
			// A zero, negative or unparsable total would make the ratios meaningless, so every bar
			// shows 100 instead.
			if (p_sum <= 0) {
				setEvaluateScore(100, 100, 100);
			} else {
				int pus = NumberFormatUtil.double2Percentage((double)p_punctural_sum/p_sum);
				int pos = NumberFormatUtil.double2Percentage((double)p_politely_sum/p_sum);
				int pas = NumberFormatUtil.double2Percentage((double)p_again_sum/p_sum);
				setEvaluateScore(pus, pos, pas);
			}
		} else if (personType == 2){	// 司机
			int d_sum = NumberFormatUtil.string2Int(personInfo.getU_d_evaluate_sum().trim(), 0);
			int d_punctural_sum = personInfo.getU_d_evaluate_punctural_sum();
			int d_again_sum = personInfo.getU_d_evaluate_see_again_sum();
			int d_spec_sum = personInfo.getU_d_evaluate_spec_location_sum();
			if (d_sum <= 0) {
				setEvaluateScore(100, 100, 100);
			} else {
				int pus = NumberFormatUtil.double2Percentage((double)d_punctural_sum/d_sum);
				int pas = NumberFormatUtil.double2Percentage((double)d_again_sum/d_sum);
				int pss = NumberFormatUtil.double2Percentage((double)d_spec_sum/d_sum);
				setEvaluateScore(pus, pas, pss);
			}
		}
	}
	
	/**
	 * Each value sets both a bar's progress and its label, e.g. 85 is shown as "85%".
	 */
	private void setEvaluateScore(int score1, int score2, int score3) {
		pbEvaluate1.setProgress(score1);
		pbEvaluate2.setProgress(score2);
		pbEvaluate3.setProgress(score3);
		
		tvEvaluateScore1.setText(score1 + "%");
		tvEvaluateScore2.setText(score2 + "%");
		tvEvaluateScore3.setText(score3 + "%");
	}
	
	public void loadEvaluateInfo() {
		// Reads the user from the application again rather than using the uid field set in
		// initViews.
		User user = SelviFenApplication.getInstance().getUser_2();
		String u_id = user.getU_id();

		try {
			ServerDataAccessUtil.evaluateStatistics(u_id, "" + personType, new ServerCallBack() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onSuccess(String content) {
					try {
						EvaludateInfo evaludateInfo = ServerDataParseUtil.evaluateStatistics(content);
						if (evaludateInfo != null) {
							setEvaluateInfo(evaludateInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
					} catch (SessionInvalidException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setEvaluateInfo(EvaludateInfo evaludateInfo) {
		// These views are looked up on every call rather than cached in initViews.
		TextView numTv = (TextView) contentLayout.findViewById(R.id.tv_num);
		TextView scoreTv = (TextView) contentLayout.findViewById(R.id.tv_score);
		CommonRatingBar commonRatingBarTv = (CommonRatingBar) contentLayout.findViewById(R.id.rating_bar);
		numTv.setText("(" + evaludateInfo.getU_d_evaluate_sum() + "次)");
		int score = 0;
		try {
			// Integer division gives the floored average, e.g. a score of 23 over 5 evaluations
			// yields 4. A sum of 0 throws ArithmeticException, which is swallowed, so score stays
			// 0.
			score = evaludateInfo.getU_d_evaluate_score()/evaludateInfo.getU_d_evaluate_sum();
		} catch (Exception e) {
		}
		scoreTv.setText(score + "分");
		// The same whole-number average sets how many rating-bar items are selected.
		commonRatingBarTv.setNumSelected(score);
	}

}
