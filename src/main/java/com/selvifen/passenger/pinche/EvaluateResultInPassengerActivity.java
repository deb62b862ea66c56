/*
 * Shows one evaluation from an order. The "evaluate_result" extra selects the passenger's own
 * evaluation (1) or the driver's evaluation of the passenger (2), and setEvaluateDescAndscore
 * fills the text, stars and score from the matching OrderDetail fields. Only for 2 does the title
 * get a right button that opens AllEvaluateActivity.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.driver.pinche.AllEvaluateActivity;
import com.selvifen.model.OrderDetail;
import com.selvifen.view.CommonRatingBar;

public class EvaluateResultInPassengerActivity extends BaseActivity {
    private OrderDetail orderDetail;
    private int evaluateResult;
    private TextView evaluateTv;
    private CommonRatingBar rb;
    private TextView scoreTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_result_in_passenger);
        initViews();
    }
    
    @Override
    public void initViews() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; both values are read here rather than in
        // initData.
        orderDetail = (OrderDetail) bundle.get("order_detail");
        // A missing evaluate_result reads as 0, which takes the default title and the default
        // score branch.
        evaluateResult = bundle.getInt("evaluate_result");
        evaluateTv =  (TextView) findViewById(R.id.tv_evaluate);
        rb = (CommonRatingBar) findViewById(R.id.rb_my_rating_bar);
        scoreTv = (TextView) findViewById(R.id.tv_score);
        
        
        if(2 == evaluateResult){
            setCommonTitle(new OnLeftClickListener() {

                @Override
                public void onLeftClick() {
                    EvaluateResultInPassengerActivity.this.finish();
                }
            }, getTitle(evaluateResult), "所有评价", new OnRightClickListener() {
                
                @Override
                public void onRightClick() {
                    Bundle bundle = new Bundle();
                    // PERSON_TYPE is passed as the string "1", the same value FaildFindCarActivity
                    // sends to CarPoolFriendActivity.
                    bundle.putString("PERSON_TYPE", "1");
                    Intent allEvaluateIntent = new Intent(EvaluateResultInPassengerActivity.this, AllEvaluateActivity.class);
                    allEvaluateIntent.putExtras(bundle);
                    startActivity(allEvaluateIntent);
                }
            }); 
        }else{
            setCommonTitle(new OnLeftClickListener() {

                @Override
                public void onLeftClick() {
                    EvaluateResultInPassengerActivity.this.finish();
                }
            }, getTitle(evaluateResult), null, null); 
            
        }
        
        
        setEvaluateDescAndscore(evaluateResult, orderDetail);

    }

    @Override
    public void initData() {
        
    }
    
    public String getTitle(int evaluateResult){
        String title;
        switch (evaluateResult) {
        case 1:
            title = "您的评价";
            break;
        case 2:
            title = "车主评价您";
            break;

        default:
            title = "评价";
            break;
        }
        return title;
    }
    
    public void setEvaluateDescAndscore(int evaluateResult, OrderDetail orderDetail){
        String evaluateDesc;
        String score;
        // Star count from resources, used when the score is 0.
        int normal_star_num = getResources().getInteger(R.integer.default_evaluate_stars);
        switch (evaluateResult) {
        case 1:
            evaluateDesc = orderDetail.getO_p_evaluate();
            score = orderDetail.getO_p_evaluate_score();
            break;
        case 2:
            evaluateDesc = orderDetail.getO_d_evaluate();
            score = orderDetail.getO_d_evaluate_score();
            break;

        // Any value other than 1 or 2 shows an empty description and the default score string from
        // resources.
        default:
            evaluateDesc = "";
            score = getResources().getString(R.string.default_evaluate_score);
            break;
        }
        evaluateTv.setText(evaluateDesc);
        // A score of 0 means not rated yet; show the default number of stars instead
        rb.setNumSelected((Integer.parseInt(score)==0) ? normal_star_num : Integer.parseInt(score));
        scoreTv.setText(score);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
