/*
 * Turns the activity result of an authorization request into an AuthResults on a background thread
 * and hands it back on the main thread. The caller builds the task from the requestCode,
 * resultCode and Intent it received, then runs it with an OpenAuthorize. doInBackground reads the
 * Intent's bundle and builds either an error or a token result. It stores that result in the
 * object's g field and returns the object, and onPostExecute passes g to onResult on the object's
 * c field. A result is produced only for request code 10000, the code AuthUtils.startAuth uses,
 * together with result code 1.
 */
package auth.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.huami.android.oauth.OpenAuthorize;
import com.huami.android.oauth.Pingback;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 用于解析认证结果的任务
 */
public final class AuthResultTask extends AsyncTask<OpenAuthorize, Void, OpenAuthorize> {
    /**
     * These three values come from the activity result and are the task's only state;
     * doInBackground reads them on the worker thread.
     */
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public AuthResultTask(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }


    /**
     * Runs on the AsyncTask worker thread and uses only the first argument; an empty or null
     * argument array throws IllegalArgumentException. It returns the same OpenAuthorize with its
     * result stored in g, or null when no result was built.
     */
    @Override
    public OpenAuthorize doInBackground(OpenAuthorize... openAuthorizes) {
        //校验参数，只使用第一个参数
        if (openAuthorizes == null || openAuthorizes.length <= 0) {
            throw new IllegalArgumentException("params error");
        }
        OpenAuthorize authorize = openAuthorizes[0];
        // The Activity is read through the argument's e field. When e is null or yields no
        // Activity, the task returns null, so onPostExecute only logs and no callback runs.
        Activity activity = authorize.e == null ? null : authorize.e.get();

        if (activity == null) {
            logging.Logger.debug("results---activity is null");
            return null;
        }
        // The application context is what the Pingback calls receive once a result exists.
        Context context = activity.getApplicationContext();

        AuthResults authResults = null;
        // 10000 is the request code AuthUtils.startAuth passes to startActivityForResult. For any
        // other request code, and for any result code other than 1, a null Intent or a missing
        // bundle, authResults stays null and the task returns null.
        if (requestCode == 10000) {
            //仅仅处理获取到结果返回的请求和协议
            if (resultCode == 1) {
                //协议结果正确
                if (data != null) {
                    //获取密钥
                    String secret = null;
                    // The secret stays null unless d is set. A null secret sends even an encrypted
                    // payload down the plain query-parameter branch below.
                    if (authorize.d) {
                        secret = OpenAuthorize.h;
                    }
                    //获取bundle  bundle不为空才进行下一部分内容操作
                    Bundle bundle = data.getBundleExtra("huami_bundle");
                    if (bundle != null) {
                        // An error_code key means failure was reported directly in the bundle. If
                        // error_message is absent, getString gives null and the ErrorResult
                        // carries a null message.
                        if (bundle.containsKey("error_code")) {
                            //失败的情况下
                            int errorCode = bundle.getInt("error_code");
                            String errorMessage = bundle.getString("error_message");
                            AuthResults.ErrorResult result = new AuthResults.ErrorResult(errorCode, errorMessage);
                            authResults = new AuthResults(bundle, result);
                        } else {
                            //成功的情况下
                            String payload = bundle.getString("payload");
                            // The success payload is a URI string whose query parameters carry
                            // either an error code, an encrypted token block or the plain token
                            // fields.
                            Uri u = Uri.parse(payload);
                            logging.Logger.debug("payload url:" + u);

                            //先获取错误码
                            String code = u.getQueryParameter("code");
                            String message = u.getQueryParameter("message");
                            // A non-empty code parameter takes precedence over any token fields.
                            // For example, ?code=10004&message=x yields ErrorResult(10004, "x").
                            // Integer.parseInt throws NumberFormatException for a non-numeric
                            // code.
                            if (!TextUtils.isEmpty(code)) {
                                //授权错误
                                int errorCode = Integer.parseInt(code);
                                AuthResults.ErrorResult result = new AuthResults.ErrorResult(errorCode, message);
                                authResults = new AuthResults(bundle, result);
                            } else {
                                // 先判断是加密模式还是明文模式
                                String accessToken = null;
                                int expiresIn = 0;
                                String refreshToken = null;
                                String tokenType = null;
                                // realPayload starts as the whole URI string and is replaced by
                                // the decrypted JSON text only on the encrypted path.
                                // AccessToken.payload therefore holds whichever form the token
                                // arrived in.
                                String realPayload = u.toString();
                                String encryptedInfo = u.getQueryParameter("encrypted_token_info");
                                logging.Logger.debug("encrypted:" + encryptedInfo);
                                // Decryption is tried only when both encrypted_token_info and the
                                // secret are non-empty; otherwise the token fields come from plain
                                // query parameters.
                                if (!TextUtils.isEmpty(encryptedInfo) && !TextUtils.isEmpty(secret)) {
                                    try {
                                        //base64解码
                                        final byte[] keyData = encryptedInfo.getBytes();
                                        final byte[] rawKey = secret.getBytes();
                                        final SecretKeySpec secretKey = new SecretKeySpec(rawKey, "Aes");
                                        final Cipher cipher = Cipher.getInstance("Aes");
                                        cipher.init(Cipher.DECRYPT_MODE, secretKey);
                                        // The parameter value is Base64 text without line wraps.
                                        // It is decoded to bytes, decrypted, and the plaintext is
                                        // then read as UTF-8 JSON.
                                        byte[] result = cipher.doFinal(Base64.decode(keyData, Base64.NO_WRAP));
                                        realPayload = new String(result, StandardCharsets.UTF_8);

                                        JSONObject jsob = new JSONObject(realPayload);
                                        // getString and getInt throw JSONException when a key is
                                        // missing, so a missing key lands in the catch below just
                                        // as a decryption failure does.
                                        accessToken = jsob.getString("access_token");
                                        expiresIn = jsob.getInt("expires_in");
                                        refreshToken = jsob.getString("refresh_token");
                                        tokenType = jsob.getString("token_type");

                                    } catch (Exception e) {
                                        //打印异常堆栈
                                        e.printStackTrace();

                                        //解密失败按内部错误处理
                                        ErrorCode errorCode = ErrorCode.EC_10002;
                                        // Any failure on this path gives error 10002, built
                                        // without the bundle. authResults is then non-null, which
                                        // skips the token result below.
                                        AuthResults.ErrorResult result = new AuthResults.ErrorResult(errorCode.code, errorCode.message);
                                        authResults = new AuthResults(result);
                                    }
                                } else {

                                    accessToken = u.getQueryParameter("access_token");
                                    // Absent token fields become null here, while Integer.parseInt
                                    // throws NumberFormatException if expires_in is absent or not
                                    // numeric.
                                    expiresIn = Integer.parseInt(u.getQueryParameter("expires_in"));
                                    refreshToken = u.getQueryParameter("refresh_token");
                                    tokenType = u.getQueryParameter("token_type");
                                }

                                //解密失败时已生成错误结果
                                if (authResults == null) {
                                    // authResults is still null only when neither a code parameter
                                    // nor a decryption failure occurred, so every field read above
                                    // goes into the token.
                                    AuthResults.AccessToken token = new AuthResults.AccessToken(realPayload, accessToken, expiresIn, refreshToken, tokenType);
                                    authResults = new AuthResults(bundle, token);
                                }

                            }
                        }

                    }
                }
            }
        }

        // The result is stored in g so onPostExecute can read it back on the main thread. The
        // Pingback event name depends only on whether errorResult is set.
        if (authResults != null) {
            authorize.g = authResults;
            // 统计
            if (authResults.errorResult != null) {
                Pingback.a(context, "auth_failed");
            } else {
                Pingback.a(context, "auth_success");
            }
            return authorize;
        }

        logging.Logger.debug("results---auth result is null");
        return null;
    }

    /**
     * Runs on the main thread with doInBackground's return value. For null it only logs. Otherwise
     * it delivers the result from g through onResult on c, and does nothing when c is null.
     */
    @Override
    public void onPostExecute(OpenAuthorize openAuthorize) {
        if (openAuthorize == null) {
            logging.Logger.debug("results---authorize is null");
            return;
        }
        if (openAuthorize.c != null) {
            AuthResults results = openAuthorize.g;
            openAuthorize.c.onResult(results);
        }
    }
}
