/*
 * Shows one campaign's details and lets the user sign up, cancel the sign-up, and post a comment.
 * The launching intent supplies the Campaign, a stage code isend that picks the layout, the banner
 * and whether a sign-up button appears, and a status text. onCreate reads the local user id,
 * starts the detail request and binds the views; the detail response fills them through setData.
 * The sign-up button's label doubles as its state: onClick picks sign-up or cancel from the
 * current text, and each request's success handler rewrites it. All requests share one progress
 * dialog held in mDialog.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.navisdk.R;
import com.ixnono.Dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.Campaign;
import com.ixnono.entity.CampaignDetail;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.ImageUtils;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignDetailsActivity extends Activity implements View.OnClickListener {
    private TextView Score, times, address, context, status, Dtime, camtitle;
    private ImageView img;
    private ImageView share;
    private ImageButton imageBtn;
    private ProgressDialog mDialog = null;
    private Campaign campaign;
    private ImageLoaderTool imageLoaderTool;
    /**
     * Shared by getdatechart for parsing and formatting; its zero-padded pattern makes string
     * order match time order, which getdatechart relies on.
     */
    private SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Button btn_sign;//报名按钮
    /**
     * Stage code from the intent, -1 when absent; 1 shows the sign-up button and the first layout,
     * values below 2 show the countdown, and 2 and 3 select other banners.
     */
    private int isend;
    /**
     * Output slot of getBitmap, read by initview right after each call.
     */
    private Bitmap mBitmap;
    private EditText replyEdit;
    private RelativeLayout replyBtn, replyRelativelayout, timelayout;
    private ImageView comment_kan;
    /**
     * Kept as fields, one per request kind; each request method builds a fresh callback before
     * sending.
     */
    private PhrHttpRequestCallBack<String> callback, callback_signup, callback_signup_cancel, callback_send_comment;
    /**
     * Server response for this campaign; it is null until the detail request succeeds, and setData
     * reads it without a check.
     */
    private CampaignDetail caDetail;
    /**
     * Stays 0 if the local user could not be read, and is sent as is in that case.
     */
    private int userId;
    private UserInfo userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isend and campaign must be read first, because the layout choice, the user lookup and
        // the detail request all use them.
        isend = getIntent().getIntExtra("isend", -1);
        campaign = (Campaign) getIntent().getSerializableExtra("campaign");
        getuserId();
        // The content view must be set before setTitle and initview, which look up views in the
        // inflated layout.
        setMyContentView();
        // Calls the private String overload below, not Activity.setTitle, because a String literal
        // selects the more specific signature.
        setTitle("活动详情");
        // The request is asynchronous; its success handler calls setData, which uses fields
        // assigned in initview, so initview has to have run before the response is handled.
        getActivityDetail();
        ShareSDK.initSDK(CampaignDetailsActivity.this);
        initview();
    }

    private void setMyContentView() {
        // Only stage 1 gets the layout that holds the sign-up button; every other value, including
        // the -1 default, uses the second layout.
        if (isend == 1) {
            setContentView(R.layout.nsdk_layout_rg_hud_dialog);
        } else {
            setContentView(R.layout.nsdk_layout_rg_route_desc_window);
        }
    }


    private void initview() {
        img = (ImageView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaignDetail_img);
        Score = (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaignDetail_score);
        times = (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaignDetail_times);
        address = (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaignDetail_address);
        context = (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaignDetail_context);
        status = (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaignDetail_status);
        Dtime = (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaign_dao_time);

        share = (ImageView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.detail_share_btn);
        camtitle = (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.canpaignDetail_title);
        replyEdit = (EditText) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.replyedt);
        comment_kan = (ImageView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaign_detail_comment_kan);
        // btn_sign is assigned only here, so it stays null at any other stage; setData touches it
        // only when isend is 1, and the sign-up requests are reachable only through its click.
        if (isend == 1) {
            btn_sign = (Button) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.detail_sign_btn);
            btn_sign.setVisibility(View.VISIBLE);
            btn_sign.setOnClickListener(this);
        }
        String text = getIntent().getStringExtra("text");
        status.setText(text);
        // Stages without a case, such as the -1 default, leave the image as the layout provides
        // it.
        switch (isend) {
            case 1:
                // getBitmap stores its result in mBitmap rather than returning it, so the read
                // must follow the call.
                getBitmap(R.drawable.nsdk_drawable_rg_ic_satellite_gray);
                img.setImageBitmap(mBitmap);
                break;
            case 2:
                getBitmap(R.drawable.nsdk_drawable_rg_ic_routeplan_horizontal);//活动结束
                img.setImageBitmap(mBitmap);
                break;
            case 3:
                getBitmap(R.drawable.nsdk_drawable_rg_ic_routeplan_horizontal_night);//活动结束
                img.setImageBitmap(mBitmap);
                break;

        }
        share.setOnClickListener(this);
        // campaign comes from the intent and is used here directly, so the activity needs that
        // extra to start.
        camtitle.setText("活动主题：" + campaign.getActivityName());
        initbuttom();
    }


    private void initbuttom() {
        replyEdit = (EditText) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.replyedt);
        replyBtn = (RelativeLayout) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.reply_relative);
        replyRelativelayout = (RelativeLayout) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.reply_relativelayout);
        // Gaining focus swaps the collapsed reply bar for the input panel and toggles the soft
        // keyboard.
        replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    replyBtn.setVisibility(View.GONE);
                    replyRelativelayout.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        });
        // Tapping the open panel itself collapses it back to the reply bar and hides the keyboard,
        // but keeps the typed text.
        replyRelativelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                replyRelativelayout.setVisibility(View.GONE);
                replyBtn.setVisibility(View.VISIBLE);
                closeInputMethod();
            }
        });
        comment_kan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity();
            }
        });

        // The send button gets its listener only inside this handler, so it responds only after
        // the reply bar has been tapped once; each tap replaces the previous listener rather than
        // adding another.
        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyEdit.requestFocus();
                replyEdit.setHint("");
                replyRelativelayout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.sendbtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the exact empty string is rejected, so text made of spaces is sent.
                        // The field is cleared as soon as the request starts, before the server
                        // answers.
                        if (!replyEdit.getText().toString().equals("")) {
                            sendComnent(replyEdit.getText().toString());
                            replyEdit.setText("");
                        } else {
                            Toast.makeText(CampaignDetailsActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * Shows a countdown to the enrollment start or, once that has passed, to the enrollment end. A
     * parse failure is only printed, leaving Dtime with its layout text.
     */
    private void getdatechart(String entrystarttime, String entryendtime) {
        Date startdate;
        try {
            startdate = date.parse(entrystarttime);
            Date enddate = date.parse(entryendtime);

            String today = date.format(new Date());

            System.out.println(today);
            // Formatting and then parsing drops the milliseconds of now, so d2 has whole-second
            // precision like the parsed bounds.
            Date d2 = date.parse(date.format(new Date()));
            // Plain string comparison works because both strings share one zero-padded pattern
            // whose character order matches time order; equal strings count as started.
            if (today.compareTo(entrystarttime) >= 0) {
                Log.e("yyy", "end_" + entryendtime + "_today_" + today);
                TimeOnging(d2, enddate);
            } else {
                Log.e("yyy", "staet_" + entrystarttime + "_today_" + today);
                TimeNostart(d2, startdate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the span from d2 to d1 into whole days and leftover whole hours, dropping minutes.
     * For a span of 90,000,000 ms, days = 90,000,000 / 86,400,000 = 1, the remaining 3,600,000 ms
     * gives hours = 1, so it shows one day and one hour.
     */
    private void TimeOnging(Date d2, Date d1) {

        long diff = d1.getTime() - d2.getTime();
        long days = diff / (1000 * 60 * 60 * 24);

        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        Dtime.setText("距离活动截止时间还有" + days + "天" + hours + "小时");
    }

    /**
     * Same arithmetic as TimeOnging; only the label prefix differs.
     */
    private void TimeNostart(Date d2, Date d1) {

        long diff = d1.getTime() - d2.getTime();
        Log.e("ppp", diff + "");
        long days = diff / (1000 * 60 * 60 * 24);

        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);

        Dtime.setText("距离活动开始时间还有" + days + "天" + hours + "小时");
    }

    /**
     * Unlike tapping the panel, this also clears the typed text; it runs after a comment is
     * accepted.
     */
    public void hiddenSendLinearlayout() {
        replyRelativelayout.setVisibility(View.GONE);
        replyBtn.setVisibility(View.VISIBLE);
        replyEdit.setText("");
        closeInputMethod();
    }


    /**
     * isActive reports whether the input method is active at all; the window token comes from
     * whichever view currently holds focus.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Any failure while reading the stored user is printed and ignored, leaving userId at 0 and
     * userinfo possibly null.
     */
    private void getuserId() {
        try {
            userinfo = UserInfoFactory.getLocalUserInfo(this);
            userId = userinfo.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the drawable to the screen's pixel width through ImageUtils; on IOException mBitmap
     * keeps its earlier value, which is null on first use.
     */
    private void getBitmap(int drawableId) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        try {
            mBitmap = ImageUtils.createImageThumbnail(CampaignDetailsActivity.this, drawableId, null, screenW);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the views from caDetail and, at stage 1, sets the sign-up button's label, which
     * onClick later reads as state.
     */
    private void setData() {

        Score.setText("活动积分：签到积分   " + caDetail.getCampaign().getSignScore() + "分  报名积分    " + caDetail.getCampaign().getEntryScore() + "分");
        if (isend < 2) {
            // Enrollment bounds are whole days, so the start is padded to the first second and the
            // end to the last second of its day before the countdown is computed.
            getdatechart(caDetail.getCampaign().getEnrollStartDate() + " 00:00:00", caDetail.getCampaign().getEnrollEndDate() + " 23:59:59");
        } else {
            // Stages 2 and above hide the countdown row entirely.
            timelayout = (RelativeLayout) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaign_detail_time_layout);
            timelayout.setVisibility(View.GONE);
            Dtime.setVisibility(View.GONE);
            Log.e("090", "活动结束");
        }
        address.setText("活动地址：" + caDetail.getCampaign().getAddress());
        times.setText("活动日期：" + caDetail.getCampaign().getEnrollEndDate());
        // Html.fromHtml followed by toString strips the markup and keeps only the plain text.
        context.setText("活动内容：" + Html.fromHtml(caDetail.getCampaign().getActivityContent()).toString());
        if (isend == 1) {
            // When full, a nonzero userId in the detail means the user is already enrolled and can
            // still cancel; otherwise the button is disabled. When not full, the sign-up label
            // appears only if both id and userId are 0. For example, curNum 10 and maxNum 10 with
            // userId 0 give the disabled full label.
            if (caDetail.getCampaign().getCurNum() >= caDetail.getCampaign().getmaxNum()) {
                if (caDetail.getUserId() != 0) {
                    btn_sign.setText("取消报名");
                } else {
                    btn_sign.setText("报名人数已满");
                    btn_sign.setEnabled(false);
                }
            } else {
                if (caDetail.getId() == 0 && caDetail.getUserId() == 0) {
                    btn_sign.setText("我要报名参加");
                } else {
                    btn_sign.setText("取消报名");
                }
            }
        }
    }


    //获取详情
    private void getActivityDetail() {
        // The server matches the record by userId and activityId; getDetail turns the response's
        // data field into caDetail.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("userId", userId + ""));
        nvps.add(new BasicNameValuePair("activityId", campaign.getId() + ""));
        Log.e("sing_up", userId + "u:a" + campaign.getId());
        callback = new PhrHttpRequestCallBack<String>() {
            @Override
            public void onStart() {
                showRequestDialog("正在获取数据");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("campaign_detail", responseInfo.result);
                cancelRequestDialog();
                try {
                    // A JSON error here shows the failure toast and leaves caDetail unset, so the
                    // views keep their layout text.
                    caDetail = getDetail(responseInfo.result);
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CampaignDetailsActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                cancelRequestDialog();
                Toast.makeText(CampaignDetailsActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public Context getContext() {
                return CampaignDetailsActivity.this;
            }
        };
        Server.getData(callback, "activity_detail.do", nvps);
    }

    private void Signup() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("userId", userId + ""));
        nvps.add(new BasicNameValuePair("activityId", campaign.getId() + ""));
        Log.e("sing_up", userId + "u:a" + campaign.getId());
        callback_signup = new PhrHttpRequestCallBack<String>() {
            @Override
            public void onStart() {
                showRequestDialog("正在报名");
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                cancelRequestDialog();
                Toast.makeText(CampaignDetailsActivity.this, "报名失败，请重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("cam_detail", responseInfo.result);
                cancelRequestDialog();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // isMax false means the sign-up went through, so the label flips to cancel;
                    // true means the campaign was full and the label returns to sign-up. A missing
                    // isMax key throws, is only printed, and leaves the label unchanged.
                    if (!obj.getBoolean("isMax")) {
                        LoadingDialog.BUILDER.showDialog(CampaignDetailsActivity.this, "报名成功", "ok");
                        btn_sign.setText("取消报名");
                    } else {
                        LoadingDialog.BUILDER.showDialog(CampaignDetailsActivity.this, "报名人数已满", "ok");
                        btn_sign.setText("我要报名参加");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public Context getContext() {
                return CampaignDetailsActivity.this;
            }
        };
        Server.getData(callback_signup, "activity_entry.do", nvps);
    }

    private void cancelSignup() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("userId", userId + ""));
        nvps.add(new BasicNameValuePair("activityId", campaign.getId() + ""));
        Log.e("sing_up", userId + "u:a" + campaign.getId());
        callback_signup_cancel = new PhrHttpRequestCallBack<String>() {
            @Override
            public void onStart() {
                showRequestDialog("正在取消报名");
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                Log.e("cam_detail", message);
                cancelRequestDialog();
                Toast.makeText(CampaignDetailsActivity.this, "取消报名失败，请重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("cam_detail", responseInfo.result);
                cancelRequestDialog();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // Only an exact stateCode of success changes the label; any other value shows
                    // nothing and keeps the cancel label, so the user can try again.
                    if (obj.getString("stateCode").equals("success")) {
                        LoadingDialog.BUILDER.showDialog(CampaignDetailsActivity.this, "取消报名成功", "ok");
                        Log.e("camp_cancel", "活动报名成功");
                        btn_sign.setText("我要报名参加");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public Context getContext() {
                return CampaignDetailsActivity.this;
            }
        };
        Server.getData(callback_signup_cancel, "activity_cancel.do", nvps);
    }

    /**
     * getString on data returns nested JSON as text, which Gson then maps onto CampaignDetail; a
     * missing data key throws JSONException to the caller.
     */
    private CampaignDetail getDetail(String result) throws JSONException {
        JSONObject obj = new JSONObject(result);
        String msg = obj.getString("data");
        Gson gson = new Gson();
        CampaignDetail info = gson.fromJson(msg, new TypeToken<CampaignDetail>() {
        }.getType());
        return info;
    }

    /**
     * Any dialog still open is dismissed first, so at most one progress dialog exists at a time.
     * msg becomes the title while the body stays a fixed wait message, and the back key cannot
     * dismiss it.
     */
    private void showRequestDialog(String msg) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new ProgressDialog(CampaignDetailsActivity.this);
        mDialog.setMessage("请稍等...");
        mDialog.setTitle(msg);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Clears mDialog only while it is showing; a dialog that is already gone stays referenced
     * until the next showRequestDialog replaces it.
     */
    private void cancelRequestDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause to mark the session's start and end for the analytics
        // agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setTitle(String title) {
        imageBtn = (ImageButton) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.left_btn1);

        TextView topTitle = (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.top_title);

        topTitle.setText(title);
        imageBtn = (ImageButton) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.left_btn1);
        // The back button closes this screen.
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Must follow finish so the custom slide animations replace the default exit
                // transition.
                overridePendingTransition(com.cyw.wisdomhealthycommunity.activity.R.anim.slide_in,
                        com.cyw.wisdomhealthycommunity.activity.R.anim.slide_out);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the sign-up button is handled, and the exact label text decides the request, so the
        // full label matches neither branch and nothing is sent.
        switch (v.getId()) {
            case com.cyw.wisdomhealthycommunity.activity.R.id.detail_sign_btn:
                String signstr = btn_sign.getText().toString();
                if (signstr.equals("我要报名参加")) {
                    Signup();
                } else if (signstr.equals("取消报名")) {
                    cancelSignup();
                }
                break;
        }
    }

    /**
     * Posts the comment with the activity id and an empty lasttm. On success, judged by
     * isSuccessUpdateApparaise, it collapses the panel and opens the comment list; otherwise it
     * shows the message AreaUtil.getErrorMsg takes from the response.
     */
    private void sendComnent(String content) {

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("content", content));
        nvps.add(new BasicNameValuePair("activityId", campaign.getId() + ""));
        nvps.add(new BasicNameValuePair("lasttm", ""));
        callback_send_comment = new PhrHttpRequestCallBack<String>() {
            @Override
            public void onStart() {
                showRequestDialog("活动评论中");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cancelRequestDialog();
                Log.e("comment", responseInfo.result);
                if (isSuccessUpdateApparaise(responseInfo.result)) {
                    hiddenSendLinearlayout();
                    Toast.makeText(CampaignDetailsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    startActivity();

                } else {
                    Toast.makeText(CampaignDetailsActivity.this, AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                Log.e("failure", "true");
                cancelRequestDialog();
                Toast.makeText(CampaignDetailsActivity.this, "评论失败", Toast.LENGTH_SHORT).show();


            }

            @Override
            public Context getContext() {
                return CampaignDetailsActivity.this;
            }
        };
        Server.getData(callback_send_comment, "activityAppraise_publish.do", nvps);
    }

    /**
     * Looser than cancelSignup's check, since any stateCode containing success counts. Unparseable
     * JSON or a missing stateCode yields false.
     */
    private boolean isSuccessUpdateApparaise(String result) {
        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("stateCode").contains("success")) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * A private no-argument helper, separate from the framework's startActivity overloads; it
     * passes the campaign id to the comment screen under the key activityId.
     */
    private void startActivity() {
        Intent intent = new Intent(CampaignDetailsActivity.this, CampaignCommentActivity.class);
        intent.putExtra("activityId", campaign.getId());
        CampaignDetailsActivity.this.startActivity(intent);
    }
}
