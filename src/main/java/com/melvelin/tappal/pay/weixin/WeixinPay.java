/*
 * Runs one in-app payment through the Weixin SDK in three chained steps that the constructor
 * starts. AccessTokenTask reuses the access token cached in AppPreferences or fetches a new one,
 * and on success starts PrepayIdTask. PrepayIdTask posts a signed order JSON and reads back a
 * prepay id. sendPayRequest then signs a PayReq and sends it through the SDK. buildPayRequestJson
 * stores nonceStr and timeStamp in fields that sendPayRequest reuses, so it must run first. The
 * caller routes the returned intent through handleIntent and calls unregister when done.
 */
package com.melvelin.tappal.pay.weixin;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.WeixinConfig;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.AlertDialogFragment;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WeixinPay {
    final String TAG = "WeixinPayProvider";

    private IWXAPI api;
    private ActionBarActivity activity;
    private WeixinConfig config;
    private String orderId;
    private String body;
    private String totalFee;
    private String nonceStr;
    private long timeStamp;
    private String packageValue;

    /**
     * Converts a decimal amount to whole cents as a string, so "12.5" gives "1250"; a null or
     * unparseable amount leaves "0". Creating an instance starts the payment at once: it registers
     * the app id and executes the token task, whose onPreExecute shows a dialog on the calling
     * thread.
     */
    public WeixinPay(ActionBarActivity activity, WeixinConfig config, String orderId, String body, String totalFee) {
        this.config = config;
        this.activity = activity;
        this.orderId = orderId;
        this.body = body == null ? "" : body.trim();
        this.totalFee = "0";
        try {
            this.totalFee = String.valueOf((int) (Float.parseFloat(totalFee) * 100));
        } catch (Exception e) {

        }

        api = WXAPIFactory.createWXAPI(activity, config.getAppId());
        api.registerApp(config.getAppId());

        new AccessTokenTask().execute();
    }

    /**
     * Releases the app registration made in the constructor; does nothing when api was never set.
     */
    public void unregister() {
        if (api != null) {
            api.unregisterApp();
        }
    }

    /**
     * Hands an intent received by the caller's activity to the SDK, which reports the payment
     * outcome to handler.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (api != null) {
            api.handleIntent(intent, handler);
        }
    }

    /**
     * Returns the first non-loopback address whose raw form is 4 bytes, that is IPv4, in interface
     * order. Returns an empty string when there is none or the interfaces cannot be listed.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress.getAddress().length == 4) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "";
    }

    // null if error happens
    private String buildPayRequestJson() {
        // Sets nonceStr, packageValue and timeStamp as side effects. sendPayRequest later signs
        // with the same nonce and timestamp, so both must come from this call. Any exception is
        // swallowed and leaves null as the result.
        JSONObject json = new JSONObject();
        String jsonStr = null;
        try {
            json.put("appid", config.getAppId());
            String traceId = getTraceId();
            json.put("traceid", traceId);
            nonceStr = generateNonceStr();
            json.put("noncestr", nonceStr);
            // An empty saved URL falls back to the same default that getDbWeixinUrl returns when
            // the key is unset.
            String notify_url = AppPreferences.getInstance().getDbWeixinUrl();
            if (TextUtils.isEmpty(notify_url)) {
                notify_url = "http://i.shop.example/weixin/payapp/notify_url.php";
            }
            // Entries are kept in ascending name order. buildPackageString signs them in list
            // order, so adding a field changes the signature, and the field belongs in its sorted
            // place.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("bank_type", "WX"));
            packageParams.add(new BasicNameValuePair("body", "" + body));
            packageParams.add(new BasicNameValuePair("fee_type", "1"));
            packageParams.add(new BasicNameValuePair("input_charset", "UTF-8"));
            packageParams.add(new BasicNameValuePair("notify_url", notify_url));
            packageParams.add(new BasicNameValuePair("out_trade_no", getOutTradeNo()));
            packageParams.add(new BasicNameValuePair("partner", config.getPartnerId()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", getLocalIpAddress()));
            packageParams.add(new BasicNameValuePair("total_fee", totalFee));
            packageValue = buildPackageString(packageParams);
            json.put("package", packageValue);
            timeStamp = currentTimeSeconds();
            json.put("timestamp", timeStamp);
            // These pairs include the pay sign key, but only their digest and the other fields go
            // into the JSON; the key itself is not sent.
            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", config.getAppId()));
            signParams.add(new BasicNameValuePair("appkey", config.getPaySignKey()));
            signParams.add(new BasicNameValuePair("noncestr", nonceStr));
            signParams.add(new BasicNameValuePair("package", packageValue));
            signParams.add(new BasicNameValuePair("timestamp", String.valueOf(timeStamp)));
            signParams.add(new BasicNameValuePair("traceid", traceId));
            json.put("app_signature", signParams(signParams));
            json.put("sign_method", "sha1");

            jsonStr = json.toString();
        } catch (Exception e) {
        }

        return jsonStr;
    }

    /**
     * Combines the prepay id from the server with the nonce and timestamp from
     * buildPayRequestJson. The fixed package value "Sign=Wxpay" is part of what gets signed.
     */
    private void sendPayRequest(PrepayIdResult result) {
        PayReq req = new PayReq();
        req.appId = config.getAppId();
        req.partnerId = config.getPartnerId();
        req.prepayId = result.prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = String.valueOf(timeStamp);
        req.packageValue = "Sign=Wxpay";
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("appkey", config.getPaySignKey()));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = signParams(signParams);

        api.sendReq(req);
    }

    /**
     * Joins the pairs as name=value, with '&' between them, in list order, then hashes the string
     * with HttpUtil.sha1. For example, [a=1, b=2] is hashed as "a=1&b=2". The list must be
     * non-empty, because the last pair is read outside the loop.
     */
    private String signParams(List<NameValuePair> signParams) {
        StringBuilder sb = new StringBuilder();

        int i = 0;
        for (; i < signParams.size() - 1; i++) {
            sb.append(signParams.get(i).getName());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');
        }
        sb.append(signParams.get(i).getName());
        sb.append('=');
        sb.append(signParams.get(i).getValue());

        String sha1 = HttpUtil.sha1(sb.toString());

        return sha1;
    }

    /**
     * The nonce is the MD5 of a random number from 0 to 9999.
     */
    private String generateNonceStr() {
        Random random = new Random();
        return CommonUtils.md5(String.valueOf(random.nextInt(10000)));
    }

    /**
     * Returns whole seconds, the unit both the JSON timestamp and PayReq.timeStamp carry.
     */
    private long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * For an orderId of "A1" this gives "sampleuser_A1".
     */
    private String getTraceId() {
        return "sampleuser_" + orderId;
    }

    private String getOutTradeNo() {
        return orderId;
    }

    /**
     * Signs the raw values: each pair as name=value&, then key= and the partner key, MD5-hashed
     * and upper-cased. The returned string instead URL-encodes the pairs in UTF-8 and appends
     * &sign= with that digest, so values appear encoded but are signed unencoded.
     */
    private String buildPackageString(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(config.getPartnerKey());
        String packageSign = CommonUtils.md5(sb.toString()).toUpperCase(Locale.getDefault());

        return URLEncodedUtils.format(params, "UTF-8") + "&sign=" + packageSign;
    }

    /**
     * This is the first step. Its dialog and result callback run on the UI thread, while the token
     * lookup runs in the background.
     */
    private class AccessTokenTask extends AsyncTask<Void, Void, AccessTokenResult> {

        /**
         * Shown in onPreExecute and dismissed in handleResult, so it stays up for the whole
         * request.
         */
        private AlertDialogFragment progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = AlertDialogFragment.newProgressInstance(activity.getString(R.string.app_tip), activity.getString(R.string.getting_access_token));
            progressDialog.show(activity.getSupportFragmentManager(), "GetAccessTokenTask");
        }

        @Override
        protected AccessTokenResult doInBackground(Void... params) {
            return requestAccessToken(params);
        }

        @Override
        protected void onPostExecute(AccessTokenResult result) {
            handleResult(result);
        }

        /**
         * Runs on the worker thread. A cached token that has not expired skips the network.
         * Otherwise it sends a GET to the token endpoint built from the saved API base URL, and an
         * empty or missing response becomes ERR_HTTP.
         */
        protected AccessTokenResult requestAccessToken(Void... params) {
            AccessTokenResult result = new AccessTokenResult();
            String accessToken = AppPreferences.getInstance().getAccessToken();
            if (TextUtils.isEmpty(accessToken)) {
                String url = String.format("%scgi-bin/token?grant_type=client_credential&appid=%s&secret=%s", AppPreferences.getInstance().getDbWeixinApiUrl(), config.getAppId(), config.getAppSecret());
                byte[] buf = HttpUtil.get(url);
                if (buf != null && buf.length != 0) {
                    String content = new String(buf);
                    result.parseResponse(content);
                } else {
                    result.result = ErrorCode.ERR_HTTP;
                }
            } else {
                result.accessToken = accessToken;
                result.result = ErrorCode.ERR_OK;
            }

            return result;
        }

        /**
         * Runs on the UI thread once the request ends. On success, the token and its lifetime are
         * saved before the prepay step starts. On failure, a toast shows the server message, or
         * the error code name when there is none.
         */
        protected void handleResult(AccessTokenResult result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result.result == ErrorCode.ERR_OK) {
                AppPreferences.getInstance().saveAccessToken(result.accessToken, result.expriesIn);
                PrepayIdTask task = new PrepayIdTask(result.accessToken);
                task.execute();
            } else {
                if (TextUtils.isEmpty(result.errMsg)) {
                    Program.showToast(activity.getString(R.string.get_access_token_fail, result.result.name()));
                } else {
                    Program.showToast(activity.getString(R.string.get_access_token_fail, result.errMsg));
                }
            }

        }

    }

    /**
     * The second step, started only by a successful AccessTokenTask with the token it obtained.
     */
    private class PrepayIdTask extends AsyncTask<Void, Void, PrepayIdResult> {

        private String accessToken;
        private AlertDialogFragment progressDialog;

        public PrepayIdTask(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = AlertDialogFragment.newProgressInstance(activity.getString(R.string.app_tip), activity.getString(R.string.getting_prepayid));
            progressDialog.show(activity.getSupportFragmentManager(), "GetPrepayIdTask");
        }

        @Override
        protected PrepayIdResult doInBackground(Void... params) {
            return requestPrepayId(params);
        }

        @Override
        protected void onPostExecute(PrepayIdResult result) {
            handleResult(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected PrepayIdResult requestPrepayId(Void... params) {
            // The token travels in the query string. The body is the JSON from
            // buildPayRequestJson, built here on the worker thread.
            String url = String.format("%spay/genprepay?access_token=%s", AppPreferences.getInstance().getDbWeixinApiUrl(), accessToken);
            String entity = buildPayRequestJson();

            PrepayIdResult result = new PrepayIdResult();

            byte[] buf = HttpUtil.post(url, entity);
            if (buf != null && buf.length != 0) {
                String content = new String(buf);
                result.parseResponse(content);
            } else {
                result.result = ErrorCode.ERR_HTTP;
            }

            return result;
        }

        /**
         * Failures reuse the access-token failure message, filled with the server text or the
         * error code name.
         */
        protected void handleResult(PrepayIdResult result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result.result == ErrorCode.ERR_OK) {
                sendPayRequest(result);
            } else {
                if (TextUtils.isEmpty(result.errMsg)) {
                    Program.showToast(activity.getString(R.string.get_access_token_fail, result.result.name()));
                } else {
                    Program.showToast(activity.getString(R.string.get_access_token_fail, result.errMsg));
                }
            }
        }
    }

    /**
     * Holds the parsed reply to the prepay request. result starts as ERR_OTHER and ends as ERR_OK
     * only if the reply has a prepayid and parses without error.
     */
    private static class PrepayIdResult {
        private static final String TAG = "MicroMsg.SDKSample.PayActivity.GetPrepayIdResult";

        public ErrorCode result = ErrorCode.ERR_OTHER;
        public int errCode;
        public String errMsg;
        public String prepayId;

        /**
         * A malformed reply, or a field that getInt or getString cannot read, lands in the catch
         * and gives ERR_JSON; an empty reply gives ERR_JSON too.
         */
        public void parseResponse(final String content) {
            if (content != null && content.length() > 0) {
                JSONObject resultJson = null;

                try {
                    resultJson = new JSONObject(content);
                    if (resultJson.has("prepayid")) {
                        prepayId = resultJson.getString("prepayid");
                        result = ErrorCode.ERR_OK;
                    } else {
                        result = ErrorCode.ERR_JSON;
                    }
                    errCode = resultJson.getInt("errcode");
                    errMsg = resultJson.getString("errmsg");
                } catch (Exception e) {
                    result = ErrorCode.ERR_JSON;
                    Log.e(TAG, "errCode:" + errCode + " errMsg:" + errMsg);
                }
            } else {
                result = ErrorCode.ERR_JSON;
            }
        }
    }

    /**
     * Holds the parsed token reply. expriesIn is in seconds, as saveAccessToken expects.
     */
    private static class AccessTokenResult {
        private static final String TAG = "MicroMsg.SDKSample.PayActivity.GetAccessTokenResult";

        public ErrorCode result = ErrorCode.ERR_OTHER;
        public String accessToken;
        public int expriesIn;
        public int errCode;
        public String errMsg;

        /**
         * A reply with access_token must also carry expires_in. A reply without access_token is
         * read as an error reply carrying errcode and errmsg.
         */
        public void parseResponse(String content) {
            if (content != null && content.length() > 0) {
                JSONObject resultJson;

                try {
                    resultJson = new JSONObject(content);
                    if (resultJson.has("access_token")) {
                        accessToken = resultJson.getString("access_token");
                        expriesIn = resultJson.getInt("expires_in");
                        result = ErrorCode.ERR_OK;
                    } else {
                        errCode = resultJson.getInt("errcode");
                        errMsg = resultJson.getString("errmsg");
                        result = ErrorCode.ERR_JSON;
                    }
                } catch (Exception e) {
                    result = ErrorCode.ERR_JSON;
                    Log.e(TAG, "errCode:" + errCode + " errMsg:" + errMsg);
                }
            } else {
                result = ErrorCode.ERR_JSON;
            }
        }
    }

    private enum ErrorCode {
        ERR_OK, // return OK.
        ERR_HTTP, // http failed.
        ERR_JSON, // parse json failed.
        ERR_OTHER // other failed.
    }
}
