/*
 * Shows the current user's rating summary and a paged list of evaluations, both fetched from the
 * server for person type 1. Every onResume reloads the summary and page 1. Pulling down resets
 * mPage to 1 and replaces the adapter's list; pulling up increments mPage and appends to it. The
 * two list callbacks share mAdapter, mPage and the scroll view's mode: a full first page of 10
 * items enables pull-up, and a shorter one allows only pull-down. When a pull-up request fails or
 * returns no rows, mPage steps back, so the same page is requested next time.
 */
package com.selvifen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selvifen.SelviFenApplication;
import com.selvifen.adapter.EvaluateMineAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.Evaluate;
import com.selvifen.model.EvaludateInfo;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.view.CommonRatingBar;

import java.util.List;

import org.json.JSONException;

public class DriverEvaluateMeFragment extends BaseFragment {
    private View contentLayout;
    private PullToRefreshScrollView mScrollView;
    private EvaluateMineAdapter mAdapter;
    /**
     * Sent as a string with both the list request and the statistics request.
     */
    private int personType = 1;
    private String uid;
    /**
     * The last requested page, 1-based, with 10 items per page.
     */
    private int mPage = 1;

    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentLayout = inflater.inflate(R.layout.fragment_driver_evaluate, container,false);
        initViews();

        return contentLayout;
    }

    @Override
    public void initViews() {
        // The list requests use this id, read once when the views are built; loadEvaluateInfo
        // reads the user again from the application on each call.
        uid = SelviFenApplication.getInstance().getUser_2().getU_id();
        // The inflated root is itself the pull-to-refresh scroll view that holds the list.
        mScrollView = (PullToRefreshScrollView)contentLayout;
        mListView = (ListView)contentLayout.findViewById(R.id.listView);
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pullUpToRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initData() {
        loadEvaluateInfo();
        // Because this runs on every resume, paging restarts at page 1 and any rows appended by
        // pull-up are replaced.
        pullDownToRefresh();
    }

    public void pullDownToRefresh(){
        mPage=1;
        try {
            ServerDataAccessUtil.getPersonEvaluate(uid, personType+"", mPage, 10, pullDownGetEvaluateListCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pullUpToRefresh(){
        // Incremented before the request so the callback can undo it with mPage-- when the page
        // comes back empty or the request fails.
        mPage++;
        try {
            ServerDataAccessUtil.getPersonEvaluate(uid, personType+"", mPage, 10, pullUpGetEvaluateListCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final ServerCallBack pullDownGetEvaluateListCallBack = new ServerCallBack() {

        @Override
        public void onSuccess(String content) {
            // Completed first, so the spinner stops whatever the parse outcome.
            mScrollView.onRefreshComplete();
            try {
                List<Evaluate> evaluateList = ServerDataParseUtil.getUserEvaluates(content);

                // A null or empty reply leaves the previous list and the previous mode untouched.
                if (evaluateList != null && evaluateList.size() > 0) {
                    if (mAdapter == null) {
                        mAdapter = new EvaluateMineAdapter(getActivity(), evaluateList);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setEvaluateList(evaluateList);
                        mAdapter.notifyDataSetChanged();
                    }
                    // A full page of 10 may have a next page, so pull-up is enabled. A page of,
                    // say, 7 items is treated as the last one, so only pull-down remains.
                    if(evaluateList.size()>=10){
                        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else {
                        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
        public void onStart() {

        }

        @Override
        public void onFailure(Throwable error, String content) {
            mScrollView.onRefreshComplete();
        }
    };

    private ServerCallBack pullUpGetEvaluateListCallBack=new ServerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            mScrollView.onRefreshComplete();
            try {
                List<Evaluate> evaluateList = ServerDataParseUtil.getUserEvaluates(content);
                if (evaluateList != null && evaluateList.size() > 0) {
                    // New items are appended to the list the adapter already holds, or start a new
                    // adapter if no pull-down has created one yet.
                    if (mAdapter == null) {
                        mAdapter = new EvaluateMineAdapter(getActivity(), evaluateList);
                        mListView.setAdapter(mAdapter);
                    } else {
                        List<Evaluate> evaluates = mAdapter.getEvaluateList();
                        // Appends in place to the list the adapter returns. notifyDataSetChanged
                        // shows the new rows only if that is the list the adapter renders.
                        evaluates.addAll(evaluateList);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // No rows on this page, so step back and ask for the same page on the next
                    // pull. For example, if page 3 comes back empty, mPage returns to 2 and the
                    // next pull-up asks for page 3 again.
                    mPage--;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (JSONException e) {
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
        public void onFailure(Throwable error, String content) {
            mScrollView.onRefreshComplete();
            // Undoes the increment made in pullUpToRefresh, so a retry asks for the same page.
            mPage--;
        }
    };

    /**
     * This request does not depend on the list callbacks. Its failure callback does nothing, so
     * the previous summary stays on screen.
     */
    public void loadEvaluateInfo() {
        User user = SelviFenApplication.getInstance().getUser_2();
        String u_id = user.getU_id();
        try {
            ServerDataAccessUtil.evaluateStatistics(u_id, personType + "", new ServerCallBack() {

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
        TextView numTv=(TextView)contentLayout.findViewById(R.id.tv_num);
        TextView scoreTv=(TextView)contentLayout.findViewById(R.id.tv_score);
        CommonRatingBar commonRatingBarTv=(CommonRatingBar)contentLayout.findViewById(R.id.rating_bar);
        numTv.setText("("+evaludateInfo.getU_p_evaluate_sum()+"次)");

        int score=0;
        try {
            // The average uses integer division and is truncated: a total of 23 over 5 evaluations
            // gives 4. With zero evaluations the division throws, and the empty catch leaves score
            // at 0.
            score=evaludateInfo.getU_p_evaluate_score()/evaludateInfo.getU_p_evaluate_sum();
        }catch (Exception ex){

        }

        scoreTv.setText(score+"分");
        // The same whole-number average sets how many rating stars are selected.
        commonRatingBarTv.setNumSelected(score);
    }
}
