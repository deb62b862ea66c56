/*
 * Inflates the evaluation layout and fills its grid with six fixed comment tags, each shown in the
 * tv_comment_item view of evaluate_text_item.
 */
package com.selvifen.passenger.pinche.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.comotech.vv.R;

/**
 * @name EvaluateDriverFragment
 * @description 评价页面
 */
public class EvaluateDriverFragment extends Fragment {
    /**
     * The adapter reads this array directly, so its order is the grid order and editing it changes
     * the tags shown.
     */
    private String[] comments = new String[]{"有趣", "腼腆", "人很好", "博学", "严肃", "可爱"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluate_driver, container, false);
        GridView gl_commentList = (GridView) view.findViewById(R.id.gl_evaluate);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.evaluate_text_item,
                R.id.tv_comment_item, comments);
        gl_commentList.setAdapter(adapter);
        return view;
    }
}
