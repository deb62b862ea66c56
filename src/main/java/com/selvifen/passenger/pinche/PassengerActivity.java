/*
 * Shows one passenger carpool order, keyed by the r_id and o_id extras from the launching intent,
 * and keeps the title bar, the OrderStepBar and the prompt fragment in step with its status. Each
 * resume calls refreshOrder, which asks a DriverInfoSettingUtil bound to the content view to load
 * the order; that helper reports back through onOrderDetailChanged, which stores the detail and
 * maps the numeric status onto title, step and prompt. EventBus events refresh the unread dot or
 * rebuild the helper. The cancel dialogs and orderCancel send a cancel request and reload the
 * order when the server accepts it.
 */
package com.selvifen.passenger.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.chat.event.ReveiveEMChatMessageEvent;
import com.selvifen.driver.pinche.ImpressionLabelActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderDetail;
import com.selvifen.passenger.pinche.fragment.CancelWaittingForDriverConfirmFragment;
import com.selvifen.passenger.pinche.fragment.PayPromtsFragment;
import com.selvifen.passenger.pinche.fragment.PincheFailurePromtsFragment;
import com.selvifen.passenger.pinche.fragment.PincheSuccessPromtsFragment;
import com.selvifen.passenger.pinche.fragment.WaitForGetOnPromtsFragment;
import com.selvifen.passenger.pinche.util.DriverInfoSettingUtil;
import com.selvifen.push.event.RefreshPassengerEvent;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.EqualUtil;
import com.selvifen.util.Logger;
import com.selvifen.view.OrderStepBar;
import com.selvifen.view.SelviFenDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 乘客订单主页面
 */
public class PassengerActivity extends BaseActivity implements DriverInfoSettingUtil.OnPassengerOrderDetailChanged
{
    
    /**
     * The simple class name, used both as the log tag and as the fragment tag when the
     * confirmation dialogs are shown.
     */
    private final String TAG = getClass().getSimpleName();
    
    private FragmentManager fm;
    
    private View contentLayout;
    
    private OrderStepBar tab;
    
    private FrameLayout promptsLayout;
    
    /**
     * Starts as the intent extra but is overwritten by every order detail received, so cancel
     * requests use the server's current order id.
     */
    private String o_id;
    
    /**
     * Key used to load the order detail and to match incoming refresh events; it is only ever set
     * from the launching intent.
     */
    private String r_id;
    
    /**
     * Null until the first refreshOrder; onEvent(RefreshPassengerEvent) can replace it with a new
     * instance.
     */
    private DriverInfoSettingUtil infoSettingUtil;
    
