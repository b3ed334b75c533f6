/*
 * Lets the user send one text answer for a quick answer task. onCreate fills the page from intent
 * extras, each read through decode with a default for empty values, and hides the example picture
 * when there is no picture URL. onClick serves both the back area and the submit button. An empty
 * answer only shows a toast; otherwise subAnswer is posted with adid and merid. A status 0 reply
 * shows the server's decoded msg and closes the page, while an error status or a network failure
 * leaves the page open so the answer can be sent again.
 */
package com.lz.zsly.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lz.zsly.R;
import com.lz.zsly.utils.app.RequestFailStausUtil;
import com.lz.zsly.utils.app.ToastUtils;
import com.lz.zsly.utils.httpUtils.HttpUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The quick answer task's answer page: shows the audit message and the example picture, takes the
 * answer text and submits it (AppAd_KsSubInfoV2 subAnswer).
 */
public class QuickTaskMyAnswer extends BaseActivity implements View.OnClickListener {
    private EditText mEditAnswer;
    /**
     * Holds the decoded subtxtname, or "答案" when it is empty. It is used in the label, the input
     * hint and the empty-answer toast.
     */
    private String mStringName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_task_my_answer);
        findViewById(R.id.backarea).setOnClickListener(this);
        mEditAnswer = findViewById(R.id.et_quick_task_my_answer);
        mStringName = decode("subtxtname", "答案");
        ((TextView) findViewById(R.id.tv_quick_task_my_answer_auditmsg)).setText(Html.fromHtml(decode("auditmsg", "")));
        ((TextView) findViewById(R.id.tv_quick_task_my_answer_name)).setText(mStringName);
        mEditAnswer.setHint("请输入" + mStringName);
        Button submit = findViewById(R.id.bt_quick_task_my_answer_submit);
        submit.setText(decode("subbtnmsg", "提交答案"));
        submit.setOnClickListener(this);
        ImageView pic = findViewById(R.id.iv_quick_task_my_answer_pic);
        // An empty or absent yinyingPic hides the picture. Otherwise Glide loads the decoded URL.
        String url = decode("yinyingPic", "");
        if (TextUtils.isEmpty(url)) {
            pic.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(url).into(pic);
        }
    }

    /**
     * A null or empty extra returns def without decoding. Otherwise the one-argument
     * URLDecoder.decode uses the platform charset, turns "+" into a space and throws
     * IllegalArgumentException on a malformed % sequence.
     */
    private String decode(String extra, String def) {
        String value = getIntent().getStringExtra(extra);
        return TextUtils.isEmpty(value) ? def : URLDecoder.decode(value);
    }

    public void onClick(View v) {
        // A tap for which AntiShake.check returns true is dropped before any other step.
        if (mAntiShake.check(v)) {
            return;
        }
        // Only the back area and the submit button use this listener, so any other id is handled
        // as submit.
        if (v.getId() == R.id.backarea) {
            finish();
            return;
        }
        // The answer is trimmed first, so an answer of only spaces counts as empty.
        String answer = mEditAnswer.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            ToastUtils.showShortToast(this, "请输入" + mStringName);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "subAnswer");
        // adid is sent exactly as it came in the intent, while merid is URL-decoded first.
        params.put("adid", getIntent().getStringExtra("adid"));
        params.put("merid", decode("merid", ""));
        params.put("answer", answer);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//WebService/appad/AppAd_KsSubInfoV2.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject json = new JSONObject(result);
                // getInt, unlike the optInt used elsewhere, throws JSONException when the reply
                // has no status.
                if (json.getInt("status") != 0) {
                    // On an error status the page stays open, so the user can edit the answer and
                    // resend it.
                    RequestFailStausUtil.handlerRequestErrorStatus(QuickTaskMyAnswer.this, result);
                    return;
                }
                ToastUtils.showShortToast(QuickTaskMyAnswer.this, URLDecoder.decode(json.optString("msg")));
                finish();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The typed answer stays in the field, so trying again needs only another tap.
                ToastUtils.showShortToast(QuickTaskMyAnswer.this, "网络异常，请稍后再试");
            }
        });
    }
}
