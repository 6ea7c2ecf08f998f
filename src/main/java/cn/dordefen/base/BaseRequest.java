/*
 * Base for server requests: each request targets the address ServerAddressManager picks, carries
 * the user token, screen density, a fresh sequence id and a channel value when one is available,
 * and has its parsed response code checked. A code of 0 passes silently. The code in
 * AppConstants.BASE_CODE logs the user out and opens the login screen. Any other code shows the
 * server's err_msg as a toast unless showErrorToast is off. Per-user caches are kept by prefixing
 * file names with the logged-in phone number.
 */
package cn.dordefen.base;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.dordefen.common.AccountManager;
import cn.dordefen.common.AppConstants;
import cn.dordefen.common.DensityUtil;
import cn.dordefen.common.IdGenerator;
import cn.dordefen.common.ServerAddressManager;
import cn.dordefen.common.YPAccount;
import cn.dordefen.framework.YPBaseEntity;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.usercenter.login.YPLoginActivity;

import java.io.Serializable;
import java.util.HashMap;

public abstract class BaseRequest extends YPBaseModel {
    /*当发生统一错误(非登录错误)时,是否弹出Toast提示*/
    public boolean showErrorToast = true;
    /**
     * Code of the last parsed response, stored before any error handling so callers can read it
     * even after a logout redirect.
     */
    public int responseCode;


    /**
     * 将POST内容进行用户维度缓存，存储时将在文件名处拼接用户手机号
     * */
    public void writeUserCache(String fileName, Serializable obj){
        // With no logged-in account nothing is written. For example, phone p1 and name
        // AddressCache give the file p1_AddressCache.
        YPAccount account = AccountManager.getInstance().getAccount();
        if(account != null){
            fileName = String.format("%s_%s", account.userPhone, fileName);
            writeCache(fileName, obj);
        }
    }
    /**
     * 将POST内容进行用户维度的读取
     * */
    public Object readUserCache(String fileName){
        // Returns null when no one is logged in, the same as for a missing cache.
        YPAccount account = AccountManager.getInstance().getAccount();
        if(account != null){
            fileName = String.format("%s_%s", account.userPhone, fileName);
            return readCache(fileName);
        }
        return null;
    }


    public BaseRequest(Context context) {
        super(context);
    }

    @Override
    protected String getBaseUrl() {
        return ServerAddressManager.getInstance().getServerUrl();
    }

    @Override
    protected void addCommonParams() {
        super.addCommonParams();
        HashMap<String, String> commonParams = new HashMap<>();
        if(AccountManager.getInstance().getAccount() != null ){
            commonParams.put("utoken", AccountManager.getInstance().getAccount().userToken);
        }
        // Density is sent as Float text, so 2.0f becomes "2.0".
        commonParams.put("scale", ((Float)DensityUtil.density).toString());
        commonParams.put("seqid", IdGenerator.getInstance().generateId());
        String channel = com.umeng.analytics.a_2.b(context);
        if(channel!=null){
            commonParams.put("channel",channel);
        }
        // putAll overwrites, so a request parameter named utoken, scale, seqid or channel is
        // replaced by the common value.
        if (getParams()!=null){
            getParams().putAll(commonParams);
        }
        else{
            setParams(commonParams);
        }
    }

    @Override
    protected void onEntityParsed(YPBaseEntity response) {
        responseCode = response.code;
        if(response.code != 0){
            if(AppConstants.BASE_CODE == response.code){
                // The account is cleared first so later requests stop sending the old token.
                // NEW_TASK is needed because context may not be an Activity.
                AccountManager.getInstance().clearAccount();
                Intent intent = new Intent();
                intent.setClass(context, YPLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else{
                if(showErrorToast){
                    Toast.makeText(context, response.err_msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
