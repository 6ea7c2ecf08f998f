/*
 * Holds the logged-in account in the "account" SharedPreferences file, with a lazily filled copy
 * in memory. init must run before getInstance, which otherwise returns null. Every save or clear
 * drops the copy so the next getAccount rereads the file. A save posts ACCOUNT_UPDATE_NOTIFICATION
 * with true and a clear posts it with false. A profile-edit event updates the nickname through the
 * same save path.
 */
package cn.dordefen.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账号信息管理
 * */
public class AccountManager {
    private static AccountManager instance = null;
    private Context context;
    private YPAccount account;
    private AccountManager(Context context){
        this.context = context;
        de.greenrobot.event.EventBus.getDefault().register(this);
    }
    public static AccountManager getInstance(){
        return instance;
    }
    public static void init(Context context){
        if(instance == null){
            instance = new AccountManager(context);
        }
    }

    /**
     * Runs on the main thread through EventBus. The event data must be the new nickname as a
     * String.
     */
    public void onEventMainThread(EventMessage msg){
        if(msg.getType().equals("YPEditProfileModel_delegate")){
            YPAccount account = getAccount();
            account.userNickname = (String)msg.getData();
            saveAccount(account);
        }
    }
    public boolean isLoggedIn(){
        return getAccount() != null;
    }

    public YPAccount getAccount() {
        // If any of the three keys is missing the user counts as logged out and null is returned
        // without caching, so the file is read again on each call.
        if(account == null){
            SharedPreferences sp = context.getSharedPreferences("account", Context.MODE_PRIVATE);
            String nickName = sp.getString("nickName", null);
            String userPhone = sp.getString("userPhone", null);
            String token = sp.getString("userToken", null);
            if(nickName == null || token == null || userPhone == null ){
                return null;
            }
            YPAccount tmpAccount = new YPAccount();
            tmpAccount.userNickname = nickName;
            tmpAccount.userPhone = userPhone;
            tmpAccount.userToken = token;
            account = tmpAccount;
        }
        return account;
    }

    public void saveAccount(YPAccount account){
        SharedPreferences sp = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("nickName", account.userNickname);
        editor.putString("userPhone", account.userPhone);
        editor.putString("userToken", account.userToken);
        editor.commit();
        // Dropping the cached copy makes getAccount rebuild it from what was just committed.
        this.account = null;
        EventMessage msg = new EventMessage("ACCOUNT_UPDATE_NOTIFICATION", true);
        de.greenrobot.event.EventBus.getDefault().post(msg);
    }

    public void clearAccount(){
        SharedPreferences sp = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("nickName");
        editor.remove("userPhone");
        editor.remove("userToken");
        // clear removes every key in this preferences file, not only the three named above.
        editor.clear();
        editor.commit();
        this.account = null;
        EventMessage msg = new EventMessage("ACCOUNT_UPDATE_NOTIFICATION", false);
        de.greenrobot.event.EventBus.getDefault().post(msg);
    }
}
