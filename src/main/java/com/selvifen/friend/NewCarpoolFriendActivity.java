/*
 * Lists pending carpool friend requests fetched from the server in a pull-to-refresh list.
 * loadNewFriendList replaces mFriendList with the parsed reply and switches between the list and
 * an empty-state text. The adapter reads mFriendList on every call, so the loader, the adapter and
 * the callbacks all share that field. A row's button accepts a request through friend_pass(true,
 * ...) and updates that Friend and its row in place. A long-press asks for confirmation, then
 * calls friend_pass(false, ...), and FriendNotPassCallBack removes the row on success.
 */
package com.selvifen.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.Friend;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.SelviFenTipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewCarpoolFriendActivity extends BaseActivity
{
    private static final String               TAG = NewCarpoolFriendActivity.class.getName();

    /**
     * Declared as the base type, but initViews assigns a PullToRefreshListView, whose inner
     * ListView takes the long-press listener.
     */
    private PullToRefreshAdapterViewBase 	  newFriendListView;

    private TextView                          tv_no_new_friend;

    /**
     * Replaced, not refilled, on each load; since the adapter reads this field directly, it shows
     * whatever list the field holds at that moment.
     */
    private List<Friend>                      mFriendList;
    private NewFriendListAdapter              mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_new_carpool_friend);
        initViews();
        // The list and adapter are set up after initViews, which assigns newFriendListView, and
        // before the first load. getCount reads mFriendList.size(), so the list must not be null
        // when the adapter is attached.
        mFriendList = new ArrayList<Friend>();
        mAdapter = new NewFriendListAdapter();
        newFriendListView.setAdapter(mAdapter);
        loadNewFriendList();
    }

    @Override
    public void initViews()
    {
        this.setCommonTitle(new OnLeftClickListener()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }
        }, "新的拼友", null, null);

        tv_no_new_friend = (TextView) findViewById(R.id.tv_no_new_friend);
        newFriendListView = (PullToRefreshListView) findViewById(R.id.lv_new_carpool_friend);
        // Mode.BOTH enables both pull directions; each reloads the whole list.
        newFriendListView.setMode(PullToRefreshBase.Mode.BOTH);
        newFriendListView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        newFriendListView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        newFriendListView.getLoadingLayoutProxy().setRefreshingLabel("微微正在帮您刷新...");
        newFriendListView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新...");
        newFriendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadNewFriendList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadNewFriendList();
            }

        });

        // Long-press is registered on the inner ListView that the pull-to-refresh wrapper holds,
        // whose positions count its header views before the rows.
        final ListView listView = (ListView) newFriendListView.getRefreshableView();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int listPosition, long id)
            {
                // Positions from the inner ListView count header views first; with one header
                // view, a long-press at listPosition 3 maps to mFriendList index 2.
                final int position = listPosition - listView.getHeaderViewsCount();
                VVDialogUtil.showTipsExample(NewCarpoolFriendActivity.this,
                                             "确定删除该条好友添加请求？", "不，点错了", "是的",
                                             new SelviFenTipsDialog.DialogListener()
                                             {
                                                 @Override
                                                 public void onSure()
                                                 {
                                                     try
                                                     {
                                                         // Passing false declines the request, and the row's
                                                         // current pass flag is sent along. Any exception
                                                         // thrown while starting the request, including an
                                                         // index outside the list, ends in the delete-failed
                                                         // toast.
                                                         ServerDataAccessUtil.friend_pass(
                                                                 false,
                                                                 "" + mFriendList.get(position).getU_id(),
                                                                 mFriendList.get(position).isPass(),
                                                                 new FriendNotPassCallBack(position));
                                                     } catch (Exception e)
                                                     {
                                                         e.printStackTrace();
                                                         CommonUtil.showToast(NewCarpoolFriendActivity.this, "删除失败");
                                                     }
                                                 }
                                             });
                // Returning false reports the long-press as not consumed.
                return false;
            }
        });
    }

    @Override
    public void initData()
    {

    }

    private void testAutoRefresh(){
        mFriendList = new ArrayList<Friend>();
        mFriendList.add(new Friend());
        mAdapter = new NewFriendListAdapter();
        newFriendListView.setAdapter(mAdapter);
    }

    /**
     * Both pull directions call this, so either gesture fetches the whole list again rather than a
     * further page.
     */
    private void loadNewFriendList()
    {
        ServerDataAccessUtil.getNewFriend(new ServerCallBack()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onSuccess(String content)
            {
                // Ends the refresh indicator for every reply, parsed or not.
                newFriendListView.onRefreshComplete();
                try
                {
                    // A null or empty result shows the empty-state text and hides the list. A
                    // non-empty one shows the list and notifies the adapter, which then reads the
                    // new field value.
                    mFriendList = ServerDataParseUtil.getFriendList(content);
                    if(mFriendList != null && mFriendList.size() >0)
                    {
                        tv_no_new_friend.setVisibility(View.GONE);
                        newFriendListView.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        tv_no_new_friend.setVisibility(View.VISIBLE);
                        newFriendListView.setVisibility(View.GONE);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                } catch (ResponseException e) {
                    e.printStackTrace();
                    showToast(e.getErrorMessage());
                } catch (SessionInvalidException e)
                {
                    e.printStackTrace();
                    showToast(e.getErrorMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                Logger.e(TAG, content);
                // The indicator is stopped on failure as well, otherwise the refresh header would
                // keep showing after a failed request.
                newFriendListView.onRefreshComplete();
            }
        });
    }
    /**
     * Binds one row and runs on every getView, so each setting here overwrites what a recycled
     * holder last showed.
     */
    private void setItemInfo(final ViewHolder holder, final Friend friend)
    {
        loadHeadImage(holder.civ_avatar_new, friend.getU_avatar(),
                      friend.getU_sex());
        // A null or empty nickname leaves the name blank. Otherwise sex code "2" adds "女士" and any
        // other value, null included, adds "先生"; for example, nickname "A" with sex "2" shows
        // "A女士".
        if (TextUtils.isEmpty(friend.getU_nickname()))
        {
            holder.tv_nick_name_new.setText("");
        } else
        {
            if (TextUtils.equals(friend.getU_sex(), "2"))
            {
                holder.tv_nick_name_new.setText(friend.getU_nickname() + "女士");
            } else
            {
                holder.tv_nick_name_new.setText(friend.getU_nickname() + "先生");
            }
        }
        // An already-accepted request shows a gray, non-clickable "已同意" button. A recycled
        // holder is set back to the pending look of the layout.
        if (friend.isPass())
        {
            holder.btn_pass.setText("已同意");
            holder.btn_pass.setBackgroundColor(getResources().getColor(R.color.btn_gray_normal));
            holder.btn_pass.setClickable(false);
            holder.btn_pass.setFocusable(false);
        } else
        {
            holder.btn_pass.setText("同意");
            holder.btn_pass.setBackgroundResource(R.drawable.selector_common_button);
            holder.btn_pass.setClickable(true);
            holder.btn_pass.setFocusable(true);
        }
        // A new listener is set on every bind so that it refers to this row's friend and holder,
        // replacing the one a recycled view carried.
        holder.btn_pass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The first argument true means accept. If the reply parses as accepted, the
                    // Friend is marked passed and the button switches to the same gray,
                    // non-clickable state that setItemInfo draws for passed rows on later binds.
                    ServerDataAccessUtil.friend_pass(true, "" + friend.getU_id(), friend.isPass(), new ServerCallBack()
                    {
                        @Override
                        public void onStart()
                        {
                        }

                        @Override
                        public void onSuccess(String content)
                        {
                            try
                            {
                                boolean isOk = ServerDataParseUtil.userFriendPass(content);
                                if(isOk) {
                                    friend.setPass(true);
                                    holder.btn_pass.setText("已同意");
                                    holder.btn_pass.setBackgroundColor(getResources().getColor(R.color.btn_gray_normal));
                                    holder.btn_pass.setClickable(false);
                                    holder.btn_pass.setFocusable(false);
                                }
                            } catch (SessionInvalidException e)
                            {
                                e.printStackTrace();
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            } catch (ResponseException e) {
                                // Only a ResponseException reaches the user, as a short toast; the
                                // other parse failures are printed.
                                CommonUtil.showToastShort(e.getErrorMessage());
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content)
                        {
                            Logger.e(TAG, content);
                        }
                    });
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A non-empty URL is loaded through ImageLoader with the woman or man face options chosen by
     * sex code "2". An empty or null URL sets the bundled woman or man drawable directly.
     */
    private void loadHeadImage(ImageView iv, String url, String u_sex)
    {
        if (!TextUtils.isEmpty(url))
        {
            if (TextUtils.equals(u_sex, "2"))
            {
                ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtil.optionsFaceWoman);
            } else
            {
                ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtil.optionsFaceMan);
            }
        } else
        {
            if (TextUtils.equals(u_sex, "2"))
            {
                iv.setImageResource(R.drawable.vv_face_woman);
            } else
            {
                iv.setImageResource(R.drawable.vv_face_man);
            }
        }
    }

    class ViewHolder
    {
        CircleImageView civ_avatar_new;
        TextView tv_nick_name_new;
        Button btn_pass;
    }

    /**
     * Every method reads mFriendList when called, so after the field is replaced,
     * notifyDataSetChanged is enough to show the new list.
     */
    private class NewFriendListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return mFriendList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mFriendList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position is used as the id, so a row's id changes when an earlier row is
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // Only a fresh view is inflated and has its children looked up; a recycled view reuses
            // the holder stored in its tag.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = View.inflate(NewCarpoolFriendActivity.this, R.layout.item_new_friend, null);
                holder.civ_avatar_new = (CircleImageView) convertView.findViewById(
                        R.id.civ_avatar_new);
                holder.tv_nick_name_new = (TextView) convertView.findViewById(
                        R.id.tv_nick_name_new);
                holder.btn_pass = (Button) convertView.findViewById(R.id.btn_pass);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            final Friend friend = mFriendList.get(position);
            setItemInfo(holder, friend);
            return convertView;
        }
    }

    /**
     * Carries the row index captured at long-press, so a successful reply removes that row.
     */
    class FriendNotPassCallBack implements ServerCallBack{
        private int position;
        public FriendNotPassCallBack(int position) {
            this.position = position;
        }

        @Override
        public void onStart()
        {

        }

        @Override
        public void onSuccess(String content)
        {
            CommonUtil.showToast(NewCarpoolFriendActivity.this, "删除成功");
            // Removing by index shifts later rows up one place; removing index 1 of three rows
            // moves the former index 2 to index 1 before the redraw.
            mFriendList.remove(position);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable error, String content)
        {
            // On failure the error is only logged and the row stays in the list.
            Logger.e(TAG, content);
        }
    }
}