    /**
     * Most recent detail from the helper, passed to prompt fragments and read by the
     * impression-label and chat actions, so those must not run before the first callback.
     */
    private OrderDetail orderDetail;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger);
        Logger.d(TAG, "onCreate");
        // Registered here and unregistered in onDestroy, so the onEvent handlers run for the
        // activity's whole lifetime, even while it is paused.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Logger.d(TAG, "onDestroy");
    }
    
    @Override
    public void initViews()
    {
        contentLayout = findViewById(R.id.container);
        tab = (OrderStepBar)findViewById(R.id.passenger_order_step_bar);
        promptsLayout = (FrameLayout)findViewById(R.id.fl_prompts_info);
        
    }
    
    @Override
    public void initData()
    {
        fm = getSupportFragmentManager();
        
        Bundle bundle = getIntent().getExtras();
        // getExtras() is dereferenced without a check, so the launching intent must carry an
        // extras bundle.
        o_id = bundle.getString("o_id");
        r_id = bundle.getString("r_id");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Logger.d(TAG, "onResume");
        if (infoSettingUtil != null)
        {
            // The helper exists only from the second resume on; the first onResume creates it
            // through refreshOrder.
            infoSettingUtil.setRedDotVisiable();
        }
        // Reloading on every resume lets changes made in the cancel screens show up when the user
        // returns.
        refreshOrder();
    }
    
    /**
     * Each branch sets a back button that finishes the activity; only statuses 1 and 2 also get a
     * right-hand cancel button. For status 3 this title is replaced by setPromptsInfo when the
     * activity is resumed, because onOrderDetailChanged calls it afterwards.
     */
    public void setTitleInfo(int orderStatus)
    {
        switch (orderStatus)
        {
            case -5:
                setCommonTitle(new OnLeftClickListener()
                {
                    
                    @Override
                    public void onLeftClick()
                    {
                        PassengerActivity.this.finish();
                    }
                }, "待上车", null, null);
                break;
            case -3:
            case -4:
                setCommonTitle(new OnLeftClickListener()
                {
                    
                    @Override
                    public void onLeftClick()
                    {
                        PassengerActivity.this.finish();
                    }
                }, "待支付", null, null);
                break;
            case 1:// 待支付
            {
                setCommonTitle(new OnLeftClickListener()
                {
                    
                    @Override
                    public void onLeftClick()
                    {
                        PassengerActivity.this.finish();
                    }
                }, "待支付", "取消", new OnRightClickListener()
                {
                    
                    @Override
                    public void onRightClick()
                    {
                        // Status 1 cancels through CancelBeforPayedActivity with the route id,
                        // while status 2 below uses CancelAfterPayedActivity with the order id.
                        Bundle bundle = new Bundle();
                        bundle.putString("r_id", r_id);
                        Intent intent = new Intent(PassengerActivity.this, CancelBeforPayedActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    
                });
            }
                break;
            case 2: // 待上车
            {
                
                setCommonTitle(new OnLeftClickListener()
                {
                    
                    @Override
                    public void onLeftClick()
                    {
                        PassengerActivity.this.finish();
                    }
                }, "待上车", "取消", new OnRightClickListener()
                {
                    
                    @Override
                    public void onRightClick()
                    {
                        
                        Bundle bundle = new Bundle();
                        bundle.putString("o_id", o_id);
                        Intent intent = new Intent(PassengerActivity.this, CancelAfterPayedActivity.class);
                        intent.putExtras(bundle);
                        // Started for a result with request code 2000.
                        startActivityForResult(intent, 2000);
                    }
                });
            }
            
                break;
            case 3:
            {
                setCommonTitle(new OnLeftClickListener()
                {
                    
                    @Override
                    public void onLeftClick()
                    {
                        PassengerActivity.this.finish();
                    }
                }, "拼车成功", null, null);
            }
                break;
            // Status 8 and every status not listed above, for example 5, get the plain
            // waiting-to-board title with no cancel button.
            case 8:
            default:
            {
                setCommonTitle(new OnLeftClickListener()
                {
                    
                    @Override
                    public void onLeftClick()
                    {
                        PassengerActivity.this.finish();
                    }
                }, "待上车", null, null);
            }
        }
        
    }
    
    public void goCancleBeforePayedActivity()
    {
        
    }
    
    public void goCancleAfterPayedActivity()
    {
        
        Bundle bundle = new Bundle();
        bundle.putString("o_id", o_id);
        Intent intent = new Intent(this, CancelAfterPayedActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    /**
     * 设置拼车进度
     */
    public void setStepProgress(int orderStatus)
    {
        // Maps the status onto one of four bar steps: for example -6 or 1 gives step 2, -5 or 2
        // gives step 3, 3 gives step 4, and 8 or any unlisted value gives step 1.
        switch (orderStatus)
        {
            case -11:
            case -10:
            case -6:
            case -4:
            case -3:
            case 1:// 待支付
            {
                tab.setStep(2);
                
            }
                break;
            case -5:
            case 2:// 待上车
            {
                tab.setStep(3);
            }
                break;
            case 3:
            {
                tab.setStep(4);
            }
                break;
            case 8:
            default:
            {
                tab.setStep(1);
            }
        }
    }
    
    /**
     * 设置司机信息
     */
    public void setDriverInfo(View contentLayout, String r_id)
    {
        // A new helper is built on each call, bound to the given content view and reporting to
        // this activity, so results arrive through onOrderDetailChanged.
        infoSettingUtil = new DriverInfoSettingUtil(this, contentLayout);
        infoSettingUtil.setOnPassengerOrderDetailChanged(this);
        infoSettingUtil.loadOrderDetail(r_id);
    }
    
    public void refreshOrder()
    {
        // Creates the helper lazily on first use and afterwards only reloads the order through the
        // existing one.
        if (null == infoSettingUtil)
        {
            setDriverInfo(contentLayout, r_id);
        }
        else
        {
            infoSettingUtil.loadOrderDetail(r_id);
        }
        Logger.d(TAG, "refreshOrder r_id = " + r_id);
    }
    
    /**
     * 设置当前拼车状态
     */
    public void setPromptsInfo(int orderStatus)
    {
        // Every prompt fragment receives the same bundle of o_id, r_id and the current
        // OrderDetail; only status -10 adds KEY_CANCEL_STATUS.
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("o_id", o_id);
        bundle.putString("r_id", r_id);
        bundle.putSerializable("order_detail", orderDetail);
        Fragment f;
        switch (orderStatus)
        {
            case -10:
            {
                f = new CancelWaittingForDriverConfirmFragment();
                bundle.putInt("KEY_CANCEL_STATUS", orderStatus);
            }
                break;
            case 1:// 待支付
            {
                f = new PayPromtsFragment();
            }
                break;
            case 2:// 待上车
            {
                f = new WaitForGetOnPromtsFragment();
            }
                break;
            case 3:
            {
                f = new PincheSuccessPromtsFragment();
                // For status 3 the title is set again with an impression-label button, overriding
                // what setTitleInfo set for that status.
                setCommonTitle(new OnLeftClickListener()
                {
                    
                    @Override
                    public void onLeftClick()
                    {
                        PassengerActivity.this.finish();
                    }
                }, "拼车成功", "印象标签", new OnRightClickListener()
                {
                    
                    @Override
                    public void onRightClick()
                    {
                        Intent intent = new Intent(PassengerActivity.this, ImpressionLabelActivity.class);
                        // Reads the user id from the stored orderDetail, which
                        // onOrderDetailChanged sets before calling this method.
                        intent.putExtra("u_id", orderDetail.getU_id());
                        startActivity(intent);
                    }
                });
                
            }
                break;
            case 8:
            // Status 8 and any unlisted status, for example -5 or -3, show the failure prompt
            // fragment.
            default:
            {
                f = new PincheFailurePromtsFragment();
            }
        }
        
        f.setArguments(bundle);
        // replace removes whatever prompt fragment was in the container, so repeated refreshes
        // never stack fragments.
        transaction.replace(R.id.fl_prompts_info, f);
        // commitAllowingStateLoss does not throw if state has already been saved; the change is
        // then simply dropped on restore, and the next resume reloads the order anyway.
        transaction.commitAllowingStateLoss();
    }
    
    private void cancelOrder(int isBefore)
    {
        Intent intent = new Intent(this, CancelAfterPayedActivity.class);
        intent.putExtra("isBefore", isBefore);
        startActivity(intent);
    }
    
    /**
     * 拼车成功前取消对话框
     */
    private void showCancleBeforePayedDiaglog()
    {
        
        final SelviFenDialog dialog = new SelviFenDialog();
        
        Bundle args = new Bundle();
        args.putString("title", "您确定要取消拼车？");
        args.putString("ok", "是");
        args.putString("cancel", "否");
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Choosing yes sends the cancel request directly; choosing no just closes the dialog.
        dialog.setListener(new SelviFenDialog.DialogListener()
        {
            
            @Override
            public void onSure()
            {
                orderCancel();
            }
            
            @Override
            public void onCancel()
            {
                dialog.dismiss();
            }
        });
        
        dialog.show(getSupportFragmentManager(), TAG);
        
    }
    
    /**
     * 拼车成功后取消对话框
     */
    private void showCancleAfterPayedDiaglog()
    {
        
        final SelviFenDialog dialog = new SelviFenDialog();
        
        Bundle args = new Bundle();
        args.putString("title", "该预约已支付， 取消前请先和对方沟通");
        args.putString("ok", "已沟通");
        args.putString("cancel", "立即去沟通");
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialog.setListener(new SelviFenDialog.DialogListener()
        {
            
            @Override
            public void onSure()
            {
                // Confirming that the users have talked leads to a second, final confirmation
                // instead of cancelling at once.
                dialog.dismiss();
                showSecondDialog();
            }
            
            @Override
            public void onCancel()
            {
                // The other button opens a one-to-one chat whose user id is the phone number from
                // orderDetail, so this needs a loaded order.
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("chatType", 1);
                intent.putExtra("userId", orderDetail.getU_phone());
                intent.putExtra("PERSON_TYPE", "2");
                getActivity().startActivity(intent);
            }
        });
        
        dialog.show(getSupportFragmentManager(), TAG);
        
    }
    
    private void showSecondDialog()
    {
        
        final SelviFenDialog dialog = new SelviFenDialog();
        
        Bundle args = new Bundle();
        args.putString("title", "是否确认取消该预约");
        // The second dialog restates the penalty text and, on yes, sends the same cancel request
        // as the single-step dialog.
        args.putString("message", "取消已支付的预约2次，将禁止拼车3天");
        args.putString("ok", "是");
        args.putString("cancel", "否");
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialog.setListener(new SelviFenDialog.DialogListener()
        {
            
            @Override
            public void onSure()
            {
                orderCancel();
            }
            
            @Override
            public void onCancel()
            {
                dialog.dismiss();
            }
        });
        
        dialog.show(getSupportFragmentManager(), TAG);
        
    }
    
    @Override
    public void onOrderDetailChanged(OrderDetail orderDetail)
    {
        
        // A null detail, or one with an empty status, leaves the screen and the stored detail
        // unchanged.
        if (orderDetail != null)
        {
            // Concatenating with an empty string turns the id into text whatever type the getter
            // returns.
            o_id = orderDetail.getO_id() + "";
            String o_status = orderDetail.getO_status();
            Logger.d(TAG, "onOrderDetailChanged o_status=" + o_status);
            if (!TextUtils.isEmpty(o_status))
            {
                setOrderDetail(orderDetail);
                // A non-numeric status makes Integer.parseInt throw NumberFormatException here.
                int orderStatus = Integer.parseInt(o_status);
                setTitleInfo(orderStatus);
                setStepProgress(orderStatus);
                // The fragment swap runs only between onResumeFragments and onPause/onStop; a
                // detail that arrives while paused updates title and steps only, and the next
                // onResume reloads it and swaps the prompt then.
                if (isAfterOnResume)
                {
                    setPromptsInfo(orderStatus);
                }
            }
        }
    }
    
    // 收到消息更新已读标签
    public void onEvent(ReveiveEMChatMessageEvent event)
    {
        // Chat messages can arrive before the first refreshOrder, when there is no helper yet to
        // update.
        if (infoSettingUtil != null)
        {
            infoSettingUtil.setRedDotVisiable();
        }
    }
    
    public void onEvent(RefreshPassengerEvent event)
    {
        Bundle bundle = event.getBundle();
        // Only an event whose bundle EqualUtil.isEqual matches against this route id rebuilds the
        // helper and reloads the order; others are ignored.
        if (EqualUtil.isEqual(bundle, r_id))
        {
            setDriverInfo(contentLayout, r_id + "");
        }
    }
    
    public void orderCancel()
    {
        try
        {
            // The request is built with the current o_id and the fixed arguments "1", "2" and
            // null; the callback shows progress in onStart and hides it in both outcomes.
            ServerDataAccessUtil.orderCancle(o_id, "1", "2", null, new ServerCallBack()
            {
                
                @Override
                public void onSuccess(String content)
                {
                    dismissProgressDialog();
                    try
                    {
                        boolean result = ServerDataParseUtil.orderCancleResult(content);
                        Logger.d(TAG, "result: " + result);
                        // Only a true parse result reloads the order; false leaves the screen as
                        // it was, with just a log line.
                        if (result)
                        {
                            refreshOrder();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        showToast("取消失败");
                    }
                    catch (ResponseException e)
                    {
                        e.printStackTrace();
                        showToast(e.getErrorMessage());
                    }
                    catch (SessionInvalidException e)
                    {
                        e.printStackTrace();
                        showToast(e.getErrorMessage());
                    }
                }
                
                @Override
                public void onStart()
                {
                    showPoressDialog("取消中...");
                    
                }
                
                @Override
                public void onFailure(Throwable error, String content)
                {
                    dismissProgressDialog();
                    showToast("取消失败");
                }
                
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public OrderDetail getOrderDetail()
    {
        return orderDetail;
    }
    
    public void setOrderDetail(OrderDetail orderDetail)
    {
        this.orderDetail = orderDetail;
    }
    
    /**
     * True from onResumeFragments until the next onPause or onStop; it gates the fragment
     * transaction in onOrderDetailChanged.
     */
    private boolean isAfterOnResume = false;
    
    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();
        // Set here rather than in onResume because FragmentActivity resumes its fragments in this
        // callback, after which fragment transactions can be committed.
        isAfterOnResume = true;
        Logger.d(TAG, "isAfterOnResume");
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        isAfterOnResume = false;
        Logger.d(TAG, "onPause");
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        isAfterOnResume = false;
        Logger.d(TAG, "onStop");
    }
    
}
